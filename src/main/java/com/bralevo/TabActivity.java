/*
 * Picks the launch screen: the user skips the agreement only if the value stored under
 * Config.AGREE_WITH equals the installed version code. This activity finishes right after starting
 * the next screen.
 */
package com.bralevo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bralevo.config.Config;
import com.bralevo.patch.ApkUtils;

/**
 * @describe 根据配置文件判断，是否需要启动AgreementActivity，如不需要则直接启动SplashActivity页
 */

public class TabActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version = PrefsUtils.getString(this, Config.AGREE_WITH, null);
        String versionCode = ApkUtils.getVersionCode(this, getPackageName()) + "";
        // A stored "12" with version 13 installed fails this check, so the agreement is shown
        // again; a missing value also fails.
        if (!TextUtils.isEmpty(version) && version.equals(versionCode)) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            startActivity(new Intent(this, AgreementActivity.class));
        }
        finish();
    }
}
