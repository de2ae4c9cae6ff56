/*
 * Holds the detail of one fuel order: order and store ids, store name, buyer details, creation and
 * payment times, buyer and seller amounts and unit prices, a price-type code, SKU, quantity, unit,
 * avatar URL and market amount. It can be parcelled between Android components. Money and quantity
 * values are kept as strings exactly as received.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OilOrderMsg implements Parcelable{
   /*orderno 订单号*/
    public String orderno ;

    /**
     * The store id is a String here, while Order keeps it as a long, so the two types cannot be
     * swapped.
     */
    public String storeid;

    /*storename 商家名称*/
    public String storename;

    /*buyerid 买家ID*/
    public String buyerid;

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

    /*paytime 付款日期*/
    public long paytime ;

    /**
     * The SKU id is also a String here, unlike the long in Order.
     */
    public String goodsskuid;

    public String goodsskuname;

    // 订单详情新参数

    public String number ;

    public String unit ;

    public String headportrait ;

    /**
     * marketmoney is the last field written and read; new fields should be added after it in both
     * the writer and the reader.
     */
    public String marketmoney ;

    /**
     * Reads sixteen strings, two longs and one int in the order writeToParcel writes them; the
     * long and int reads must line up exactly with the matching writes.
     */
    protected OilOrderMsg(Parcel in) {
        orderno = in.readString();
        storeid = in.readString();
        storename = in.readString();
        buyerid = in.readString();
        buyername = in.readString();
        buyermobile = in.readString();
        createtime = in.readLong();
        buyerpaymoney = in.readString();
        sellerincomemoney = in.readString();
        buyerunitprice = in.readString();
        sellerunitprice = in.readString();
        // Going by the field comment, 0 means market price and 1 means a tax-inclusive invoiced
        // price; no other value is checked here.
        unitpricetype = in.readInt();
        paytime = in.readLong();
        goodsskuid = in.readString();
        goodsskuname = in.readString();
        number = in.readString();
        unit = in.readString();
        headportrait = in.readString();
        marketmoney = in.readString();
    }

    public static final Creator<OilOrderMsg> CREATOR = new Creator<OilOrderMsg>() {
        @Override
        public OilOrderMsg createFromParcel(Parcel in) {
            return new OilOrderMsg(in);
        }

        @Override
        public OilOrderMsg[] newArray(int size) {
            return new OilOrderMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel format for this class and must stay in step with the protected
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderno);
        dest.writeString(storeid);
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
        dest.writeLong(paytime);
        dest.writeString(goodsskuid);
        dest.writeString(goodsskuname);
        dest.writeString(number);
        dest.writeString(unit);
        dest.writeString(headportrait);
        dest.writeString(marketmoney);
    }
}
