/* Plain stand-in for the AMap SDK (location): the options AMapLocationClient reads (interval, once). */
package com.amap.api.location;

public class AMapLocationClientOption {
    /** The stand-in has one source, the device's LocationManager; the mode is kept only. */
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    boolean once;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.once = once;
        return this;
    }

    public enum AMapLocationMode {
        Battery_Saving, Hight_Accuracy
    }
}
