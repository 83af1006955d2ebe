package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Rupiah amounts: display text with "." thousands separators and "," decimals (12000 gives
 * "12.000", 25.5 gives "25,5"), plain number text, and rounding.
 */
public class PriceFormatter {

    /**
     * Display text of an amount, at most two decimals, trailing zeros dropped.
     */
    public static String format(double amount) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.##", symbols);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(amount);
    }

    /**
     * Display text of an amount given as plain number text ("12000", "2500.0"). Text that is not a
     * number, or is display text already ("29.000", "1.250,5": a "." before a group of three
     * digits, which no amount of at most two decimals has), is returned unchanged.
     */
    public static String format(String amount) {
        if (StringUtils.isEmpty(amount)) {
            return "0";
        }
        if (amount.trim().matches("-?\\d{1,3}(\\.\\d{3})+(,\\d+)?")) {
            return amount;
        }
        try {
            return format(new BigDecimal(amount.trim()).doubleValue());
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * Plain number text without separators or trailing zeros: 12000.0 gives "12000", 25.5 gives
     * "25.5".
     */
    public static String formatAmount(double amount) {
        return new BigDecimal(String.valueOf(amount)).stripTrailingZeros().toPlainString();
    }

    /**
     * Plain number text of an amount given as text; text that is not a number is returned unchanged.
     */
    public static String formatAmount(String amount) {
        if (StringUtils.isEmpty(amount)) {
            return "0";
        }
        try {
            return new BigDecimal(amount.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * Whole rupiah, rounded half up.
     */
    public static int toInt(double amount) {
        return (int) Math.round(amount);
    }

    /**
     * Rounds half up to the given number of decimals: round(1, 1.25) gives 1.3.
     */
    public static double round(int scale, double value) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Display text without a leading sign, for callers that add their own "+" or "-".
     */
    public static String formatText(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        return text.startsWith("-") || text.startsWith("+") ? text.substring(1) : text;
    }
}
