/*
 * A clickable row that shows a chosen time and hands its actions to a WheelListener. Tapping the
 * row asks the listener to open a wheel picker. Tapping the right icon asks it to delete, but only
 * after setData has replaced the placeholder text. getData reads back the shown text.
 */
package com.telrazo.jiayouyuan.view

import android.content.Context
import android.widget.LinearLayout

import com.telrazo.jiayouyuan.R
import kotlinx.android.synthetic.main.item_time_receipt.view.*

class TimeReceiptItem(activity: Context) :LinearLayout(activity) {

    init {
        // Inflating into this view first makes timeTv and rightIcon available, so initData must
        // run after this call.
        inflate(context, R.layout.item_time_receipt,this)
        initData()
    }


    private fun initData() {
        setOnClickListener {
            listener?.showWheel()
        }
        rightIcon.setOnClickListener {
            // "请选择" is the placeholder text, so delete fires only once a real value is shown.
            if (timeTv.text!="请选择"){
                listener?.delete()
            }
        }
    }

    fun setData(text:String){
        timeTv.text = text
        timeTv.setTextColor(resources.getColor(R.color.normal_txt_color))
        rightIcon.setImageResource(R.drawable.ico_sc)
    }

    fun getData():String{
        return timeTv.text.toString()
    }

    var listener :WheelListener?=null

    fun setWheelListener(listener: WheelListener){
        this.listener = listener
    }

    interface WheelListener{
        fun showWheel()
        fun delete()
    }

}
