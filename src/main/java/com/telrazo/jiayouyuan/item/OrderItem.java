/*
 * Fills one order row by copying fields of the order wrapped in an OrderListResult into seven text
 * views. Missing texts are cleared to an empty string. The pay status picks the status colour, and
 * a non-zero createtime is formatted through TimeStamp. Calls to update are only valid once
 * OrderItem_ has inflated the layout and bound these fields.
 */
package com.telrazo.jiayouyuan.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.jiayouyuan.bean.Order;
import com.telrazo.jiayouyuan.bean.OrderListResult;
import com.telrazo.ixlebex.utl.TimeStamp;

public class OrderItem extends LinearLayout{

    TextView payTimeText;
    TextView ordernoText;
    TextView frozenMoneyText;
    TextView statusText;
    TextView countText;
    TextView oilType;
    TextView actualIncomeText;

    /**
     * Returns an OrderItem_ because only that subclass inflates the layout and assigns the fields;
     * an OrderItem built with the constructor alone has null views.
     */
    public static OrderItem build(Context context) {
        return OrderItem_.build(context);
    }

    public OrderItem(Context context) {
        super(context);
    }


    public void afterView() {

    }

    public void update(OrderListResult oilOrder) {
        // A null result returns at once and leaves whatever the row already showed.
        if(oilOrder==null)
            return;
        Order order = oilOrder.order;
        if(!TextUtils.isEmpty(order.sellerincomemoney)){
            actualIncomeText.setText(order.sellerincomemoney+"元");
        }else{
            actualIncomeText.setText("");
        }

        if(!TextUtils.isEmpty(order.unit)){
            // The number and unit are concatenated, so number 20 and unit "L" give "20L"; without
            // a unit, appending "" turns the number alone into text.
            countText.setText(order.number+order.unit);
        }else{
            countText.setText(order.number+"");
        }
        if(!TextUtils.isEmpty(order.orderno))
            ordernoText.setText(order.orderno);
        else
            ordernoText.setText("");
        if(!TextUtils.isEmpty(order.goodsskuname))
            oilType.setText(order.goodsskuname);
        else
            oilType.setText("");

        // status text colour depends on the pay status
        if (order.payStatus == 0) {
            statusText.setTextColor(0xFF1CC466);
        }else if(order.payStatus == 1){
            // Status 1 shares its colour with 6, 2 with 4, and 3 with 5.
            statusText.setTextColor(0xFF93A4B5);
        }else if(order.payStatus == 2){
            statusText.setTextColor(0xFF6B9FFF);
        }else if(order.payStatus == 3){
            statusText.setTextColor(0xFFF35856);
        }else if(order.payStatus == 4){
            statusText.setTextColor(0xFF6B9FFF);
        }else if(order.payStatus == 5){
            statusText.setTextColor(0xFFF35856);
        }else if(order.payStatus == 6){
            statusText.setTextColor(0xFF93A4B5);
        }
        else{
            // Any payStatus outside 0 to 6 falls through to this colour.
            statusText.setTextColor(0xFF333333);
        }
        if(!TextUtils.isEmpty(order.payStatusText))
            statusText.setText(order.payStatusText);
        else
            statusText.setText("");
        // When createtime is 0 the time text is not set at all, unlike the other fields, which are
        // cleared.
        if(order.createtime!=0){
            // Divides by 1000 before building TimeStamp, so a createtime of 123456000 is passed as
            // 123456.
            TimeStamp time = new TimeStamp(order.createtime/1000);
            payTimeText.setText(time.toString_());
        }

        // Only a non-empty freezePrice is displayed; both null and "" clear the text.
        if(!TextUtils.isEmpty(order.freezePrice)){
            if(order.freezePrice.length()>0){
                frozenMoneyText.setText(order.freezePrice);
            }else{
                frozenMoneyText.setText("");
            }
        }else{
            frozenMoneyText.setText("");
        }



    }
}
