// Stand-in for the Midtrans SDK's com.midtrans.sdk.corekit.core.UIKitCustomSetting (Midtrans is not served by Maven Central).
package com.midtrans.sdk.corekit.core;

/** Options of the payment UI. */
public class UIKitCustomSetting {
    private boolean skipCustomerDetailsPages;

    public void setSkipCustomerDetailsPages(boolean skipCustomerDetailsPages) {
        this.skipCustomerDetailsPages = skipCustomerDetailsPages;
    }
}
