/*
 * Holds a market, tax-inclusive and on-sale price as strings, plus the time they start being
 * valid. It can be parcelled between Android components and formats the start time as month and
 * day.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;

public class Price implements Parcelable{
    public String marketprice;

    public String withtaxprice;

    public String onsaleprice;
    public long startvalidtime;

    protected Price(Parcel in) {
        marketprice = in.readString();
        withtaxprice = in.readString();
        onsaleprice = in.readString();
        startvalidtime = in.readLong();
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    public Price() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(marketprice);
        dest.writeString(withtaxprice);
        dest.writeString(onsaleprice);
        dest.writeLong(startvalidtime);
    }

    /**
     * Treats startvalidtime as epoch milliseconds and formats it with the pattern MM月dd日 in the
     * default time zone. For example, 0 in a UTC zone gives 01月01日. It builds a new formatter on
     * each call.
     */
    public String getTimeStr(){
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        return format.format(new Long(startvalidtime));
    }
}
