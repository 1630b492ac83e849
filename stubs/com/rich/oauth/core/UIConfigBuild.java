// Stand-in for RichAuth (com.rich.oauth), the carriers' one-key login SDK, which no registry serves.
// The look of the carrier's login page; the stand-in never shows that page, so the settings are taken
// and dropped.
package com.rich.oauth.core;

/**
 * Each Builder setter returns the same builder and keeps nothing, and build gives an empty
 * UIConfigBuild; the stub's RichAuth.login ignores its config and fails at once.
 */
public final class UIConfigBuild {
    public static final class Builder {
        public Builder setAuthContentView(android.view.View v) { return this; }
        public Builder setStatusBar(int color, boolean dark) { return this; }
        public Builder setFitsSystemWindows(boolean b) { return this; }
        public Builder setNumberColor(int v) { return this; }
        public Builder setNumberSize(int v, boolean bold) { return this; }
        public Builder setNumberOffsetX(int v) { return this; }
        public Builder setNumFieldOffsetY_B(int v) { return this; }
        public Builder setLoginBtnBg(int v) { return this; }
        public Builder setLoginBtnText(String v) { return this; }
        public Builder setLoginBtnTextSize(int v) { return this; }
        public Builder setLoginBtnTextBold(boolean b) { return this; }
        public Builder setLoginBtnWidth(int v) { return this; }
        public Builder setLoginBtnHight(int v) { return this; }
        public Builder setLoginBtnTextColor(int v) { return this; }
        public Builder setLogBtnOffsetY_B(int v) { return this; }
        public Builder setLogBtnMarginLeft(int v) { return this; }
        public Builder setLogBtnMarginRight(int v) { return this; }
        public Builder setProtocolSelected(boolean b) { return this; }
        public Builder setUnCheckWay(int v) { return this; }
        public Builder setCheckTipText(String v) { return this; }
        public Builder setProtocol(String name, String url) { return this; }
        public Builder setSecondProtocol(String name, String url) { return this; }
        public Builder setPrivacyContentText(String v) { return this; }
        public Builder setPrivacyBookSymbol(boolean b) { return this; }
        public Builder setPrivacyColor(int base, int clause) { return this; }
        public Builder setPrivacyOffsetY(int v) { return this; }
        public Builder setPrivacyOffsetY_B(int v) { return this; }
        public Builder setPrivacyMarginLeft(int v) { return this; }
        public Builder setPrivacyMarginRight(int v) { return this; }
        public Builder setPrivacyTextSize(int v) { return this; }
        public Builder setClauseBaseColor(int v) { return this; }
        public Builder setClauseColor(int v) { return this; }
        public Builder setIsGravityCenter(boolean b) { return this; }
        public Builder setCheckBoxLocation(int v) { return this; }
        public Builder setCheckBoxImageWidth(int v) { return this; }
        public Builder setCheckBoxImageheight(int v) { return this; }
        public Builder setPrivacyNavBgColor(int v) { return this; }
        public Builder setPrivacyNavTextColor(int v) { return this; }
        public Builder setPrivacyNavTextSize(int v) { return this; }
        public Builder setPrivacyNavReturnBackClauseLayoutResID(int v) { return this; }
        public Builder setAutoClosAuthPage(boolean b) { return this; }
        public Builder setAppLanguageType(int v) { return this; }

        public UIConfigBuild build() {
            return new UIConfigBuild();
        }
    }
}
