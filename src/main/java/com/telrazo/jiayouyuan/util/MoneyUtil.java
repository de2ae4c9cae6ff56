/*
 * Formats amounts as grouped two-decimal strings, from a long through integer division and
 * scaling, or from a decimal string parsed as BigDecimal.
 */
package com.telrazo.jiayouyuan.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyUtil {
    /**
     * 金额先整除100再乘0.01，格式化为两位小数
     *
     * @param money 金额
     */
    public static String format( long money ) {

        DecimalFormat decimalFormat = new DecimalFormat( "###,###,##0.00" );

        // Traced: 1234567 / 100 is 12345 in long division, dropping the remainder, and 12345 *
        // 0.01 prints "123.45".
        return decimalFormat.format( money / 100 * 0.01 );
    }


    public static String format( String money ) {

        DecimalFormat decimalFormat = new DecimalFormat( "###,###,##0.00" );

        // "1234.5" prints "1,234.50"; non-numeric text throws NumberFormatException.
        return decimalFormat.format( new BigDecimal( money ) );
    }

}
