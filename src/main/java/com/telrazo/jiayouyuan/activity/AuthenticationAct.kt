/*
 * Collects a six-digit payment password to verify identity before opening AddReceiptAct. Tapping
 * the views2 area opens a PwdKeyboardPop at the bottom of the screen. Each number event from the
 * keyboard stores the current string in pwd and shows one image per character typed. The confirm
 * button sends pwd through SecureComponent, and its result callback starts AddReceiptAct and
 * closes this screen.
 */
package com.telrazo.jiayouyuan.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telrazo.jiayouyuan.R
import com.telrazo.jiayouyuan.component.SecureComponent
import com.telrazo.jiayouyuan.frg.TitleFragment
import com.telrazo.jiayouyuan.pop.PwdKeyboardPop

/**
 *验证身份
 */
class AuthenticationAct : BaseActivity() {

    var pop: PwdKeyboardPop? = null
    var pwd: String? = null
    var imageViews: ArrayList<ImageView>? = null
    /**
     * Built on first use, so the component is only created once a password is actually submitted.
     */
    val mSecureCom: SecureComponent by lazy {
        SecureComponent(this)
    }
    /**
     * Order matters: the id at index i is the dot for the (i+1)-th digit, and setPwdText shows it
     * only when the password is longer than i.
     */
    var ids = intArrayOf(R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_authentication)
        supportFragmentManager.beginTransaction()
                .replace(R.id.titleFl, TitleFragment.build("验证身份", true) as Fragment)
                .commit()
        imageViews = ArrayList()
        for (i in ids.indices) {
            imageViews?.add(findViewById(ids[i]))
        }
        findViewById<FrameLayout>(R.id.views2).setOnClickListener {
            showPwdPop(findViewById(R.id.image1))
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // If no digit was ever typed, pwd is still null and the tap does nothing.
            pwd?.let {
                mSecureCom.postPaymentPasswordReq(it, onResult = {
                    var intent = Intent(this, AddReceiptAct::class.java)
                    startActivity(intent)
                    finish()
                })
            }
        }
    }

    private fun showPwdPop(v: View) {
        if (activity == null) return
        pop = PwdKeyboardPop(activity, pwd)
        val dw = ColorDrawable(0x0000000)
        pop?.setBackgroundDrawable(dw)
        pop?.isFocusable = true
        pop?.setItemClickListener(object : PwdKeyboardPop.ItemClickListener {
            override fun onNuberClick(num: String, flag: Boolean) {
                setPwdText(num)
                // Only a length of exactly six enables confirm and removes coverView; any other
                // length, such as five, disables confirm and shows the cover again.
                if (num.length == 6) {
                    this@AuthenticationAct.findViewById<TextView>(R.id.tvConfirm).isEnabled = true
                    this@AuthenticationAct.findViewById<View>(R.id.coverView).visibility = View.GONE
                } else {
                    this@AuthenticationAct.findViewById<TextView>(R.id.tvConfirm).isEnabled = false
                    this@AuthenticationAct.findViewById<View>(R.id.coverView).visibility = View.VISIBLE
                }
            }
        })
        pop?.animationStyle = R.style.pop_translate_top_buttom
        pop?.showAtLocation(v, Gravity.BOTTOM, 0, 0)
    }

    private fun setPwdText(pwd: String) {
        this.pwd = pwd
        // For example, pwd "123" shows the first three dots and hides the other three.
        for (i in imageViews!!.indices) {
            if (i < pwd.length) {
                imageViews!![i].visibility = View.VISIBLE
            } else {
                imageViews!![i].visibility = View.GONE
            }
        }
    }
}
