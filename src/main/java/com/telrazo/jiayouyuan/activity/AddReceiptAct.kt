/*
 * Collects a new payee's name, bank account, bank and transfer limit, and submits them through
 * TransmaticComponent. Typing an account of 16 or more characters starts a bank lookup, and the
 * result fills the bank field and is kept on the component, where the save handler reads bank
 * name, code and icon. The tag counter ties each lookup reply to the edit that started it, so late
 * replies for older text are dropped. The day, month and year tabs set quotaType, and save
 * validates every field before posting and closes the screen in the post callback.
 */
package com.telrazo.jiayouyuan.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.telrazo.jiayouyuan.R
import com.telrazo.jiayouyuan.component.TransmaticComponent
import com.telrazo.jiayouyuan.frg.TitleFragment
import com.telrazo.jiayouyuan.util.AlignedTextUtils
import java.math.BigDecimal

class AddReceiptAct : BaseActivity(), View.OnClickListener {

    /**
     * Built on first access, inside the text listener or the save click, with this activity passed
     * in.
     */
    val transmaticComponent: TransmaticComponent by lazy {
        TransmaticComponent(this)
    }
    /**
     * Limit period code: 0 means none chosen, and selectDay, selectMonth and selectYear set 1, 3
     * and 4; onCreate calls selectDay, so it starts at 1.
     */
    var quotaType = 0
    // Incremented per account edit so that only the latest response is applied
    var tag = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commit runs the transaction later on the main thread, so the titleFl container from the
        // layout set on the next line exists by then.
        supportFragmentManager.beginTransaction()
            .replace(R.id.titleFl, TitleFragment.build("添加收款人", true))
            .commit()
        setContentView(R.layout.act_add_receipt)
        findViewById<TextView>(R.id.dayTv).setOnClickListener(this)
        findViewById<TextView>(R.id.monthTv).setOnClickListener(this)
        findViewById<TextView>(R.id.yearTv).setOnClickListener(this)
        findViewById<TextView>(R.id.saveTv).setOnClickListener(this)
        // Assigning filters replaces any filters the layout set on this field with the single one
        // from getFilter.
        findViewById<EditText>(R.id.quotaAmtET).filters = getFilter()
        findViewById<TextView>(R.id.headTv2).setText(AlignedTextUtils.formatTextNo("账号"))
        findViewById<TextView>(R.id.headTv3).setText(AlignedTextUtils.formatTextNo("银行"))
        findViewById<EditText>(R.id.accountEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit bumps tag and clears the stored lookup and the bank field first, so save
            // never pairs a new account with an old bank. For example, if the 16th character sends
            // tag 5 and the 17th sends tag 6, a reply for tag 5 fails the check below and is
            // ignored.
            override fun afterTextChanged(et: Editable?) {
                tag++
                transmaticComponent.transferSetBankQueryRsp = null
                findViewById<TextView>(R.id.bankEt).text = ""
                // Text shorter than 16 characters sends no lookup and leaves the bank empty, which
                // makes save reject it.
                if ((et?.length ?: 0) >= 16) {
                    transmaticComponent.postTransSetBankQueryReq(tag, et.toString()) { tag, transferSetBankQueryRsp ->
                        if (this@AddReceiptAct.tag == tag) {
                            transmaticComponent.transferSetBankQueryRsp = transferSetBankQueryRsp
                            findViewById<TextView>(R.id.bankEt).text =
                                transmaticComponent.transferSetBankQueryRsp?.bankName
                            findViewById<TextView>(R.id.bankEt).invalidate()
                        }
                    }
                }
            }
        })
        // Selects the day tab as the default limit period.
        selectDay()
    }

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.dayTv)) {
            selectDay()
        } else if (v == findViewById<TextView>(R.id.monthTv)) {
            selectMonth()
        } else if (v == findViewById<TextView>(R.id.yearTv)) {
            selectYear()
        } else if (v == findViewById<TextView>(R.id.saveTv)) {
            val name = findViewById<EditText>(R.id.receiptNameEt).text.toString()
            val account = findViewById<EditText>(R.id.accountEt).text.toString()
            // Bank fields come from the most recently applied lookup, which is cleared whenever
            // the account text changes.
            val bankName = transmaticComponent.transferSetBankQueryRsp?.bankName ?: ""
            val bankCode = transmaticComponent.transferSetBankQueryRsp?.bankCode ?: ""
            val bankIcon = transmaticComponent.transferSetBankQueryRsp?.bankIcon ?: ""
            val quota = findViewById<EditText>(R.id.quotaAmtET).text.toString()
            // Checks run in order and the first failing one gives the message; null means every
            // field passed.
            val string = when {
                name.isNullOrBlank() -> {
                    "请输入收款人姓名"
                }
                account.isNullOrBlank() -> {
                    "请输入银行账号"
                }
                // Bank name and code are empty when no lookup result has been applied for the
                // current account text, so both report a wrong account.
                bankName.isNullOrBlank() -> {
                    "请输入正确的银行账号"
                }
                bankCode.isNullOrBlank() -> {
                    "请输入正确的银行账号"
                }
                // The typed text is parsed with BigDecimal, so a value such as 0.00 is rejected as
                // not above zero; the quota is later sent as the typed string, not the parsed
                // number.
                quota.isNullOrBlank() || BigDecimal(quota).toFloat() <= 0 -> {
                    "请输入正确的限额额度"
                }
                quotaType < 1 -> {
                    "请选择限额方式"
                }
                else -> {
                    null
                }
            }
            if (!string.isNullOrBlank()) {
                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show()
                return
            }
            transmaticComponent.postTransferSetAddBankCardReq(
                name,
                account,
                bankName,
                bankCode,
                quotaType,
                quota,
                bankIcon
            ) {
                // The screen closes only when the component invokes this callback.
                finish()
            }
        }
    }

    /**
     * Each select function sets its quotaType code, colours its own tab green with white text and
     * resets the other two to grey.
     */
    fun selectDay() {
        quotaType = 1
        findViewById<TextView>(R.id.dayTv).setBackgroundResource(R.drawable.green_2_round)
        findViewById<TextView>(R.id.dayTv).setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(R.id.monthTv).setBackgroundResource(R.drawable.gray_2_round)
        findViewById<TextView>(R.id.monthTv).setTextColor(resources.getColor(R.color.secondary_txt_color))
        findViewById<TextView>(R.id.yearTv).setBackgroundResource(R.drawable.gray_2_round)
        findViewById<TextView>(R.id.yearTv).setTextColor(resources.getColor(R.color.secondary_txt_color))
    }

    fun selectMonth() {
        quotaType = 3
        findViewById<TextView>(R.id.dayTv).setBackgroundResource(R.drawable.gray_2_round)
        findViewById<TextView>(R.id.dayTv).setTextColor(resources.getColor(R.color.secondary_txt_color))
        findViewById<TextView>(R.id.monthTv).setBackgroundResource(R.drawable.green_2_round)
        findViewById<TextView>(R.id.monthTv).setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(R.id.yearTv).setBackgroundResource(R.drawable.gray_2_round)
        findViewById<TextView>(R.id.yearTv).setTextColor(resources.getColor(R.color.secondary_txt_color))
    }

    fun selectYear() {
        quotaType = 4
        findViewById<TextView>(R.id.dayTv).setBackgroundResource(R.drawable.gray_2_round)
        findViewById<TextView>(R.id.dayTv).setTextColor(resources.getColor(R.color.secondary_txt_color))
        findViewById<TextView>(R.id.monthTv).setBackgroundResource(R.drawable.gray_2_round)
        findViewById<TextView>(R.id.monthTv).setTextColor(resources.getColor(R.color.secondary_txt_color))
        findViewById<TextView>(R.id.yearTv).setBackgroundResource(R.drawable.green_2_round)
        findViewById<TextView>(R.id.yearTv).setTextColor(resources.getColor(R.color.white))
    }

    // Turns a leading "." into "0." and allows at most two decimal places
    fun getFilter(): Array<InputFilter?> {
        return arrayOfNulls<InputFilter?>(1).also {
            it[0] = object : InputFilter {
                override fun filter(
                    source: CharSequence?,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int
                ): CharSequence? {
                    // A lone dot typed into an empty field becomes 0., so the value never starts
                    // with a dot.
                    if (source == "." && dest.toString().length == 0) {
                        return "0."
                    }

                    if (dest.toString().contains(".")) {
                        val index = dest.toString().indexOf(".")
                        val str = dest.toString().substring(index)
                        // The substring includes the dot, so length 3 means two decimals are
                        // already present, for example ".34" from "12.34". Further input after
                        // the dot is then replaced by "".
                        if (str.length == 3 && dstart > index) {
                            return ""
                        }
                    }
                    // Returning null keeps the typed input unchanged, so digits before the dot are
                    // still accepted once two decimals exist, because dstart is then not past the
                    // dot index.
                    return null
                }
            }
        }
    }
}
