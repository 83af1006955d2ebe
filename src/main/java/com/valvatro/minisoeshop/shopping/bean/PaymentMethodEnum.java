/*
 * Lists the payment methods the app knows, each with an int code and a name. It converts both
 * Midtrans SDK PaymentMethod values and name strings into these constants, with DEFAULT as the
 * fallback.
 */
package com.valvatro.minisoeshop.shopping.bean;

import com.midtrans.sdk.corekit.core.PaymentMethod;

public enum PaymentMethodEnum {

    DEFAULT(-1, ""),
    GOPAY(0, "GOPAY"),
    CREDIT_CARD(1, "CREDIT_CARD"),
    SHOPEEPAY(2, "SHOPEEPAY"),
    BANK_TRANSFER(3, "BANK_TRANSFER");

    public int code;
    public String name;

    PaymentMethodEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static PaymentMethodEnum getPaymentMethodEnum(PaymentMethod paymentMethod) {
        // A switch on a null enum throws NullPointerException, so callers must pass a non-null
        // PaymentMethod; unmapped values return DEFAULT.
        switch (paymentMethod) {
            case GO_PAY:
                return GOPAY;
            case CREDIT_CARD:
                return CREDIT_CARD;
            case SHOPEEPAY:
                return SHOPEEPAY;
            case BANK_TRANSFER:
                return BANK_TRANSFER;
            default:
                return DEFAULT;
        }
    }

    public static PaymentMethodEnum getPaymentMethodEnum(String name) {
        // equalsIgnoreCase returns false for null, so a null name falls through to DEFAULT without
        // throwing.
        if (GOPAY.name.equalsIgnoreCase(name)) {
            return GOPAY;
        } else if (CREDIT_CARD.name.equalsIgnoreCase(name)) {
            return CREDIT_CARD;
        } else if (SHOPEEPAY.name.equalsIgnoreCase(name)) {
            return SHOPEEPAY;
        } else if (BANK_TRANSFER.name.equalsIgnoreCase(name)) {
            return BANK_TRANSFER;
        }

        return DEFAULT;
    }

}
