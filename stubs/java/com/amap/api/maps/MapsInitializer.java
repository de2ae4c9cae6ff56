/* Plain stand-in for the AMap SDK (maps): where offline map data would be kept (the stand-in keeps none). */
package com.amap.api.maps;

public class MapsInitializer {
    public static String sdcardDir = "";
}
