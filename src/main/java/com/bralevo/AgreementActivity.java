/*
 * Shows the agreement text and waits for a choice. Agreeing stores the installed version code as a
 * string under Config.AGREE_WITH, then hands over to SplashActivity. Disagreeing only finishes the
 * activity.
 */
package com.bralevo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bralevo.config.Config;
import com.bralevo.patch.ApkUtils;

/**
 * 用户协议与隐私政策：同意后记录当前版本号并进入启动页，不同意则退出
 */
public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_agreement);
        TextView content = findViewById(R.id.tv_content);
        // The two Config values fill the format arguments of agreement_content in this order.
        content.setText(getString(R.string.agreement_content, Config.USER_PROTOCOL, Config.PROTOCOL));
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // If the package lookup fails, ApkUtils returns 0, so "0" is what gets stored.
            PrefsUtils.putString(this, Config.AGREE_WITH, String.valueOf(ApkUtils.getVersionCode(this, getPackageName())));
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        });
        findViewById(R.id.tv_disagree).setOnClickListener(v -> finish());
    }
}
