/*
 * Plain stand-in for the AMap SDK (location): a device fix (android.location.Location) plus the error code
 * and the address fields AMapLocationClient fills in.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "";
    String province = "";
    String city = "";
    String district = "";
    String address = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    /** 0 = 定位成功 */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
