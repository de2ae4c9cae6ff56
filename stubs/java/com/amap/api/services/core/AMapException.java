/* Plain stand-in for the AMap SDK (search): result codes. */
package com.amap.api.services.core;

public class AMapException {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
