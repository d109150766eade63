/*
 * Configures the one-tap login page of the Umeng verify SDK as a centered dialog whose parts are
 * laid out in dp. configAuthPage clears earlier registered configs, picks an orientation, and
 * calls updateScreenSize. That call fills mScreenWidthDp and mScreenHeightDp from the current
 * activity's display. The dialog, logo, number, button and switch positions are then derived from
 * those sizes. The current activity must exist when configAuthPage runs, because the screen-size
 * step reads its window.
 */
package com.bralevo.util;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Surface;

import com.facebook.react.bridge.ReactApplicationContext;
import com.nirvana.tools.core.AppUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;

public class DialogPortConfig {

    private UMVerifyHelper mAuthHelper;
    /**
     * Written by updateScreenSize and read right after by configAuthPage; the values are in dp,
     * swapped for landscape.
     */
    public int mScreenHeightDp;
    public int mScreenWidthDp;
    private String mPackageName;
    private ReactApplicationContext context;

    public DialogPortConfig(ReactApplicationContext context, UMVerifyHelper authHelper) {
        this.mAuthHelper = authHelper;
        this.context = context;
        mPackageName = AppUtils.getPackageName(context);
    }


    public void configAuthPage(String privacyOneName, String privacyOneUrl, String privacyTwoName, String privacyTwoUrl) {
        // Clearing both registered configs first keeps configs from earlier calls from carrying
        // over into the new page.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // On API 26 exactly, BEHIND is requested, so updateScreenSize takes the orientation from
        // the current activity instead of forcing sensor portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        updateScreenSize(authPageOrientation);
        int unit = 50;
        // For example, a 1080×2340px screen at density 3 gives 360×780dp in portrait. The dialog
        // is then (int)(360×0.8)=288 wide and (int)(780×0.65)=507 high.
        int dialogWidth = (int) (mScreenWidthDp * 0.8f);
        int dialogHeight = (int) (mScreenHeightDp * 0.65f);
        // Splits the dialog height, minus a 50dp margin, into ten rows that place the parts. For
        // example, (507−50)/10 = 45 with integer division, which puts the number at 130, the login
        // button at 180 and 54 high, and the switch text at 270.
        int dialogUnitHeight = (dialogHeight - unit) / 10;


        // A value of 0 places the logo at the top.
        int logoOffsetY = 0;
        mAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setAppPrivacyOne(privacyOneName, privacyOneUrl)
                .setAppPrivacyTwo(privacyTwoName, privacyTwoUrl)
                .setAppPrivacyColor(Color.GRAY, Color.BLUE)
                .setPrivacyConectTexts(new String[]{",", "及"})
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setNavHidden(false)
                .setSwitchAccHidden(false)
                .setNavReturnHidden(false)
                .setDialogBottom(false)
                .setProtocolAction("com.aliqin.mytel.protocolWeb")
                .setPackageName(mPackageName)
                .setNavColor(0)
                .setWebNavColor(Color.BLUE)//设置隐私协议页导航栏背景色
                .setNavText("一键登录")//设置标题栏文字
                .setNavTextColor(Color.parseColor("#2E2E2E"))
                .setNavTextSizeDp(18).setNavReturnImgPath("close")
                .setLogoOffsetY(logoOffsetY)//logo距离导航栏上边距的偏移量;
                .setLogoWidth(dialogWidth - 40)
                .setLogoHeight((int) ((dialogWidth - 40) * 0.4))
                .setLogoImgPath("mytel_app_launcher")
                .setNumFieldOffsetY(dialogUnitHeight * 2 + 40)
                .setNumberSizeDp(28)
                .setLogBtnOffsetY(dialogUnitHeight * 4)
                .setLogBtnWidth(dialogWidth - unit)
                .setLogBtnMarginLeftAndRight(25)
                .setLogBtnHeight((int) (dialogUnitHeight * 1.2))
                .setLogBtnTextSizeDp(18)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnText("本机号码一键登录/注册")
                .setSloganHidden(true)
                .setSwitchOffsetY(dialogUnitHeight * 6)
                .setSwitchAccText("账号密码登录/注册")
                .setSwitchAccTextSizeDp(18)
                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(authPageOrientation)
                .create());

    }

    protected void updateScreenSize(int authPageScreenOrientation) {
        // Both pixel sizes pass through px2dp. For example, 2340px at density 3 becomes
        // (int)(780+0.5)=780dp.
        int screenHeightDp = AppDPUtils.px2dp(context, AppDPUtils.getPhoneHeightPixels(context));
        int screenWidthDp = AppDPUtils.px2dp(context, AppDPUtils.getPhoneWidthPixels(context));
        int rotation = context.getCurrentActivity().getWindowManager().getDefaultDisplay().getRotation();
        int requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // BEHIND defers to the current activity's requested orientation. Any other value is taken
        // as the orientation itself.
        if (authPageScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            requestOrientation = context.getCurrentActivity().getRequestedOrientation();
        }else {
            requestOrientation = authPageScreenOrientation;
        }
        // A landscape request forces a 90° rotation and a portrait request forces 180°. Any other
        // request keeps the display's actual rotation.
        if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requestOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || requestOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            rotation = Surface.ROTATION_90;
        } else if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || requestOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || requestOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            rotation = Surface.ROTATION_180;
        }
        // Rotations 0 and 180 keep width and height as measured; 90 and 270 swap them so the width
        // is always the horizontal extent.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                //竖屏
                mScreenWidthDp = screenWidthDp;
                mScreenHeightDp = screenHeightDp;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                //横屏
                mScreenWidthDp = screenHeightDp;
                mScreenHeightDp = screenWidthDp;
            default:
                break;
        }
    }

}
