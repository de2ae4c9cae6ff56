/*
 * Screen for setting scheduled receipt hours. refreshPage loads the saved hours through
 * TransmaticComponent and adds a TimeReceiptItem row for each. Tapping a row records it in
 * currentItem and opens one shared hour-picker popup, whose confirm callback writes the chosen
 * hour back into that row. The save button joins the rows' hours with commas and posts them, then
 * closes the screen.
 */
package com.telrazo.jiayouyuan.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast

import com.telrazo.jiayouyuan.R
import com.telrazo.jiayouyuan.component.TransmaticComponent
import com.telrazo.jiayouyuan.frg.TitleFragment
import com.telrazo.jiayouyuan.pop.TimeWheelView
import com.telrazo.jiayouyuan.view.TimeReceiptItem

import kotlinx.android.synthetic.main.act_timer_receipt.*

class TimerReceiptAct : BaseActivity() {

    val transmaticComponent by lazy { TransmaticComponent(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_timer_receipt)
        supportFragmentManager.beginTransaction().replace(R.id.titleFl, TitleFragment.build("定时收款", true))
            .commit()

        refreshPage()

        // Turning the switch off also removes every row, so a later save sends an empty string
        // instead of the old hours.
        autoSwitch.setOnCheckedChangeListener { _, isChecked ->
            timerGroup.visibility = if (isChecked) View.VISIBLE else View.GONE
            addTv.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (!isChecked) {
                timeLl.removeAllViews()
            }
        }

        saveTv.setOnClickListener {
            var text = StringBuilder()
            var childSize = timeLl.childCount
            for (index in 0 until childSize) {
                var childAt = timeLl.getChildAt(index) as TimeReceiptItem
                var data = childAt.getData()
                // Rows hold values like "08:00" written by the wheel, so removing ":00" leaves
                // only the hour digits, e.g. "08".
                if (data.contains(":")) {
                    data = data.replace(":00", "")
                }
                // The duplicate check is a substring test on the text collected so far, not a
                // per-hour comparison.
                if (data.isNotBlank() && text.toString().contains(data)) {
                    Toast.makeText(activity, "请不要添加重复的时间", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // Only non-blank, digit-only hours are kept; a comma follows each one unless its
                // row is the last child.
                if (!data.isBlank() && TextUtils.isDigitsOnly(data)) {
                    text.append(data)
                    if (index != timeLl.childCount - 1) {
                        text.append(',')
                    }
                }
            }
            // An empty hour list is rejected only while the switch is on; with it off the empty
            // string is saved.
            if (autoSwitch.isChecked && text.isBlank()) {
                Toast.makeText(activity, "请添加收款时间", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            transmaticComponent.postTransferSetSaveReq(true, text.toString(), null) {
                finish()
            }
        }

        addTv.setOnClickListener {
            addTimeItem(null)
        }
    }

    private fun refreshPage() {
        // Runs after the detail request completes. An empty hourOfDay leaves the switch off and
        // hides the editor.
        transmaticComponent.postTransferSetDetailReq {
            var visibility = View.VISIBLE
            if (transmaticComponent.hourOfDay.isEmpty()) {
                autoSwitch.isChecked = false
                visibility = View.GONE
            } else {
                autoSwitch.isChecked = true
                visibility = View.VISIBLE
                for (t in transmaticComponent.hourOfDay) {
                    addTimeItem(t)
                }
            }
            timerGroup.visibility = visibility
            addTv.visibility = visibility
        }
    }

    // Set before showTimeWheel because the shared popup's confirm callback has no other way to
    // know which row to update.
    var currentItem: TimeReceiptItem ?= null
    // Built once on first use and reused, so its listener always writes into whatever currentItem
    // holds at confirm time.
    var timeWheelPop: PopupWindow ?= null

    fun addTimeItem(data: String?) {
        var item = TimeReceiptItem(this)
        item.setWheelListener(object : TimeReceiptItem.WheelListener {
            override fun showWheel() {
                currentItem = item
                showTimeWheel(item)
            }

            override fun delete() {
                timeLl.removeView(item)
                // Deleting a row brings the add button back once fewer than three rows remain.
                if (timeLl.childCount < 3) {
                    addTv.visibility = View.VISIBLE
                }
            }
        })
        if (!data.isNullOrBlank()) {
            item.setData(data)
        }
        timeLl.addView(item)
        // At most three receipt times can be added
        if (timeLl.childCount == 3) {
            addTv.visibility = View.GONE
        }
    }

    fun showTimeWheel(rightIv: View) {
        if (timeWheelPop == null) {
            var view = TimeWheelView(this)
            view.setTimeListener(object : TimeWheelView.TimeWheelListener {
                override fun dismiss() {
                    this@TimerReceiptAct.timeWheelPop?.dismiss()
                }

                // Minutes are ignored and the hour is zero-padded, so 7 becomes "07:00" and 15
                // becomes "15:00".
                override fun sure(hour: Int, minutes: Int) {
                    this@TimerReceiptAct.timeWheelPop?.dismiss()
                    var text = ""
                    if (hour < 10) {
                        text += "0"
                    }
                    text += hour
                    currentItem?.setData("$text:00")
                }
            })
            timeWheelPop = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // Undoes the backgroundAlpha(0.5f) applied before each show.
            timeWheelPop?.setOnDismissListener {
                backgroundAlpha(1f)
            }
            var dw = ColorDrawable(0x00000000)
            timeWheelPop?.setBackgroundDrawable(dw)
            timeWheelPop?.setFocusable(true)
            timeWheelPop?.animationStyle = R.style.pop_translate_top_buttom
        }
        // Applied on every show, including reuse of the existing popup, and paired with the
        // dismiss listener's reset to 1f.
        backgroundAlpha(0.5f)
        timeWheelPop?.showAtLocation(rightIv, Gravity.CENTER, 0, 0)
    }

}
