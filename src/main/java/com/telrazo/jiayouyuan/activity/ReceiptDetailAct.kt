/*
 * Shows one payee's bank account details and lets the user change its transfer quota or delete the
 * payee. onCreate reads the "id" extra and calls refreshPage, which requests the detail from
 * TransmaticComponent and fills the labels from its transferSetBankDetailRsp inside the callback.
 * The modify button opens a bottom popup that is built once and reused. Each time it opens, it is
 * preset from the last loaded response, and the type picked in it is kept in quotaType until
 * confirm sends it with the amount. Deletion is an Otto subscription that asks for confirmation
 * first and finishes the activity once the delete request's callback runs.
 */
package com.telrazo.jiayouyuan.activity

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.squareup.otto.Subscribe
import com.telrazo.jiayouyuan.R
import com.telrazo.jiayouyuan.component.TransmaticComponent
import com.telrazo.jiayouyuan.frg.TitleFragment
import com.telrazo.jiayouyuan.util.AlignedTextUtils
import com.telrazo.jiayouyuan.util.MoneyUtil
import com.telrazo.jiayouyuan.util.TwoBtnDialog

import java.math.BigDecimal

class ReceiptDetailAct:BaseActivity(), View.OnClickListener {

    /**
     * Created lazily on first use. It also holds the last detail response, which both refreshPage
     * and showModifyPop read.
     */
    val transmaticComponent by lazy { TransmaticComponent(this) }
    /**
     * Payee id from the launching intent. While it is null, refreshPage requests nothing,
     * onDeleteClick returns at once and confirm sends no modify request.
     */
    var id:String? = null
    /**
     * Built on the first showModifyPop call and kept, so its listeners and input filter are
     * attached only once.
     */
    var popupWindow: PopupWindow? = null

    /**
     * Quota type chosen in the popup and sent on confirm. "0" matches none of switchType's cases,
     * so no button is highlighted for it.
     */
    var quotaType = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The TitleButton passed here is the same type that onDeleteClick subscribes to.
        supportFragmentManager.beginTransaction().replace(R.id.titleFl,TitleFragment.build("收款人详情",true,TitleFragment.TitleButton("删除"))).commit()
        setContentView(R.layout.receipt_detail_act)
        findViewById<TextView>(R.id.modifyTv).setOnClickListener(this)
        val headTv2 = findViewById<TextView>(R.id.headTv2)
        headTv2.text = AlignedTextUtils.formatTextNo("账号")
        val headTv3 = findViewById<TextView>(R.id.headTv3)
        headTv3.text = AlignedTextUtils.formatTextNo("银行")
        id = intent.getStringExtra("id")

        refreshPage()

    }

    fun refreshPage() {
        // The callback takes no argument and reads the stored response, so every label shows the
        // latest successful detail.
        if (id!=null) transmaticComponent.postTransferSetBankDetailReq(id!!) {
            val nameTv = findViewById<TextView>(R.id.receiptNameEt)
            nameTv.text = transmaticComponent.transferSetBankDetailRsp?.holderName
            val accountEt = findViewById<TextView>(R.id.accountEt)
            accountEt.text = transmaticComponent.transferSetBankDetailRsp?.bankCardNumber
            val bankEt = findViewById<TextView>(R.id.bankEt)
            bankEt.text = transmaticComponent.transferSetBankDetailRsp?.bankName
            val limitTypeTv = findViewById<TextView>(R.id.limitTypeTv)//1-日；2-周；3-月；4-年
            // Type "2" can be displayed here, but the popup only offers "1", "3" and "4".
            limitTypeTv.text = when(transmaticComponent.transferSetBankDetailRsp?.quotaType) {
                "1"-> "按日限额"
                "2"-> "按周限额"
                "3"-> "按月限额"
                "4"-> "按年限额"
                else -> "未知类型"
            }
            val limitTv = findViewById<TextView>(R.id.limitTv)
            limitTv.text = "¥" + MoneyUtil.format( transmaticComponent.transferSetBankDetailRsp?.quotaAmt)
        }
    }

    override fun onClick(v: View?) {
        // Compares the clicked view to modifyTv by equality. Only modifyTv has this listener set.
        when(v) {
            findViewById<TextView>(R.id.modifyTv)->showModifyPop(findViewById<TextView>(R.id.modifyTv))
        }
    }

    @Subscribe
    fun onDeleteClick(deleteBtn: TitleFragment.TitleButton){
        // Copies id into a non-null local so the later dialog and request callbacks do not need to
        // re-check the mutable field.
        val accountId = id ?: return

        val twoBtnDialog = TwoBtnDialog(this)
        twoBtnDialog.setMessage("是否删除该收款人")
        twoBtnDialog.setPositiveBtn("删除",object :TwoBtnDialog.OnBtnClickLisenner{
            override fun OnBtnClick(di: DialogInterface) {
                // The activity closes only from the request callback, so it stays open until that
                // callback runs.
                transmaticComponent.postTransferSetBankDeleteReq(accountId){
                    finish()
                }
            }
        })
        // Empty listener: this handler adds no action beyond whatever TwoBtnDialog does on a
        // click.
        twoBtnDialog.setNegativeBtn("取消",object :TwoBtnDialog.OnBtnClickLisenner{
            override fun OnBtnClick(di: DialogInterface) {
            }
        })
        twoBtnDialog.show()
    }

    private fun showModifyPop(view: View) {
        if (popupWindow == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.view_modify_limit, null)
            popupWindow = PopupWindow(view)
            popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow?.setBackgroundDrawable(ColorDrawable())
            // Focusable so that the amount EditText inside the popup can take keyboard input.
            popupWindow?.isFocusable = true
            // Undoes the dimming applied by backgroundAlpha(0.5f) each time the popup opens.
            popupWindow?.setOnDismissListener { backgroundAlpha(1f) }
            popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow?.animationStyle = R.style.pop_translate_top_buttom

            val cancelBtn = view.findViewById<View>(R.id.cancelTv)
            val confirmTv = view.findViewById<View>(R.id.confirmTv)
            cancelBtn.setOnClickListener { popupWindow?.dismiss() }
            confirmTv.setOnClickListener {
                val amountTv = view.findViewById<EditText>(R.id.inputEt)
                val amount = amountTv?.text?.toString()
                // Rejects blank text and any value that is not above zero. For example, "0.00"
                // gives 0f and is refused, while "0.01" passes.
                if(amount==null || amount.isBlank() || BigDecimal(amount).toFloat() <=0 ){
                    Toast.makeText(activity,"请输入正确的限额额度",Toast.LENGTH_SHORT).show()

                }else
                if (id!=null) transmaticComponent.postTransferSetBankModifyReq(id!!,quotaType,amount){
                        // Reloads the detail so the labels and the next popup preset show the
                        // modified quota.
                        refreshPage()
                        popupWindow?.dismiss()
                    }

            }

            // Day maps to "1", month to "3" and year to "4", the same codes that switchType
            // highlights.
            val dayQuotaTypeTv = view.findViewById<TextView>(R.id.dayQuotaTypeTv)
            val monthQuotaTypeTv = view.findViewById<TextView>(R.id.monthQuotaTypeTv)
            val yearQuotaTypeTv = view.findViewById<TextView>(R.id.yearQuotaTypeTv)

            dayQuotaTypeTv.setOnClickListener { switchType("1",
                view.findViewById<TextView>(R.id.dayQuotaTypeTv),
                view.findViewById<TextView>(R.id.monthQuotaTypeTv),
                view.findViewById<TextView>(R.id.yearQuotaTypeTv)
            ) }
            monthQuotaTypeTv.setOnClickListener { switchType("3",
                view.findViewById<TextView>(R.id.dayQuotaTypeTv),
                view.findViewById<TextView>(R.id.monthQuotaTypeTv),
                view.findViewById<TextView>(R.id.yearQuotaTypeTv))
            }
            yearQuotaTypeTv.setOnClickListener { switchType("4",
                view.findViewById<TextView>(R.id.dayQuotaTypeTv),
                view.findViewById<TextView>(R.id.monthQuotaTypeTv),
                view.findViewById<TextView>(R.id.yearQuotaTypeTv))
            }

            val inputEt = view.findViewById<EditText>(R.id.inputEt)
            inputEt.filters = getFilter()

        }
        // Dims the activity window while the popup is shown. The dismiss listener restores it to
        // 1.
        backgroundAlpha(0.5f)
        // This local shadows the field. switchType then copies the loaded type into the field, so
        // an unchanged selection is resent as it was loaded.
        val quotaType = transmaticComponent.transferSetBankDetailRsp?.quotaType?:"0"
        val dayQuotaTypeTv = popupWindow?.contentView?.findViewById<TextView>(R.id.dayQuotaTypeTv)
        val monthQuotaTypeTv = popupWindow?.contentView?.findViewById<TextView>(R.id.monthQuotaTypeTv)
        val yearQuotaTypeTv = popupWindow?.contentView?.findViewById<TextView>(R.id.yearQuotaTypeTv)
        switchType(quotaType ,dayQuotaTypeTv,monthQuotaTypeTv,yearQuotaTypeTv)

        // A loaded amount is rounded half-up to two places, so "12.345" shows as "12.35" and
        // "1000" as "1000.00". The preset text then fits the two-decimal input filter.
        val amount = transmaticComponent.transferSetBankDetailRsp?.quotaAmt?:""
        // no amount loaded yet: leave the input empty instead of parsing ""
        val formatAmount = if (amount.isBlank()) "" else BigDecimal(amount).setScale(2,BigDecimal.ROUND_HALF_UP).toString()
        val inputEt = popupWindow?.contentView?.findViewById<EditText>(R.id.inputEt)
        inputEt?.setText(formatAmount)
        // Here `view` is the method parameter (modifyTv), because the inflated view declared
        // inside the if block is out of scope at this point.
        popupWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }


    /**
     * First resets all three buttons to gray, then turns the one matching type green. An unmatched
     * type such as "0" or "2" leaves all of them gray. Null views are skipped, which lets the
     * popup lookups pass nullable results.
     */
    private fun switchType(type:String,dayQuotaTypeTv:TextView?,monthQuotaTypeTv:TextView?,yearQuotaTypeTv:TextView?) {
        quotaType = type

        dayQuotaTypeTv?.setBackgroundResource(R.drawable.gray_2_round)
        dayQuotaTypeTv?.setTextColor(resources.getColor(R.color.secondary_txt_color))
        monthQuotaTypeTv?.setBackgroundResource(R.drawable.gray_2_round)
        monthQuotaTypeTv?.setTextColor(resources.getColor(R.color.secondary_txt_color))
        yearQuotaTypeTv?.setBackgroundResource(R.drawable.gray_2_round)
        yearQuotaTypeTv?.setTextColor(resources.getColor(R.color.secondary_txt_color))
        when(type){
            "1"->{
                dayQuotaTypeTv?.setBackgroundResource(R.drawable.green_2_round)
                dayQuotaTypeTv?.setTextColor(resources.getColor(R.color.white))

            }
            "3"->{
                monthQuotaTypeTv?.setBackgroundResource(R.drawable.green_2_round)
                monthQuotaTypeTv?.setTextColor(resources.getColor(R.color.white))

            }
            "4"->{
                yearQuotaTypeTv?.setBackgroundResource(R.drawable.green_2_round)
                yearQuotaTypeTv?.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

    fun getFilter():Array<InputFilter>{
        // "." on empty input becomes "0.", and at most two decimal places are allowed
        val filter = object :InputFilter{
            // The dot-to-"0." case applies only when "." is typed into completely empty text.
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): String? {
                if (source=="." && dest.toString().length==0)
                    return "0."

                if (dest.toString().contains(".")){
                    // Rebuilds the text as it would be after the edit. For example, with dest
                    // "5.6" and "7" inserted at 3, the result is "5.67", endStr is ".67" (length
                    // 3) and the edit is accepted.
                    val result = dest.toString().substring(0, dstart) + (source?.subSequence(start, end) ?: "") + dest.toString().substring(dend)
                    val index = result.indexOf(".")
                    val endStr = if (index >= 0) result.substring(index) else ""
                    // The text from the dot onward in the edited result is more than three
                    // characters when it would hold over two decimals, for example ".345". Returning
                    // "" rejects the edit, and returning null keeps the source as typed.
                    if (endStr.length>3)
                        return ""
                }
                return null
            }

        }
        // Assigning this array to EditText.filters replaces any filters the layout had set.
        return arrayOf(filter)
    }
}
