// Stand-in for Umeng one-tap login's UMAuthUIConfig and its Builder: keeps every value the app sets for the
// login page and gives a getter for each, so the configured page can be read back.
package com.umeng.umverify.view;

public class UMAuthUIConfig {

    private String appPrivacyOneName;
    private String appPrivacyOneUrl;
    private String appPrivacyTwoName;
    private String appPrivacyTwoUrl;
    private int appPrivacyBaseColor;
    private int appPrivacyColor;
    private String[] privacyConectTexts;
    private int privacyOperatorIndex;
    private boolean privacyState;
    private boolean checkboxHidden;
    private boolean navHidden;
    private boolean switchAccHidden;
    private boolean navReturnHidden;
    private boolean dialogBottom;
    private String protocolAction;
    private String packageName;
    private int navColor;
    private int webNavColor;
    private String navText;
    private int navTextColor;
    private int navTextSizeDp;
    private String navReturnImgPath;
    private int logoOffsetY;
    private int logoWidth;
    private int logoHeight;
    private String logoImgPath;
    private int numFieldOffsetY;
    private int numberSizeDp;
    private int logBtnOffsetY;
    private int logBtnWidth;
    private int logBtnMarginLeftAndRight;
    private int logBtnHeight;
    private int logBtnTextSizeDp;
    private String logBtnBackgroundPath;
    private int logBtnTextColor;
    private String logBtnText;
    private boolean sloganHidden;
    private int switchOffsetY;
    private String switchAccText;
    private int switchAccTextSizeDp;
    private String pageBackgroundPath;
    private String authPageActInEnterAnim;
    private String authPageActInExitAnim;
    private String authPageActOutEnterAnim;
    private String authPageActOutExitAnim;
    private String vendorPrivacyPrefix;
    private String vendorPrivacySuffix;
    private int dialogWidth;
    private int dialogHeight;
    private int screenOrientation;

    private UMAuthUIConfig() {
    }

    public String getAppPrivacyOneName() {
        return appPrivacyOneName;
    }

    public String getAppPrivacyOneUrl() {
        return appPrivacyOneUrl;
    }

    public String getAppPrivacyTwoName() {
        return appPrivacyTwoName;
    }

    public String getAppPrivacyTwoUrl() {
        return appPrivacyTwoUrl;
    }

    public int getAppPrivacyBaseColor() {
        return appPrivacyBaseColor;
    }

    public int getAppPrivacyColor() {
        return appPrivacyColor;
    }

    public String[] getPrivacyConectTexts() {
        return privacyConectTexts;
    }

    public int getPrivacyOperatorIndex() {
        return privacyOperatorIndex;
    }

    public boolean isPrivacyState() {
        return privacyState;
    }

    public boolean isCheckboxHidden() {
        return checkboxHidden;
    }

    public boolean isNavHidden() {
        return navHidden;
    }

    public boolean isSwitchAccHidden() {
        return switchAccHidden;
    }

    public boolean isNavReturnHidden() {
        return navReturnHidden;
    }

    public boolean isDialogBottom() {
        return dialogBottom;
    }

    public String getProtocolAction() {
        return protocolAction;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getNavColor() {
        return navColor;
    }

    public int getWebNavColor() {
        return webNavColor;
    }

    public String getNavText() {
        return navText;
    }

    public int getNavTextColor() {
        return navTextColor;
    }

    public int getNavTextSizeDp() {
        return navTextSizeDp;
    }

    public String getNavReturnImgPath() {
        return navReturnImgPath;
    }

    public int getLogoOffsetY() {
        return logoOffsetY;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public int getNumberSizeDp() {
        return numberSizeDp;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    public int getLogBtnWidth() {
        return logBtnWidth;
    }

    public int getLogBtnMarginLeftAndRight() {
        return logBtnMarginLeftAndRight;
    }

    public int getLogBtnHeight() {
        return logBtnHeight;
    }

    public int getLogBtnTextSizeDp() {
        return logBtnTextSizeDp;
    }

    public String getLogBtnBackgroundPath() {
        return logBtnBackgroundPath;
    }

    public int getLogBtnTextColor() {
        return logBtnTextColor;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public boolean isSloganHidden() {
        return sloganHidden;
    }

    public int getSwitchOffsetY() {
        return switchOffsetY;
    }

    public String getSwitchAccText() {
        return switchAccText;
    }

    public int getSwitchAccTextSizeDp() {
        return switchAccTextSizeDp;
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

    public String getAuthPageActOutEnterAnim() {
        return authPageActOutEnterAnim;
    }

    public String getAuthPageActOutExitAnim() {
        return authPageActOutExitAnim;
    }

    public String getVendorPrivacyPrefix() {
        return vendorPrivacyPrefix;
    }

    public String getVendorPrivacySuffix() {
        return vendorPrivacySuffix;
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
            config.appPrivacyOneName = appPrivacyOneName;
            config.appPrivacyOneUrl = appPrivacyOneUrl;
            return this;
        }

        public Builder setAppPrivacyTwo(String appPrivacyTwoName, String appPrivacyTwoUrl) {
            config.appPrivacyTwoName = appPrivacyTwoName;
            config.appPrivacyTwoUrl = appPrivacyTwoUrl;
            return this;
        }

        public Builder setAppPrivacyColor(int appPrivacyBaseColor, int appPrivacyColor) {
            config.appPrivacyBaseColor = appPrivacyBaseColor;
            config.appPrivacyColor = appPrivacyColor;
            return this;
        }

        public Builder setPrivacyConectTexts(String[] privacyConectTexts) {
            config.privacyConectTexts = privacyConectTexts;
            return this;
        }

        public Builder setPrivacyOperatorIndex(int privacyOperatorIndex) {
            config.privacyOperatorIndex = privacyOperatorIndex;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            config.privacyState = privacyState;
            return this;
        }

        public Builder setCheckboxHidden(boolean checkboxHidden) {
            config.checkboxHidden = checkboxHidden;
            return this;
        }

        public Builder setNavHidden(boolean navHidden) {
            config.navHidden = navHidden;
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            config.switchAccHidden = switchAccHidden;
            return this;
        }

        public Builder setNavReturnHidden(boolean navReturnHidden) {
            config.navReturnHidden = navReturnHidden;
            return this;
        }

        public Builder setDialogBottom(boolean dialogBottom) {
            config.dialogBottom = dialogBottom;
            return this;
        }

        public Builder setProtocolAction(String protocolAction) {
            config.protocolAction = protocolAction;
            return this;
        }

        public Builder setPackageName(String packageName) {
            config.packageName = packageName;
            return this;
        }

        public Builder setNavColor(int navColor) {
            config.navColor = navColor;
            return this;
        }

        public Builder setWebNavColor(int webNavColor) {
            config.webNavColor = webNavColor;
            return this;
        }

        public Builder setNavText(String navText) {
            config.navText = navText;
            return this;
        }

        public Builder setNavTextColor(int navTextColor) {
            config.navTextColor = navTextColor;
            return this;
        }

        public Builder setNavTextSizeDp(int navTextSizeDp) {
            config.navTextSizeDp = navTextSizeDp;
            return this;
        }

        public Builder setNavReturnImgPath(String navReturnImgPath) {
            config.navReturnImgPath = navReturnImgPath;
            return this;
        }

        public Builder setLogoOffsetY(int logoOffsetY) {
            config.logoOffsetY = logoOffsetY;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            config.logoWidth = logoWidth;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            config.logoHeight = logoHeight;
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
            config.numberSizeDp = numberSizeDp;
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            config.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        public Builder setLogBtnWidth(int logBtnWidth) {
            config.logBtnWidth = logBtnWidth;
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int logBtnMarginLeftAndRight) {
            config.logBtnMarginLeftAndRight = logBtnMarginLeftAndRight;
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            config.logBtnHeight = logBtnHeight;
            return this;
        }

        public Builder setLogBtnTextSizeDp(int logBtnTextSizeDp) {
            config.logBtnTextSizeDp = logBtnTextSizeDp;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String logBtnBackgroundPath) {
            config.logBtnBackgroundPath = logBtnBackgroundPath;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            config.logBtnTextColor = logBtnTextColor;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setSloganHidden(boolean sloganHidden) {
            config.sloganHidden = sloganHidden;
            return this;
        }

        public Builder setSwitchOffsetY(int switchOffsetY) {
            config.switchOffsetY = switchOffsetY;
            return this;
        }

        public Builder setSwitchAccText(String switchAccText) {
            config.switchAccText = switchAccText;
            return this;
        }

        public Builder setSwitchAccTextSizeDp(int switchAccTextSizeDp) {
            config.switchAccTextSizeDp = switchAccTextSizeDp;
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
            config.authPageActOutEnterAnim = authPageActOutEnterAnim;
            config.authPageActOutExitAnim = authPageActOutExitAnim;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String vendorPrivacyPrefix) {
            config.vendorPrivacyPrefix = vendorPrivacyPrefix;
            return this;
        }

        public Builder setVendorPrivacySuffix(String vendorPrivacySuffix) {
            config.vendorPrivacySuffix = vendorPrivacySuffix;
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
            return config;
        }
    }
}
