/*
 * Turns a distance number into a display string: the whole count below 1000, and thousands with a
 * larger-unit suffix from 1000 up. The methods differ only in suffixes and rounding, and
 * distanceString first parses a text argument.
 */
package com.telrazo.ixlebex.utl;

import java.text.DecimalFormat;

public class DistanceUtil {
    /**
     * 距离转换 小于1000米 显示单位 米，大于等于1000米 显示单位 千米
     */
    public static String distance(double distance) {
        // DecimalFormat("#") rounds half-even to a whole number, e.g. 12.5 gives "12米". Only the
        // raw value picks the branch, so 999.6 gives "1000米"; negative values also land here.
        if (distance < 1000) {
            return new DecimalFormat("#").format(distance)
                    + "米";
        } else {
            double mod = distance % 1000;
            // Exact multiples of 1000 use plain double concatenation, so 2000 gives "2.0千米"; other
            // values keep up to two decimals, e.g. 1500 gives "1.5千米".
            if (mod == 0) {
                return distance / 1000 + "千米";
            } else {
                return new DecimalFormat("#.##").format(distance / 1000)
                        + "千米";
            }
        }
    }

    /**
     * 距离转换 小于1000 显示单位 里，大于等于1000 显示单位 公里
     */
    public static String distanceGongLi2(double distance) {
        if (distance < 1000) {
            return new DecimalFormat("#").format(distance)
                    + "里";
        } else {
            double mod = distance % 1000;
            if (mod == 0) {
                return distance / 1000 + "公里";
            } else {
                return new DecimalFormat("#.##").format(distance / 1000)
                        + "公里";
            }
        }
    }

    public static String distanceGongLi(double distance) {
        if (distance < 1000) {
            return new DecimalFormat("#").format(distance)
                    + "M";
        } else {
            double mod = distance % 1000;
            if (mod == 0) {
                return distance / 1000 + "KM";
            } else {
                return new DecimalFormat("#.##").format(distance / 1000)
                        + "KM";
            }
        }
    }

    public static String distanceIntGongLi(double distance) {
        if (distance < 1000) {
            return new DecimalFormat("#").format(distance)
                    + "M";
        } else {
            // Truncates rather than rounds, so 1999 gives "1KM".
            return (int) (distance / 1000)
                    + "KM";
        }
    }

    public static String distanceKm(double distance) {
        if (distance < 1000) {
            return new DecimalFormat("#").format(distance)
                    + "m";
        } else {
            double mod = distance % 1000;
            if (mod == 0) {
                return distance / 1000 + "Km";
            } else {
                return new DecimalFormat("#.##").format(distance / 1000)
                        + "Km";
            }
        }
    }

    public static String distanceKm2(double distance) {
        if (distance < 1000) {
            return new DecimalFormat("#").format(distance)
                    + "M";
        } else {
            double mod = distance % 1000;
            if (mod == 0) {
                return distance / 1000 + "KM";
            } else {
                // Rounds half-even to a whole number: both 1500 and 2500 give "2Km".
                return new DecimalFormat("#").format(distance / 1000)
                        + "Km";
            }
        }
    }

    public static String distanceString(String distanceStr) {
        // Throws NumberFormatException for text that is not a number; after parsing, the rules
        // match distance().
        double distance = Double.parseDouble(distanceStr);
        if (distance < 1000) {
            return new DecimalFormat("#").format(distance)
                    + "米";
        } else {
            double mod = distance % 1000;
            if (mod == 0) {
                return distance / 1000 + "千米";
            } else {
                return new DecimalFormat("#.##").format(distance / 1000)
                        + "千米";
            }
        }
    }
}
