/*
 * Holds one order-list row: order and store ids, buyer details, times, amounts and unit prices,
 * the pay serial number, SKU, quantity, unit, frozen amount, payment status code and text, plate
 * number and payment type text. It can be parcelled between Android components. OrderListResult
 * parcels it together with an OrderDriver.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 订单列表
 *
 */

public class Order implements Parcelable{
    /*orderno 订单号*/
    public String orderno;

    /*storeid 卖方ID*/
    public long storeid;

    /*storename 卖家名称*/
    public String storename;

    /*buyerid 买方ID*/
    public String buyerid ;

    /*buyername 买家帐号名称*/
    public String buyername ;

    /*buyermobile 买家手机号*/
    public String buyermobile;

    /*createtime 下单日期*/
    public long createtime;

    /*buyerpaymoney 买家付款*/
    public String buyerpaymoney ;

    /*sellerincomemoney 卖家收入*/
    public String sellerincomemoney;

    /*buyerunitprice 买家单价*/
    public String buyerunitprice ;

    /*sellerunitprice 卖家单价*/
    public String sellerunitprice ;
    /*unitpricetype 单价类型0市场价，1含税开票价格；*/
    public int unitpricetype ;

    /*payno 支付流水号*/
    public String payno;
    /*paytime 付款日期*/
    public long paytime ;

    /**
     * Typed as long, so the value must be numeric once the object is filled.
     */
    public long goodsskuid;

    public String goodsskuname;

    /**
     * The quantity is a double here; OilOrderMsg stores the same idea as a String.
     */
    public double number;

    public String unit;

    public String freezePrice;

    public String payStatusText;

    public String plateNumber;

    /**
     * payStatus is the numeric code and payStatusText its display form; both are carried
     * separately, with nothing here linking them.
     */
    public int payStatus;

    public String payTypeText;


    /**
     * Reads all twenty-three fields in the order writeToParcel writes them; storeid, createtime,
     * paytime and goodsskuid are longs, number is a double, and unitpricetype and payStatus are
     * ints.
     */
    protected Order(Parcel in) {
        orderno = in.readString();
        storeid = in.readLong();
        storename = in.readString();
        buyerid = in.readString();
        buyername = in.readString();
        buyermobile = in.readString();
        createtime = in.readLong();
        buyerpaymoney = in.readString();
        sellerincomemoney = in.readString();
        buyerunitprice = in.readString();
        sellerunitprice = in.readString();
        unitpricetype = in.readInt();
        payno = in.readString();
        paytime = in.readLong();
        goodsskuid = in.readLong();
        goodsskuname = in.readString();
        number = in.readDouble();
        unit = in.readString();
        freezePrice = in.readString();
        payStatusText = in.readString();
        plateNumber = in.readString();
        payStatus = in.readInt();
        payTypeText = in.readString();
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added, removed or retyped here must be changed at the same position in the Parcel
     * constructor, or every following value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderno);
        dest.writeLong(storeid);
        dest.writeString(storename);
        dest.writeString(buyerid);
        dest.writeString(buyername);
        dest.writeString(buyermobile);
        dest.writeLong(createtime);
        dest.writeString(buyerpaymoney);
        dest.writeString(sellerincomemoney);
        dest.writeString(buyerunitprice);
        dest.writeString(sellerunitprice);
        dest.writeInt(unitpricetype);
        dest.writeString(payno);
        dest.writeLong(paytime);
        dest.writeLong(goodsskuid);
        dest.writeString(goodsskuname);
        dest.writeDouble(number);
        dest.writeString(unit);
        dest.writeString(freezePrice);
        dest.writeString(payStatusText);
        dest.writeString(plateNumber);
        dest.writeInt(payStatus);
        dest.writeString(payTypeText);
    }
}
