/*
 * Popup layout that picks an hour and a minute, starting at the current local time, and reports
 * the choice through TimeWheelListener. TimeWheel is built over this view with a PickerConfig.
 * Changing listeners on the hour and minute wheels copy each new value into hourValue and
 * minutesValue, and the confirm tap passes both to sure(). Cancel and the empty area both call
 * dismiss(). With no listener set, taps do nothing.
 */
package com.telrazo.jiayouyuan.pop

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.jzxiang.pickerview.TimeWheel
import com.jzxiang.pickerview.config.PickerConfig
import com.telrazo.jiayouyuan.R
import kotlinx.android.synthetic.main.pop_time_wheel.view.*
import java.util.Calendar

class TimeWheelView(context: Context) : LinearLayout(context), View.OnClickListener {
    private var mTimeWheel: TimeWheel? = null
    private var listener: TimeWheelListener?=null
    /**
     * Both defaults are overwritten in init with the current minute and hour of day.
     */
    private var minutesValue: Int = 0 //分钟
    private var hourValue: Int = 1 //小时
    private var mPickerConfig: PickerConfig?=null

    init {
        LayoutInflater.from(context).inflate(R.layout.pop_time_wheel, this)
        this.cancelTv.setOnClickListener(this)
        this.sureTv.setOnClickListener(this)
        empty.setOnClickListener(this)
        // One snapshot of the current time supplies the initial wheel values and the upper date
        // bound.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        mPickerConfig= PickerConfig().apply {
            mYear = "年"
            mMonth = "月"
            mDay = "日"
            mHour = "时"
            mMinute = "分"
            mWheelTVSize = 18
            // The ?. calls skip these range settings without error if PickerConfig leaves either
            // calendar null.
            mMinCalendar?.setNoRange(false)
            mMinCalendar?.year = 1970 //开始年月日
            mMinCalendar?.month = 1
            mMinCalendar?.day = 1
            mMaxCalendar?.setNoRange(false)
            // For a current year Y, the selectable range runs from 1970-01-01 to December 31 of
            // Y+50.
            mMaxCalendar?.year = calendar.get(Calendar.YEAR) + 50 //结束年月日
            mMaxCalendar?.month = 12
            mMaxCalendar?.day = 31
            mWheelTVSelectorColor = resources.getColor(R.color.normal_txt_color)
            mWheelTVNormalColor = Color.parseColor("#60000000")
        }
        minutesValue = calendar.get(Calendar.MINUTE)
        hourValue = calendar.get(Calendar.HOUR_OF_DAY)
        mTimeWheel = TimeWheel(this, mPickerConfig)
        // Until the user scrolls a wheel, sure() receives the hour and minute captured at
        // construction.
        hour?.addChangingListener { wheel, oldValue, newValue -> hourValue = newValue }

        minute?.addChangingListener { wheel, oldValue, newValue -> minutesValue = newValue }

    }

    /**
     * Matches by view identity against the three views registered in init.
     */
    override fun onClick(v: View?) {
        when (v) {
            cancelTv->{
                listener?.dismiss()
            }
            sureTv->{
                listener?.sure(hourValue, minutesValue)
            }
            empty->{
                listener?.dismiss()
            }
        }
    }

    fun setTimeListener(listener:TimeWheelListener){
        this.listener=listener
    }

    interface TimeWheelListener {
        fun dismiss()
        fun sure(hour:Int,minutes:Int)
    }
}
