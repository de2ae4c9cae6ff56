package com.telrazo.jiayouyuan.util;

import java.util.regex.Pattern;

public class CommonUtils {

    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isChinaPhoneLegal(String str) {
        return str != null && CHINA_MOBILE.matcher(str).matches();
    }
}
