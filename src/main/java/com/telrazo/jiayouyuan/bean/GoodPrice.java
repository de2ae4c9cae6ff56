/*
 * Pairs a goods SKU with its description, a state code with text, and a current and a future
 * Price. The whole pair can be parcelled, with the nested GoodsDesc and Price objects written as
 * parcelables inside it.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodPrice implements Parcelable {
    public GoodsDesc goodsdesc;
    public String goodsskuid;

    public int state;
    public String statedesc;

    public Price currentprice;
    public Price futureprice;

    /**
     * The nested objects are read with their own class loaders so their CREATORs can be found; a
     * null written by writeParcelable is read back as null.
     */
    protected GoodPrice(Parcel in) {
        goodsdesc = in.readParcelable(GoodsDesc.class.getClassLoader());
        goodsskuid = in.readString();
        state = in.readInt();
        statedesc = in.readString();
        currentprice = in.readParcelable(Price.class.getClassLoader());
        futureprice = in.readParcelable(Price.class.getClassLoader());
    }

    public static final Creator<GoodPrice> CREATOR = new Creator<GoodPrice>() {
        @Override
        public GoodPrice createFromParcel(Parcel in) {
            return new GoodPrice(in);
        }

        @Override
        public GoodPrice[] newArray(int size) {
            return new GoodPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (description, SKU id, state, state text, current price, future price) must
        // match the constructor's reads.
        dest.writeParcelable(goodsdesc, flags);
        dest.writeString(goodsskuid);
        dest.writeInt(state);
        dest.writeString(statedesc);
        dest.writeParcelable(currentprice, flags);
        dest.writeParcelable(futureprice, flags);
    }
}
