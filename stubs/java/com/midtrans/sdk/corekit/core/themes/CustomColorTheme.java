// Stand-in for the Midtrans SDK's com.midtrans.sdk.corekit.core.themes.CustomColorTheme (Midtrans is not served by Maven Central).
package com.midtrans.sdk.corekit.core.themes;

/** Colours of the payment UI ("#rrggbb"). */
public class CustomColorTheme {
    private final String primaryColor;
    private final String primaryDarkColor;
    private final String secondaryColor;

    public CustomColorTheme(String primaryColor, String primaryDarkColor, String secondaryColor) {
        this.primaryColor = primaryColor;
        this.primaryDarkColor = primaryDarkColor;
        this.secondaryColor = secondaryColor;
    }
}
