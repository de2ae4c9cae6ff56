/*
 * Pairs an Order with its OrderDriver in one RopResult and parcels both as nested parcelables.
 * Inherited RopResult fields are not written.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrazo.net.RopResult;

public class OrderListResult extends RopResult implements Parcelable{
    public Order order;
    public OrderDriver driver;
    /**
     * Each nested object is read with its own class loader so its CREATOR can be found; either one
     * may come back null if it was null when written.
     */
    protected OrderListResult(Parcel in) {
        order = in.readParcelable(Order.class.getClassLoader());
        driver = in.readParcelable(OrderDriver.class.getClassLoader());
    }

    public static final Creator<OrderListResult> CREATOR = new Creator<OrderListResult>() {
        @Override
        public OrderListResult createFromParcel(Parcel in) {
            return new OrderListResult(in);
        }

        @Override
        public OrderListResult[] newArray(int size) {
            return new OrderListResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(order, flags);
        dest.writeParcelable(driver, flags);
    }
}
