/*
 * Dialog built from the given theme and layout. A forced update makes it non-cancelable, so the
 * back key cannot dismiss it.
 */
package com.bralevo;

import android.app.Dialog;
import android.content.Context;

/**
 * 版本更新弹窗：布局中的 versionchecklib_version_dialog_commit 由版本检查库绑定
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId, int layoutResId, boolean forceUpdate) {
        super(context, themeResId);
        setContentView(layoutResId);
        // 强制更新时不能用返回键关闭
        setCancelable(!forceUpdate);
    }
}
