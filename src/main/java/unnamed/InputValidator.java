package unnamed;

import java.util.regex.Pattern;

/**
 * Checks for account, password and contact input.
 */
public class InputValidator {
    public static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    /** 6 to 16 characters mixing letters and digits. */
    public static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[\\x21-\\x7E]{6,16}$");
    /** Printable ASCII without spaces, as typed into account and password fields. */
    public static final Pattern ALLOWED_INPUT = Pattern.compile("^[\\x21-\\x7E]*$");
    public static final Pattern DIGITS = Pattern.compile("^[0-9]*$");
    public static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{8,14}$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    public static boolean isAllowedInput(String text) {
        return text != null && ALLOWED_INPUT.matcher(text).matches();
    }

    /**
     * The integral (payment) password may hold digits only.
     */
    public static boolean isValidInPwd(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
