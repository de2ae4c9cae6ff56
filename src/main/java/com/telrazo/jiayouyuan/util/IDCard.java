package com.telrazo.jiayouyuan.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Mainland resident ID number check (18 characters): 17 digits, a birth date yyyyMMdd at
 * positions 7-14 that exists and is not in the future, and the ISO 7064 MOD 11-2 check character
 * (0-9 or X, either case). An impossible number or date gives false, not an exception.
 */
public class IDCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public boolean IDCardValidate(String idCard) throws ParseException {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int year = Integer.parseInt(idCard.substring(6, 10));
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        GregorianCalendar birth = new GregorianCalendar(year, month - 1, 1);
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birth.set(Calendar.DAY_OF_MONTH, day);
        if (birth.after(Calendar.getInstance())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
