/*
 * Static helpers for phone number strings: a length check, removing or adding a country code
 * prefix, and masking for display. countryCode is public, static and not final, so reassigning it
 * changes the prefix that stripCountryCode and addCountryCode use for every caller.
 */
package unnamed;

import android.text.TextUtils;

public class PhoneUtils {

    public static String countryCode = "62";
    /**
     * 根据规则检验手机号码的合法性
     */
    public static boolean isValidPhoneLength(String PhoneNumber) {
        int length = PhoneNumber.length();
        // Length counts every character, including any prefix, and the range is 8 to 12 inclusive.
        if (length >= 8 && length <= 12) {
            return true;
        }

        return false;
    }

    /**
     * 剥皮
     */
    public static String stripCountryCode(String phoneNumber) {
        String codePrefix = countryCode;

        String result = "";
        if (!StringUtils.isEmpty(phoneNumber)) {
            result = phoneNumber;
            if (result.startsWith(codePrefix)) {
                // Drops the country code prefix: "62812345678" becomes "812345678".
                result = result.substring(codePrefix.length());
            }
        }
        return result;
    }

    /**
     * 加国家区号
     */
    public static String addCountryCode(String phoneNumber) {
        String codePrefix = countryCode;

        String result = codePrefix + phoneNumber;
        return result;
    }

    /**
     * 显示脱敏处理
     */
    public static String maskPhone(String phone) {
        String maskPhone = "";
        try {
            if (!TextUtils.isEmpty(phone)) {
                // "081234567890" becomes "081****7890". Input shorter than 3 characters throws,
                // and the empty catch turns that into "". Inputs of 4 to 6 characters overlap, so
                // "12345" becomes "123****2345".
                maskPhone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
            }
        } catch (Exception e) {
        }

        return maskPhone;
    }

}
