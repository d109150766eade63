// Stand-in for Umeng one-tap login's UMAuthUIConfig and its Builder: takes every setting the app gives the
// login page and keeps those a caller reads back (the privacy links, images, animations, sizes and offsets).
package com.umeng.umverify.view;

public class UMAuthUIConfig {

    private String appPrivacyOneUrl;
    private String appPrivacyTwoName;
    private String navReturnImgPath;
    private String logoImgPath;
    private int numFieldOffsetY;
    private int logBtnOffsetY;
    private String logBtnBackgroundPath;
    private int switchOffsetY;
    private String pageBackgroundPath;
    private String authPageActInEnterAnim;
    private String authPageActInExitAnim;
    private int dialogWidth;
    private int dialogHeight;
    private int screenOrientation;

    private UMAuthUIConfig() {
    }

    public String getAppPrivacyOneUrl() {
        return appPrivacyOneUrl;
    }

    public String getAppPrivacyTwoName() {
        return appPrivacyTwoName;
    }

    public String getNavReturnImgPath() {
        return navReturnImgPath;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public String getLogBtnBackgroundPath() {
        return logBtnBackgroundPath;
    }

    public int getSwitchOffsetY() {
        return switchOffsetY;
    }

    public String getPageBackgroundPath() {
        return pageBackgroundPath;
    }

    public String getAuthPageActInEnterAnim() {
        return authPageActInEnterAnim;
    }

    public String getAuthPageActInExitAnim() {
        return authPageActInExitAnim;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public static class Builder {

        private final UMAuthUIConfig config = new UMAuthUIConfig();

        public Builder setAppPrivacyOne(String appPrivacyOneName, String appPrivacyOneUrl) {
            // Only the URL is kept here and the name is dropped, whereas the real builder keeps
            // both for the page.
            config.appPrivacyOneUrl = appPrivacyOneUrl;
            return this;
        }

        public Builder setAppPrivacyTwo(String appPrivacyTwoName, String appPrivacyTwoUrl) {
            // Only the name is kept here and the URL is dropped, whereas the real builder keeps
            // both.
            config.appPrivacyTwoName = appPrivacyTwoName;
            return this;
        }

        /**
         * From here on, each setter that only returns this discards its value. In the real builder
         * every such setting reaches the login page, so none of them can be read back or have any
         * effect in this stub.
         */
        public Builder setAppPrivacyColor(int appPrivacyBaseColor, int appPrivacyColor) {
            return this;
        }

        public Builder setPrivacyConectTexts(String[] privacyConectTexts) {
            return this;
        }

        public Builder setPrivacyOperatorIndex(int privacyOperatorIndex) {
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            return this;
        }

        public Builder setCheckboxHidden(boolean checkboxHidden) {
            return this;
        }

        public Builder setNavHidden(boolean navHidden) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            return this;
        }

        public Builder setNavReturnHidden(boolean navReturnHidden) {
            return this;
        }

        public Builder setDialogBottom(boolean dialogBottom) {
            return this;
        }

        public Builder setProtocolAction(String protocolAction) {
            return this;
        }

        public Builder setPackageName(String packageName) {
            return this;
        }

        public Builder setNavColor(int navColor) {
            return this;
        }

        public Builder setWebNavColor(int webNavColor) {
            return this;
        }

        public Builder setNavText(String navText) {
            return this;
        }

        public Builder setNavTextColor(int navTextColor) {
            return this;
        }

        public Builder setNavTextSizeDp(int navTextSizeDp) {
            return this;
        }

        public Builder setNavReturnImgPath(String navReturnImgPath) {
            config.navReturnImgPath = navReturnImgPath;
            return this;
        }

        public Builder setLogoOffsetY(int logoOffsetY) {
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            return this;
        }

        public Builder setLogoImgPath(String logoImgPath) {
            config.logoImgPath = logoImgPath;
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            config.numFieldOffsetY = numFieldOffsetY;
            return this;
        }

        public Builder setNumberSizeDp(int numberSizeDp) {
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            config.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        public Builder setLogBtnWidth(int logBtnWidth) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int logBtnMarginLeftAndRight) {
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            return this;
        }

        public Builder setLogBtnTextSizeDp(int logBtnTextSizeDp) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String logBtnBackgroundPath) {
            config.logBtnBackgroundPath = logBtnBackgroundPath;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            return this;
        }

        public Builder setSloganHidden(boolean sloganHidden) {
            return this;
        }

        public Builder setSwitchOffsetY(int switchOffsetY) {
            config.switchOffsetY = switchOffsetY;
            return this;
        }

        public Builder setSwitchAccText(String switchAccText) {
            return this;
        }

        public Builder setSwitchAccTextSizeDp(int switchAccTextSizeDp) {
            return this;
        }

        public Builder setPageBackgroundPath(String pageBackgroundPath) {
            config.pageBackgroundPath = pageBackgroundPath;
            return this;
        }

        public Builder setAuthPageActIn(String authPageActInEnterAnim, String authPageActInExitAnim) {
            config.authPageActInEnterAnim = authPageActInEnterAnim;
            config.authPageActInExitAnim = authPageActInExitAnim;
            return this;
        }

        public Builder setAuthPageActOut(String authPageActOutEnterAnim, String authPageActOutExitAnim) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String vendorPrivacyPrefix) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String vendorPrivacySuffix) {
            return this;
        }

        public Builder setDialogWidth(int dialogWidth) {
            config.dialogWidth = dialogWidth;
            return this;
        }

        public Builder setDialogHeight(int dialogHeight) {
            config.dialogHeight = dialogHeight;
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            config.screenOrientation = screenOrientation;
            return this;
        }

        public UMAuthUIConfig create() {
            // Returns the builder's own instance, so setters called after create() still change
            // the config that was already handed out.
            return config;
        }
    }
}
