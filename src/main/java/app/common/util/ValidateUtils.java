package app.common.util;

import java.util.regex.Pattern;

/**
 * Checks of user input.
 */
public final class ValidateUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern WECHAT = Pattern.compile("^[a-zA-Z][\\w-]{5,19}$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,11}$");
    private static final Pattern ID_CARD = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,20}$|^[a-zA-Z][a-zA-Z ]{1,39}$");

    private ValidateUtils() {
    }

    /** A mainland mobile number. */
    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /** An account to receive goods: an e-mail address, a WeChat id, a QQ number or a mobile number. */
    public static boolean isValidAccount(String text) {
        return text != null && (EMAIL.matcher(text).matches() || WECHAT.matcher(text).matches()
                || QQ.matcher(text).matches() || PHONE.matcher(text).matches());
    }

    /** An 18-digit resident ID card number. */
    public static boolean isIdCard(String text) {
        return text != null && ID_CARD.matcher(text).matches();
    }

    /** A person's name in Chinese or Latin letters. */
    public static boolean isName(String text) {
        return text != null && NAME.matcher(text.trim()).matches();
    }
}
