/*
 * Shows and edits the automatic transfer settings, with all data and network calls going through
 * TransmaticComponent. On each resume, refreshPage fetches the setting detail, then sets the
 * switch, the settings group and the transfer time rows. If the feature is on, it also loads the
 * receiving bank accounts. The adapter reads transmaticComponent.mBankList directly and reorders
 * it in place while a row is dragged; on drop, the new order is sent as comma-joined ids and the
 * list is reloaded. The last row is an add footer that can neither be dragged nor dropped onto.
 */
package com.telrazo.jiayouyuan.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.ImageLoader
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.telrazo.jiayouyuan.R
import com.telrazo.jiayouyuan.component.TransmaticComponent
import com.telrazo.jiayouyuan.frg.TitleFragment
import com.telrazo.jiayouyuan.request.TransferSetBankListRequest
import com.telrazo.jiayouyuan.util.LoadingDialog
import com.telrazo.jiayouyuan.util.MyApp
import com.telrazo.jiayouyuan.util.MoneyUtil
import com.telrazo.jiayouyuan.util.TwoBtnDialog
import com.telrazo.net.Rop
import com.telrazo.volley.BaseVolley

class AutoTransAct : BaseActivity() {
    /**
     * Built on first access with this activity; it performs the requests and holds the state
     * (mBankList, hourOfDay) that the screen and the adapter both read.
     */
    val transmaticComponent by lazy { TransmaticComponent(this) }

    /**
     * Made non-cancelable in onCreate, so the user cannot dismiss it by back press or outside
     * touch; it is shown before the switch save request and handed to that request.
     */
    val mLoadingDialog by lazy { LoadingDialog(this) }

    /**
     * Nullable because it is only created in onCreate; refreshBankList reaches it with a safe
     * call.
     */
    var receiptAdapter: ReceiptAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_auto_trans)
        supportFragmentManager.beginTransaction().replace(R.id.titleFl,
                TitleFragment.build("自动转账", true)).commit()
        mLoadingDialog.setCanceledOnTouchOutside(false)
        mLoadingDialog.setCancelable(false)

        findViewById<ConstraintLayout>(R.id.timerCl).setOnClickListener {
            val intent = Intent(this, TimerReceiptAct::class.java)
            startActivity(intent)
        }

        // The agreement URL is requested first, and AgreementActivity opens only in the callback,
        // with the URL and title passed as extras.
        findViewById<TextView>(R.id.autoTransTV_url).setOnClickListener {
            transmaticComponent.postTransferSetContractReq {
                val intent = AgreementActivity.intentBuilder(this)
                intent.putExtra("url", it)
                intent.putExtra("title", "自动转账委托协议")
                startActivity(intent)
            }
        }

        receiptAdapter = ReceiptAdapter()
        // Dragging starts only on long press, not on move; enabling the can-drop check makes the
        // manager consult onCheckCanDrop, which keeps the footer row fixed.
        var mRecyclerViewDragDropManager = RecyclerViewDragDropManager()
        mRecyclerViewDragDropManager?.setInitiateOnMove(false)
        mRecyclerViewDragDropManager?.setInitiateOnLongPress(true)
        mRecyclerViewDragDropManager?.setCheckCanDropEnabled(true)
        findViewById<RecyclerView>(R.id.receiptRv).layoutManager = LinearLayoutManager(this)
        // The RecyclerView gets the wrapped adapter, not receiptAdapter itself, so the manager can
        // intercept drag events and item moves.
        findViewById<RecyclerView>(R.id.receiptRv).adapter = mRecyclerViewDragDropManager.createWrappedAdapter(receiptAdapter!!)
        mRecyclerViewDragDropManager.attachRecyclerView(findViewById(R.id.receiptRv))


    }

    /**
     * Refreshing here rather than in onCreate picks up changes made in the timer, detail or
     * authentication screens when the user returns.
     */
    override fun onResume() {
        super.onResume()
        refreshPage()
    }

    private fun addTimeView(): View {
        val view = layoutInflater.inflate(R.layout.item_time, null)
        return view
    }

    private fun refreshPage() {
        // Old time rows are cleared first, so repeated refreshes do not stack duplicate rows.
        findViewById<LinearLayout>(R.id.time_ll).removeAllViews()
        // Replaces the previous save listener with an empty one, so setting isChecked in the
        // callback below does not trigger another save and refresh.
        findViewById<SwitchButton>(R.id.autoSwitch).setOnCheckedChangeListener { _, _ ->

        }

        // success tells whether automatic transfer is currently enabled; it drives the switch, the
        // group and the prefix text alike.
        transmaticComponent.postTransferSetDetailReq { success ->
            //是否已经开通自动转账功能
            //已经开通
            if (success) {
                findViewById<SwitchButton>(R.id.autoSwitch).isChecked = true
            } else {
                findViewById<SwitchButton>(R.id.autoSwitch).isChecked = false
            }

            //是否已经开通自动转账功能
            findViewById<Group>(R.id.autoGroup).visibility =
                    if (success) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

            //转账至收款账号前置文本隐藏
            findViewById<TextView>(R.id.receiptTv2).visibility = if (success) View.VISIBLE else View.GONE

            // Attached only after isChecked has been set, so only a user toggle reaches it. It
            // shows the dialog, saves the new state with the current hour string, then reruns
            // refreshPage to rebuild the whole page.
            findViewById<SwitchButton>(R.id.autoSwitch).setOnCheckedChangeListener { compoundButton, b ->
                mLoadingDialog.show()
                transmaticComponent.postTransferSetSaveReq(b, transmaticComponent.getHourOfDayString(),mLoadingDialog) {
                    refreshPage()
                }
            }

            if (success) {

                //更改自动转账设置
                val time_view = findViewById<LinearLayout>(R.id.time_ll).parent as View

                //更改转账时间
                if (!transmaticComponent.hourOfDay.isEmpty()) {
                    findViewById<TextView>(R.id.openStateTv).text = "已设置"
                    time_view.visibility = View.VISIBLE
                    for (hour in transmaticComponent.hourOfDay) {
                        val time_item = addTimeView()
                        time_item.findViewById<TextView>(R.id.timeTv).text = hour
                        findViewById<LinearLayout>(R.id.time_ll).addView(time_item)
                    }

                } else {
                    time_view.visibility = View.GONE
                    findViewById<TextView>(R.id.openStateTv).text = "未设置"

                }

                // Bank accounts are loaded only while the feature is enabled.
                refreshBankList()
            }
        }

    }

    /**
     * The component reloads mBankList, and the callback then redraws every row from it.
     */
    private fun refreshBankList() {
        transmaticComponent.postTransferSetBankListReq {
            receiptAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Rows 0 to size-1 are bank accounts from mBankList, and the final row is the add footer.
     */
    inner class ReceiptAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
            DraggableItemAdapter<RecyclerView.ViewHolder> {

        init {
            // Stable ids let the drag-and-drop wrapper track rows while they move.
            setHasStableIds(true)
        }

        /**
         * Type 1 is the footer; with three accounts, positions 0 to 2 are type 0 and position 3 is
         * type 1.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == itemCount - 1) 1 else 0
        }

        /**
         * The account id is parsed as a Long; a null or non-numeric id falls back to 0, and the
         * footer also gets 0.
         */
        override fun getItemId(position: Int): Long {
            return  if (position < itemCount - 1) try {
                transmaticComponent.mBankList[position].id!!.toLong()
            } catch (e: Exception) {
                0L
            } else 0L

        }

        /**
         * Views are inflated without a parent, so MATCH_PARENT width and WRAP_CONTENT height are
         * set explicitly; layout params from the XML root are not applied in that case.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val view = LayoutInflater.from(this@AutoTransAct).inflate(R.layout.item_receipt, null, false)
                val lp = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT)
                view.layoutParams = lp
                ReceiptItemViewHolder(view)
            } else {
                val view = LayoutInflater.from(this@AutoTransAct).inflate(R.layout.item_add_receipt, null, false)
                val lp = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT)
                view.layoutParams = lp
                BottomItemViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ReceiptItemViewHolder) {

                Log.e("数据",position.toString()+":"+transmaticComponent.mBankList[position].holderName)
                // itemCount - 2 is the last account row, so its divider is hidden; with three
                // accounts, itemCount is 4 and position 2 has no line.
                if (position == itemCount - 2) {
                    holder.lineView.visibility = View.GONE
                } else {
                    holder.lineView.visibility = View.VISIBLE
                }

                // The icon URL is resolved through Rop and loaded with Volley's ImageLoader, which
                // shows the default bank drawable while loading and on error.
                BaseVolley.getImageLoader(this@AutoTransAct).get(Rop.getUrl(this@AutoTransAct, transmaticComponent.mBankList[position].bankIcon),
                        ImageLoader.getImageListener(holder.bankIcon, R.drawable.ico_yhmr_80, R.drawable.ico_yhmr_80))
                holder.userName.text = transmaticComponent.mBankList[position].holderName
                // The text shows the bank name and the last four characters of the card number,
                // for example a card ending in 1234 appears as "Name (1234)".
                holder.bankName.text = "${transmaticComponent.mBankList[position].bankName} (${transmaticComponent.mBankList[position].bankCardNumber.substring(transmaticComponent.mBankList[position].bankCardNumber.length - 4, transmaticComponent.mBankList[position].bankCardNumber.length)})"
                // quotaType codes "1" to "4" map to daily, weekly, monthly and yearly limit
                // labels; any other value gets the unknown label.
                holder.quotaMark.text = when (transmaticComponent.mBankList[position].quotaType) {
                    "1" -> "按日限额"
                    "2" -> "按周限额"
                    "3" -> "按月限额"
                    "4" -> "按年限额"
                    else -> "未知限额"
                }
                holder.quotaMoney.text = "¥${MoneyUtil.format(transmaticComponent.mBankList[position].quotaAmt?.toString())}"
                // Opens the detail screen with this account's id under the "id" extra.
                holder.itemView.setOnClickListener {
                    val intent = Intent(this@AutoTransAct, ReceiptDetailAct::class.java)
                    intent.putExtra("id", transmaticComponent.mBankList[position].id)
                    startActivity(intent)
                }

            } else if (holder is BottomItemViewHolder) {
                // The footer tap runs a chain of checks: fetch the legal person, continue only if
                // the phone is not blank, then check the payment password; if a password exists,
                // authentication opens, otherwise a dialog offers to set one.
                holder.itemView.setOnClickListener {
                    transmaticComponent.postLegalPersonReq { legalPerson ->
                        if (legalPerson.phone.isNotBlank()) {
                            transmaticComponent.checkValidPassword { checkPwd ->
                                if (checkPwd) {
                                    val intent = Intent(this@AutoTransAct, AuthenticationAct::class.java)
                                    startActivity(intent)
                                } else {
                                    val builder = TwoBtnDialog(activity)
                                    builder.message = "你还未设置支付密码，不能进行下一步操作，现在去设置吧！"
                                    builder.setPositiveBtn("去设置", TwoBtnDialog.OnBtnClickLisenner {
                                        // The password flow starts at phone check in init mode,
                                        // with the legal person's phone; before that,
                                        // WalletActivity's class name is stored in
                                        // MyApp.pwdCallbackClassName.
                                        val intent = Intent(CheckPhoneActivity.intentBuilder(activity))
                                        MyApp.pwdCallbackClassName = WalletActivity.buildIntent(activity).component?.className
                                        intent.putExtra("phone", legalPerson.phone)
                                        intent.putExtra("mode", SetPwdActivity.INIT_MODE)
                                        startActivity(intent)
                                    })
                                    builder.setNegativeBtn("下次再说", TwoBtnDialog.OnBtnClickLisenner {
                                        it.dismiss()
                                    })
                                    builder.show()
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * The extra row is the footer, so an empty list still shows one row.
         */
        override fun getItemCount(): Int {
            return transmaticComponent.mBankList.size + 1
        }

        /**
         * The footer cannot start a drag.
         */
        override fun onCheckCanStartDrag(holder: RecyclerView.ViewHolder, position: Int, x: Int, y: Int): Boolean {
            return position != itemCount -1
        }

        override fun onItemDragStarted(position: Int) {

        }

        /**
         * The entry is moved in the shared list itself, so later binds and the sort request see
         * the new order; moving 0 to 2 in [A, B, C] gives [B, C, A].
         */
        override fun onMoveItem(fromPosition: Int, toPosition: Int) {
            val item = transmaticComponent.mBankList.removeAt(fromPosition)
            transmaticComponent.mBankList.add(toPosition, item)
        }

        /**
         * Dropping onto the footer is refused, so no account can land after it.
         */
        override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
            return dropPosition != itemCount -1
        }

        /**
         * Joins every id in the current order without a trailing comma, for example ids 5, 8 and 3
         * give "5,8,3". The request is sent whatever result is, then the list is reloaded from the
         * server.
         */
        override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
            val buffer = StringBuffer()
            transmaticComponent.mBankList.forEachIndexed { index, dataBeanX ->
                buffer.append(transmaticComponent.mBankList[index].id)
                if (index != transmaticComponent.mBankList.size - 1)
                    buffer.append(",")
            }
            transmaticComponent.postTransferSetBankListSortReq(buffer.toString()) {
                refreshBankList()
            }
        }

        /**
         * Returning null places no range limit; the footer stays fixed only through the two check
         * methods.
         */
        override fun onGetItemDraggableRange(holder: RecyclerView.ViewHolder, position: Int): ItemDraggableRange? {
            return null
        }


        /**
         * Extends the library's draggable holder, which tracks drag state; each view is looked up
         * lazily on first access.
         */
        inner class ReceiptItemViewHolder(view: View) : AbstractDraggableItemViewHolder(view) {
            val lineView: View by lazy { view.findViewById<View>(R.id.line) }
            val bankIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.bankIcon) }
            val userName: TextView by lazy { view.findViewById<TextView>(R.id.nameTv) }
            val bankName: TextView by lazy { view.findViewById<TextView>(R.id.bankNameTv) }
            val quotaMark: TextView by lazy { view.findViewById<TextView>(R.id.markTv) }
            val quotaMoney: TextView by lazy { view.findViewById<TextView>(R.id.moneyTv) }
        }

        /**
         * Holds no views; its click handling is set in onBindViewHolder.
         */
        inner class BottomItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        }
    }
}
