/*
 * Wraps the server calls behind an automatic-transfer settings screen. These cover reading and
 * saving the auto-transfer flag and hours; listing, sorting, adding, viewing, deleting and
 * changing the limit of payee bank cards; looking up a card number; fetching a contract URL;
 * legal-person data; and a payment-password check. Each method creates or reuses a request object,
 * attaches a BaseEngine.OnNetworkReqFinish listener, sets params where needed, and calls
 * fetchDataByNetwork. The listener parses the JSON reply with Gson and reports back through the
 * caller's lambda, and many failure paths show a Toast on the held activity. Some results are also
 * kept in public fields (transferDetailRsp, mBankList, hourOfDay and others), which callers should
 * read only after their callback fires.
 */
package com.telrazo.jiayouyuan.component

import android.app.Activity
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.error.VolleyError
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.telrazo.jiayouyuan.bean.LegalPerson
import com.telrazo.jiayouyuan.net.core.BaseEngine
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper
import com.telrazo.jiayouyuan.request.CheckValidPwdRequest
import com.telrazo.jiayouyuan.request.LegalPersonRequest
import com.telrazo.jiayouyuan.request.TransferSetAddBankCardRequest
import com.telrazo.jiayouyuan.request.TransferSetBankDeleteRequest
import com.telrazo.jiayouyuan.request.TransferSetBankDetailRequest
import com.telrazo.jiayouyuan.request.TransferSetBankListRequest
import com.telrazo.jiayouyuan.request.TransferSetBankListSortRequest
import com.telrazo.jiayouyuan.request.TransferSetBankModifyRequest
import com.telrazo.jiayouyuan.request.TransferSetBankQueryRequest
import com.telrazo.jiayouyuan.request.TransferSetContractRequest
import com.telrazo.jiayouyuan.request.TransferSetDetailRequest
import com.telrazo.jiayouyuan.request.TransferSetSaveRequest
import com.telrazo.jiayouyuan.util.LoadingDialog
import com.telrazo.net.RopStatusResult

class TransmaticComponent(val activity:Activity) {
    /**
     * Most request objects are created on first use and reused. Some attach their listener only at
     * creation, others attach it again on every call, and later calls reset params and fetch again.
     */
    private var mTransferSetDetailReq: TransferSetDetailRequest? =null
    private var mTransferSetSaveReq: TransferSetSaveRequest? = null
    private var mTransferSetBankListReq:TransferSetBankListRequest? = null
    private var mTransferSetBankListSortReq:TransferSetBankListSortRequest? = null
    private var mTransferSetAddBankCardReq:TransferSetAddBankCardRequest? = null
    private var mTransferSetBankDetailReq:TransferSetBankDetailRequest? = null
    private var mTransferSetBankDeleteReq:TransferSetBankDeleteRequest? = null
    private var mTransferSetBankModifyReq:TransferSetBankModifyRequest? = null
    private var mTransferSetContractReq:TransferSetContractRequest? = null

     /**
      * Holds the last parsed detail reply. It is replaced on every reply that parses, including
      * ones whose isSuccess is false.
      */
     var transferDetailRsp: TransferSetDetailRequest.TransferSetDetail?=null
     /**
      * Holds the last parsed save reply. It is overwritten on each parsed response from
      * postTransferSetSaveReq.
      */
     var transferSaveRsp: TransferSetSaveRequest.TransferSetSave? = null
    /**
     * Holds the last parsed payee-detail reply. Callers read it after postTransferSetBankDetailReq
     * calls back, because that callback carries no data.
     */
    var transferSetBankDetailRsp:TransferSetBankDetailRequest.TransferSetBankDetail? = null
    var transferSetBankQueryRsp:TransferSetBankQueryRequest.TransferSetBankQuery?=null

    /**
     * Filled only by postTransferSetBankListReq. Each call clears it first, so it stays empty
     * until a successful reply arrives, and it also stays empty after a failure.
     */
    var mBankList = ArrayList<TransferSetBankListRequest.TransferSetBankItem>()

    /**
     * Fetches the auto-transfer setting. It rebuilds hourOfDay from the reply and passes the
     * server's autoFlag to onResult. A network failure only shows a Toast and never calls
     * onResult.
     */
    fun postTransferSetDetailReq(onResult:(Boolean)->Unit){
        // Cleared before the fetch so hours from an earlier reply do not pile up alongside the new
        // ones.
        hourOfDay.clear()
        if(mTransferSetDetailReq == null){
            mTransferSetDetailReq = TransferSetDetailRequest(activity)
            mTransferSetDetailReq?.setListener(object :BaseEngine.OnNetworkReqFinish{
                override fun onSuccess(response: String, request: Request<String>) {
                   try {
                       transferDetailRsp = Gson().fromJson(response, TransferSetDetailRequest.TransferSetDetail::class.java)
                       if(transferDetailRsp!= null && transferDetailRsp!!.isSuccess){
                           transferDetailRsp?.hourOfDay?.forEach {
                              if(it != null){
                                  // Normalises every non-null hour to a form with a colon. For
                                  // example, "8" becomes "8:00", while "9:30" is stored unchanged.
                                  // getHourOfDayString relies on this form.
                                  if (!it.contains(':')){
                                      hourOfDay.add("$it:00")
                                  }else{
                                      hourOfDay.add(it)
                                  }
                              }
                           }
                            // A missing autoFlag counts as false, so the caller cannot tell "off"
                            // apart from "not sent".
                            onResult(transferDetailRsp?.autoFlag?:false)
                       }else{
                           onResult(false)
                       }
                   }catch (e:JsonSyntaxException){
                       e.printStackTrace()
                       onResult(false)
                   }
                }

                override fun onFail(error: VolleyError) {
                    Toast.makeText(activity,VolleyErrorHelper.getMessage(error,activity),Toast.LENGTH_SHORT).show()

                }
            })
        }
        mTransferSetDetailReq?.fetchDataByNetwork()
    }

    /**
     * 保存自动转账设置
     */
    fun postTransferSetSaveReq(setAuto:Boolean,hourOfDay:String,loadingDialog: LoadingDialog?,onResult: (Boolean) -> Unit){
        if(mTransferSetSaveReq == null){
            mTransferSetSaveReq = TransferSetSaveRequest(activity)
        }
        // The listener is replaced on every call, so this call's loadingDialog and onResult are
        // the ones used when the reply comes in.
        mTransferSetSaveReq?.setListener(object :BaseEngine.OnNetworkReqFinish{
            override fun onSuccess(response: String, request: Request<String>) {
                // The dialog is dismissed before parsing, so it closes on every reply, even one
                // that fails to parse.
                loadingDialog?.dismiss()
                try {
                    transferSaveRsp = Gson().fromJson(response, TransferSetSaveRequest.TransferSetSave::class.java)
                    // The result is the server's state field, and false when that field is absent.
                    onResult(transferSaveRsp?.state?:false)
                }catch (e:JsonSyntaxException){
                    e.printStackTrace()
                    onResult(false)
                }
            }

            override fun onFail(error: VolleyError) {
                loadingDialog?.dismiss()
                // Unlike most failure paths here, this one reports false to the caller as well as
                // showing the Toast.
                onResult(false)
                Toast.makeText(activity,VolleyErrorHelper.getMessage(error,activity),Toast.LENGTH_SHORT).show()

            }
        })
        // The params are rebuilt on each call. The hourOfDay argument shadows the property of the
        // same name, so the string sent is the caller's, such as one built by getHourOfDayString.
        var params = TransferSetSaveRequest.TransferSetSaveParams()
        params.autoFlag = setAuto
        params.hourOfDay = hourOfDay
        mTransferSetSaveReq?.setReqParams(params)
        mTransferSetSaveReq?.fetchDataByNetwork()
    }

    /**
     * 获取绑定银行卡列表
     */
    fun postTransferSetBankListReq(onResult: () -> Unit){
        // Cleared before the request, so an adapter bound to mBankList sees an empty list while
        // the fetch is in flight.
        mBankList.clear()
        if(mTransferSetBankListReq == null){
            mTransferSetBankListReq = TransferSetBankListRequest(activity)
            mTransferSetBankListReq?.setListener(object :BaseEngine.OnNetworkReqFinish{
                override fun onSuccess(response: String, request: Request<String>) {
                    try {
                        val rsp = Gson().fromJson(response, TransferSetBankListRequest.TransferSetBankList::class.java)
                        if(rsp != null && rsp.isSuccess){
                            // A null or empty list leaves mBankList empty without any error.
                            if(rsp.list != null && rsp.list.isNotEmpty())
                             mBankList.addAll(rsp.list)
                        }
                    }catch (e:JsonSyntaxException){
                        e.printStackTrace()
                    }finally {
                        // The finally block makes onResult fire on a successful reply, an
                        // unsuccessful one and a parse failure alike, so the caller can always
                        // refresh from mBankList.
                        onResult()
                    }

                }

                override fun onFail(error: VolleyError) {
                    // onResult runs before the Toast, so the caller refreshes even on a network
                    // error.
                    onResult()
                    Toast.makeText(activity,VolleyErrorHelper.getMessage(error,activity),Toast.LENGTH_SHORT).show()
                }
            })
        }
        mTransferSetBankListReq?.fetchDataByNetwork()
    }

    /**
     * 收款人排序
     */
    fun postTransferSetBankListSortReq(ids:String,onResult: () -> Unit){
        if(mTransferSetBankListSortReq == null){
            mTransferSetBankListSortReq = TransferSetBankListSortRequest(activity)
            mTransferSetBankListSortReq?.setListener(object :BaseEngine.OnNetworkReqFinish{
                override fun onSuccess(response: String, request: Request<String>) {
                    // Calls back on any reply without parsing it, so the caller cannot tell
                    // whether the new order was accepted.
                    onResult()
                }

                override fun onFail(error: VolleyError) {
                    onResult()
                    Toast.makeText(activity,VolleyErrorHelper.getMessage(error,activity),Toast.LENGTH_SHORT).show()
                }
            })
        }
        var params = TransferSetBankListSortRequest.TransferSetBankListSortParams()
        // ids is sent exactly as the caller formatted it. This method does no splitting or
        // validation.
        params.ids = ids
        mTransferSetBankListSortReq?.setReqParams(params)
        mTransferSetBankListSortReq?.fetchDataByNetwork()
    }


    /**
     * 查询银行卡
     */
    fun postTransSetBankQueryReq(tag:Int,bankNo:String,onResult: (tag:Int,TransferSetBankQueryRequest.TransferSetBankQuery) -> Unit){
        // A fresh request is built on every call, so several lookups can be in flight at once,
        // each with its own listener and tag.
        val req = TransferSetBankQueryRequest(activity)
            req.setListener(object :BaseEngine.OnNetworkReqFinish{
                override fun onSuccess(response: String, request: Request<String>) {
                   try {
                       val bean = Gson().fromJson(response, TransferSetBankQueryRequest.TransferSetBankQuery::class.java)
                       // Only a successful reply reaches onResult, together with the tag passed
                       // in. The caller uses the tag to match the answer to the lookup that asked
                       // for it. Other replies are dropped without any notice.
                       if(bean != null && bean.isSuccess){
                          onResult(tag,bean)
                       }
                   }catch (e:JsonSyntaxException){
                       e.printStackTrace()
                   }
                }

                // Left empty, so a network failure produces no callback and no Toast.
                override fun onFail(error: VolleyError) {
                }
            })
        val params = TransferSetBankQueryRequest.TransferSetBankQueryParams()
        params.bankNo = bankNo
        req.setReqParams(params)
        req.fetchDataByNetwork()
    }

    /**
     * 添加收款人
     */
    fun postTransferSetAddBankCardReq(holderName:String,bankCardNumber:String,bankName:String,bankCode:String
            ,quotaType:Int,quotaAmt:String,bankIcon:String,onResult: () -> Unit){
        if(mTransferSetAddBankCardReq == null){
            mTransferSetAddBankCardReq = TransferSetAddBankCardRequest(activity)
        }
        // Re-attached on every call so the current onResult is the one invoked.
        mTransferSetAddBankCardReq?.setListener(object :BaseEngine.OnNetworkReqFinish{
            override fun onSuccess(response: String, request: Request<String>) {
                try {
                    val bean = Gson().fromJson(response, TransferSetAddBankCardRequest.TransferSetAddBankCard::class.java)
                    // bean is not null-checked here. A state of null counts as failure, the same
                    // as false.
                    if(bean.isSuccess && bean.state == true){
                        onResult()
                    }else{
                        // The fixed failure text is passed through the String overload of
                        // VolleyErrorHelper.getMessage before it is shown.
                        Toast.makeText(activity,VolleyErrorHelper.getMessage("添加收款人失败",activity),Toast.LENGTH_SHORT).show()
                    }
                }catch (e:JsonSyntaxException){
                    e.printStackTrace()
                    Toast.makeText(activity,VolleyErrorHelper.getMessage("添加收款人失败",activity),Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFail(error: VolleyError) {
                Toast.makeText(activity,VolleyErrorHelper.getMessage(error,activity),Toast.LENGTH_SHORT).show()
            }
        })
        // Every field is copied from the arguments. quotaType is an Int here, unlike the String
        // used in postTransferSetBankModifyReq.
        val params = TransferSetAddBankCardRequest.TransferSetAddBankCardParams()
        params.holderName = holderName
        params.bankCardNumber = bankCardNumber
        params.bankName = bankName
        params.bankCode = bankCode
        params.quotaType = quotaType
        params.quotaAmt = quotaAmt
        params.bankIcon = bankIcon
        mTransferSetAddBankCardReq?.setReqParams(params)
        mTransferSetAddBankCardReq?.fetchDataByNetwork()
    }

    /**
     * 请求收款人详情
     */
    fun postTransferSetBankDetailReq(id:String,onResult: () -> Unit){
        if(mTransferSetBankDetailReq == null){
            mTransferSetBankDetailReq = TransferSetBankDetailRequest(activity)
        }
        // Re-attached on every call so each detail request reports through its own onResult.
        mTransferSetBankDetailReq?.setListener(object :BaseEngine.OnNetworkReqFinish{
            override fun onSuccess(response: String, request: Request<String>) {
                try {
                    transferSetBankDetailRsp = Gson().fromJson(response, TransferSetBankDetailRequest.TransferSetBankDetail::class.java)
                    // onResult carries no data. The caller reads transferSetBankDetailRsp, and
                    // only a successful reply triggers the callback.
                    if(transferSetBankDetailRsp != null &&transferSetBankDetailRsp!!.isSuccess ){
                        onResult()
                    }
                }catch (e:JsonSyntaxException){
                    e.printStackTrace()
                }
            }

            override fun onFail(error: VolleyError) {
                Toast.makeText(activity,VolleyErrorHelper.getMessage(error,activity),Toast.LENGTH_SHORT).show()
            }
        })
        val params = TransferSetBankDetailRequest.TransferSetBankDetailParams()
        params.id = id
        mTransferSetBankDetailReq?.setReqParams(params)
        mTransferSetBankDetailReq?.fetchDataByNetwork()
    }

    /**
     * 请求删除收款人
     */
    fun postTransferSetBankDeleteReq(id:String,onResult: () -> Unit){
        if(mTransferSetBankDeleteReq == null){
            mTransferSetBankDeleteReq = TransferSetBankDeleteRequest(activity)
        }
        mTransferSetBankDeleteReq?.setListener(object :BaseEngine.OnNetworkReqFinish{
            override fun onSuccess(response: String, request: Request<String>) {
               try {
                   val bean = Gson().fromJson(response, TransferSetBankDeleteRequest.TransferSetBankDelete::class.java)
                   // onResult runs only when both isSuccess and state are true. The return skips
                   // the failure Toast below.
                   if(bean != null && bean.isSuccess){
                      if(bean.state){
                         onResult()
                          return
                      }
                   }
                   // Shown for a null bean, an unsuccessful reply or a false state. A parse
                   // failure shows nothing.
                   Toast.makeText(activity,"删除失败，请稍后重试",Toast.LENGTH_SHORT).show()
               }catch (e:JsonSyntaxException){
                   e.printStackTrace()
               }
            }

            override fun onFail(error: VolleyError) {
                Toast.makeText(activity,VolleyErrorHelper.getMessage(error,activity),Toast.LENGTH_SHORT).show()
            }
        })
        val params = TransferSetBankDeleteRequest.TransferSetBankDeleteParams()
        params.id = id
        mTransferSetBankDeleteReq?.setReqParams(params)
        mTransferSetBankDeleteReq?.fetchDataByNetwork()
    }

    /**
     * 请求修改限额
     */
    fun postTransferSetBankModifyReq(id:String,quotaType:String,quotaAmy:String,onResult: () -> Unit){
        if(mTransferSetBankModifyReq == null){
            mTransferSetBankModifyReq = TransferSetBankModifyRequest(activity)
        }
        // Re-attached on every call so the current onResult is used.
        mTransferSetBankModifyReq?.setListener(object :BaseEngine.OnNetworkReqFinish{
            override fun onSuccess(response: String, request: Request<String>) {
                try {
                    val bean = Gson().fromJson(response, TransferSetBankModifyRequest.TransferSetBankModify::class.java)
                    if(bean != null && bean.isSuccess){
                        if(bean.state){
                            onResult()
                            return
                        }
                    }
                    // Reached when the bean is null, unsuccessful or has a false state. A JSON
                    // parse error only prints its stack trace.
                    Toast.makeText(activity,"修改失败，请稍后重试",Toast.LENGTH_SHORT).show()
                }catch (e:JsonSyntaxException){
                    e.printStackTrace()
                }
            }

            override fun onFail(error: VolleyError) {
                Toast.makeText(activity,VolleyErrorHelper.getMessage(error,activity),Toast.LENGTH_SHORT).show()
            }
        })
        val params = TransferSetBankModifyRequest.TransferSetBankModifyParams()
        params.id = id
        params.quotaType = quotaType
        // The quotaAmy argument is sent as quotaAmt. quotaType goes out as a String.
        params.quotaAmt = quotaAmy
        mTransferSetBankModifyReq?.setReqParams(params)
        mTransferSetBankModifyReq?.fetchDataByNetwork()
    }

    /**
     * 请求查询自动转账电子协议
     */
    fun postTransferSetContractReq(onResult: (url:String) -> Unit){
        // The listener is attached only when the request is first created. Repeated calls just
        // fetch again.
        if(mTransferSetContractReq == null){
            mTransferSetContractReq = TransferSetContractRequest(activity)
            mTransferSetContractReq?.setListener(object :BaseEngine.OnNetworkReqFinish{
                override fun onSuccess(response: String, request: Request<String>) {
                   try {
                       val bean = Gson().fromJson(response, TransferSetContractRequest.TransferSetContract::class.java)
                       if(bean != null && bean.isSuccess){
                           // Passes autoTransferContractUrl to the caller as it arrives, with no
                           // check for a null or empty value.
                           onResult(bean.autoTransferContractUrl)
                       }
                   }catch (e:JsonSyntaxException){
                       e.printStackTrace()
                   }
                }

                override fun onFail(error: VolleyError) {
                    Toast.makeText(activity,VolleyErrorHelper.getMessage(error,activity),Toast.LENGTH_SHORT).show()
                }
            })
        }
        mTransferSetContractReq?.fetchDataByNetwork()
    }

    /**
     * Filled by postTransferSetDetailReq with colon-form hours, such as "8:00" or "9:30". It is
     * read by getHourOfDayString and by callers.
     */
    val hourOfDay = ArrayList<String>()
    /**
     * Joins hourOfDay into a comma-separated string and strips every ":00". For example, ["8:00",
     * "9:30", "20:00"] gives "8,9:30,20". An empty list gives an empty string.
     */
    fun getHourOfDayString():String{
        val buffer = StringBuffer()
        hourOfDay.forEachIndexed {index,time ->
            if(time.contains(":")){
               // replace removes every ":00" in the entry, so "10:00" becomes "10" while "9:30" is
               // kept whole.
               buffer.append(time.replace(":00",""))
            }else{
                buffer.append(time)
            }
            // A comma is added after every entry except the last, so the result never has a
            // trailing comma.
            if(index != hourOfDay.size-1){
               buffer.append(',')
            }
        }
        return buffer.toString()
    }

    fun postLegalPersonReq(onResult: (LegalPerson) -> Unit) {
        // Built fresh on each call instead of being cached like the transfer requests above.
        val request = LegalPersonRequest(activity)
        request.setListener(object : BaseEngine.OnNetworkReqFinish {
            override fun onSuccess(response: String, request: Request<String>) {
                try {
                    val bean = Gson().fromJson(response, LegalPerson::class.java)
                    // bean is not null-checked. An unsuccessful reply shows the server's errorMsg
                    // instead of calling onResult.
                    if (bean.isSuccess) {
                        onResult(bean)
                    } else {
                        Toast.makeText(activity, bean.errorMsg, Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JsonSyntaxException) {
                    // A malformed reply gets a fixed Toast, and onResult is not called.
                    Toast.makeText(activity, "查询法人信息失败", Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }

            override fun onFail(error: VolleyError) {
                // Every network failure shows the same fixed message, instead of going through
                // VolleyErrorHelper as the other methods do.
                Toast.makeText(activity, "网络状况不佳，请稍后重试", Toast.LENGTH_SHORT).show()
            }
        })
        request.fetchDataByNetwork()
    }

    /**
     * 校验支付密码
     */
    fun checkValidPassword(onResult: (Boolean) -> Unit) {
        // A fresh request per call, with no params set here.
        val request = CheckValidPwdRequest(activity)
        request.setListener(object : BaseEngine.OnNetworkReqFinish {
            override fun onSuccess(response: String, request: Request<String>) {
                try {
                    val bean = Gson().fromJson(response, RopStatusResult::class.java)
                    if (bean.isSuccess) {
                        // onResult gets the server's state, which may be true or false, but only
                        // when the reply is successful. Other replies only show a Toast, so the
                        // caller may get no callback at all.
                        onResult(bean.state)
                    } else {
                        Toast.makeText(activity, bean.errorMsg, Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JsonSyntaxException) {
                    Toast.makeText(activity, "查询支付密码失败", Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }

            override fun onFail(error: VolleyError) {
                // A network failure only shows a Toast and does not call onResult.
                Toast.makeText(activity, VolleyErrorHelper.getMessage(error, activity), Toast.LENGTH_SHORT).show()
            }

        })
        request.fetchDataByNetwork()
    }
}
