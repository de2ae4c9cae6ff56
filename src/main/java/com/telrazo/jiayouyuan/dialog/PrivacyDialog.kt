/*
 * Shows a full-screen consent dialog that cannot be cancelled. Its body text comes from a string
 * resource and carries four green, clickable ranges, each opening AgreementActivity with a url and
 * title extra. The agree button dismisses the dialog and then notifies the SureClickListener. The
 * listener can be set through the public property or through setDialogListener. If none is set,
 * the dialog simply closes.
 */
package com.telrazo.jiayouyuan.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.telrazo.jiayouyuan.R
import com.telrazo.jiayouyuan.activity.AgreementActivity
import com.telrazo.jiayouyuan.util.MyApp
import kotlinx.android.synthetic.main.dialog_privacy.*

class PrivacyDialog(context: Context) :
    Dialog(context,R.style.PrivacyDialog) {

    // Null until a caller assigns it. It is read only when agree is tapped, so assigning it after
    // show() still works as long as that happens before the tap.
    var listener:SureClickListener?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before contentTv and agreeTv are used below, because the
        // synthetic view lookups resolve against this content view.
        setContentView(R.layout.dialog_privacy)
        // Copies the window attributes, sets both dimensions to match_parent and writes them back,
        // because changes take effect only once the attributes are assigned again.
        val window=window
        val windowParams=window?.attributes
        windowParams?.width= ViewGroup.LayoutParams.MATCH_PARENT
        windowParams?.height= ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes=windowParams
        // With back-press and outside-tap cancelling both off, the agree button is the only exit
        // this code provides.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        /**
         * 富文本
         */
        val builder=StringBuilder().append(context.resources.getString(R.string.privacy_agree))
        // Each span builds an AgreementActivity intent and picks one of two URLs by
        // MyApp.networkEnvironment: 3 selects the first, any other value the second. It then
        // starts the activity from the dialog's context.
        val span1=object :ClickableSpan(){
            override fun onClick(v: View) {

                val intent =AgreementActivity.intentBuilder(context)
                if(MyApp.networkEnvironment==3){
                    intent.putExtra("url","https://static.merchant.example/webServer/sjbMerchant.html")
                }else{
                    intent.putExtra("url","https://statictest.merchant.example/webServer/sjbMerchant.html")
                }

                intent.putExtra("title","示例商户平台服务协议")
                context.startActivity(intent)
            }

            // Uses the link color and turns off the underline that ClickableSpan draws by default.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        val span2=object :ClickableSpan(){
            override fun onClick(v: View) {
                val intent =AgreementActivity.intentBuilder(context)
                if(MyApp.networkEnvironment==3){
                    intent.putExtra("url","https://static.merchant.example/webServer/sjbMerchantPrivacy.html")
                }else{
                    intent.putExtra("url","https://statictest.merchant.example/webServer/sjbMerchantPrivacy.html")
                }

                intent.putExtra("title","示例商户平台隐私政策")
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        // span3 and span4 open the same two pages as span1 and span2, but for a second pair of
        // text ranges.
        val span3=object :ClickableSpan(){
            override fun onClick(v: View) {
                val intent =AgreementActivity.intentBuilder(context)
                if(MyApp.networkEnvironment==3){
                    intent.putExtra("url","https://static.merchant.example/webServer/sjbMerchant.html")
                }else{
                    intent.putExtra("url","https://statictest.merchant.example/webServer/sjbMerchant.html")
                }

                intent.putExtra("title","示例商户平台服务协议")
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        val span4=object :ClickableSpan(){
            override fun onClick(v: View) {
                val intent =AgreementActivity.intentBuilder(context)
                if(MyApp.networkEnvironment==3){
                    intent.putExtra("url","https://static.merchant.example/webServer/sjbMerchantPrivacy.html")
                }else{
                    intent.putExtra("url","https://statictest.merchant.example/webServer/sjbMerchantPrivacy.html")
                }
                intent.putExtra("title","示例商户平台隐私政策")
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        //将字符串换成Spanned

        val span=SpannableString(builder)
        // Each range needs its own ForegroundColorSpan instance, because calling setSpan again
        // with an already attached span moves it instead of adding a copy.
        val color1=ForegroundColorSpan(Color.parseColor("#01D28E"))
        val color2=ForegroundColorSpan(Color.parseColor("#01D28E"))
        val color3=ForegroundColorSpan(Color.parseColor("#01D28E"))
        val color4=ForegroundColorSpan(Color.parseColor("#01D28E"))

        // The offsets are character indexes into privacy_agree. For example, 45 to 58 covers 13
        // characters. They must follow any edit to that text, and an end past the string length
        // makes setSpan throw IndexOutOfBoundsException.
        span.setSpan(span1,45,58,18)
        span.setSpan(span2,64,77,18)
        span.setSpan(span3,153,166,18)
        span.setSpan(span4,167,180,18)

        span.setSpan(color1,45,58,18)
        span.setSpan(color2,64,77,18)
        span.setSpan(color3,153,166,18)
        span.setSpan(color4,167,180,18)
        contentTv.setText(span)
        // Without LinkMovementMethod, the TextView does not route taps to the ClickableSpans.
        contentTv.movementMethod = LinkMovementMethod.getInstance()

        agreeTv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog dismisses before the callback, so sureClick runs while the dialog is
                // already closing.
                dismiss()
                listener?.sureClick()
            }
        })

    }


    // Has the same effect as assigning the listener property directly.
    fun setDialogListener(listener:SureClickListener){
        this.listener=listener
    }

    interface SureClickListener{
        fun sureClick()
    }
}
