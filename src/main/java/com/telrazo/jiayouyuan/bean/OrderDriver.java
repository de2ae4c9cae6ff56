/*
 * Holds an order's driver code, mobile, name and avatar URL, parcelled as four strings in
 * declaration order.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDriver implements Parcelable{
    public String drivercode;
    public String drivermobile;
    public String drivername;
    public String headportrait;

    /**
     * The read order must match writeToParcel exactly, because Parcel fields carry no names.
     */
    protected OrderDriver(Parcel in) {
        drivercode = in.readString();
        drivermobile = in.readString();
        drivername = in.readString();
        headportrait = in.readString();
    }

    public static final Creator<OrderDriver> CREATOR = new Creator<OrderDriver>() {
        @Override
        public OrderDriver createFromParcel(Parcel in) {
            return new OrderDriver(in);
        }

        @Override
        public OrderDriver[] newArray(int size) {
            return new OrderDriver[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(drivercode);
        dest.writeString(drivermobile);
        dest.writeString(drivername);
        dest.writeString(headportrait);
    }
}
