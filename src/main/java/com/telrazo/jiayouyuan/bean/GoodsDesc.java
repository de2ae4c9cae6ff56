/*
 * Describes a goods item by name, smallest category id and name, spec id and name, and unit. It is
 * parcelled as six strings, so it can travel inside GoodPrice.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels six strings in a fixed order; the constructor reads the same six in the same sequence.
 */
public class GoodsDesc implements Parcelable {
    public String goodsdescname;
    public String goodsminclassid;
    public String goodsminclassname;
    public String goodsspecid;
    public String goodsspecname;
    public String unit;

    protected GoodsDesc(Parcel in) {
        goodsdescname = in.readString();
        goodsminclassid = in.readString();
        goodsminclassname = in.readString();
        goodsspecid = in.readString();
        goodsspecname = in.readString();
        unit = in.readString();
    }

    /**
     * GoodPrice reads its goodsdesc through this creator, using GoodsDesc's class loader.
     */
    public static final Creator<GoodsDesc> CREATOR = new Creator<GoodsDesc>() {
        @Override
        public GoodsDesc createFromParcel(Parcel in) {
            return new GoodsDesc(in);
        }

        @Override
        public GoodsDesc[] newArray(int size) {
            return new GoodsDesc[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are kept as null by Parcel.writeString, so any of the six fields may be unset
     * without breaking the read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsdescname);
        dest.writeString(goodsminclassid);
        dest.writeString(goodsminclassname);
        dest.writeString(goodsspecid);
        dest.writeString(goodsspecname);
        dest.writeString(unit);
    }
}
