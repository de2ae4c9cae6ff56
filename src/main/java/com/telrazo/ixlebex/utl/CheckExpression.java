/*
 * Reports whether a string contains any character in six private-use ranges, and returns false for
 * null or empty input.
 */
package com.telrazo.ixlebex.utl;

public class CheckExpression {

    /**
     * 是否包含私用区 U+E001-U+E05A、U+E101-U+E15A、U+E201-U+E253、
     * U+E301-U+E34D、U+E401-U+E44C、U+E501-U+E537 中的字符
     */
    public static boolean checkContainSpecialChar(String s) {
        if (s != null) {
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                // Compares single UTF-16 chars; all six ranges lie above the surrogate block, so
                // neither half of a surrogate pair can match.
                if (((cs[i] >= 57345 && cs[i] <= 57434) || (cs[i] >= 57601 && cs[i] <= 57690) ||
                        (cs[i] >= 57857 && cs[i] <= 57939) || (cs[i] >= 58113 && cs[i] <= 58189) ||
                        (cs[i] >= 58369 && cs[i] <= 58444) || (cs[i] >= 58625 && cs[i] <= 58679))) {
                    return true;
                }
            }
        }
        return false;
    }
}
