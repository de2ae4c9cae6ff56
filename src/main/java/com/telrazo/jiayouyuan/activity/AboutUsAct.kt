/*
 * Shows the about screen: a title bar plus three text links, each of which opens AgreementActivity
 * on an agreement web page. onClick builds the intent with AgreementActivity.intentBuilder, adds a
 * "url" extra and a "title" extra, then starts it. The host in the url is chosen from
 * MyApp.networkEnvironment at the moment of the tap, not when the screen is created.
 */
package com.telrazo.jiayouyuan.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.telrazo.jiayouyuan.R
import com.telrazo.jiayouyuan.frg.TitleFragment
import com.telrazo.jiayouyuan.util.MyApp

class AboutUsAct : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_about_us)
        // The layout is set first so that the titleFl container exists for the title fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.titleFl, TitleFragment.build("关于示例货运", true))
            .commit()
        // All three links share this one listener, so onClick must tell them apart by view.
        findViewById<TextView>(R.id.serviceTv).setOnClickListener(this)
        findViewById<TextView>(R.id.walletTv).setOnClickListener(this)
        findViewById<TextView>(R.id.privacyTv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view with a fresh lookup of one of the three links; a
        // view that matches none of them does nothing.
        if (v == findViewById<TextView>(R.id.serviceTv)) {

            val intent = AgreementActivity.intentBuilder(this)
            // Environment 3 is production; any other value uses the test host
            if (MyApp.networkEnvironment == 3) {
                intent.putExtra(
                    "url",
                    "https://static.freightapp.example/webServer/merchant.html"
                )
            } else {
                intent.putExtra(
                    "url",
                    "https://statictest.freightapp.example/webServer/merchant.html"
                )
            }
            intent.putExtra("title", "示例货运商户平台服务协议")
            startActivity(intent)
        } else if (v == findViewById<TextView>(R.id.walletTv)) {
            // Same steps as the service link; only the page path and the title differ.
            val intent = AgreementActivity.intentBuilder(activity)
            if (MyApp.networkEnvironment == 3) {
                intent.putExtra(
                    "url", "https://static.freightapp.example/webServer/merchantWallet.html"
                )
            } else {
                intent.putExtra(
                    "url",
                    "https://statictest.freightapp.example/webServer/merchantWallet.html"
                )
            }
            intent.putExtra("title", "示例货运电子钱包服务协议")
            startActivity(intent)
        } else if (v == findViewById<TextView>(R.id.privacyTv)) {
            val intent = AgreementActivity.intentBuilder(activity)
            if (MyApp.networkEnvironment == 3) {
                intent.putExtra(
                    "url", "https://static.freightapp.example/webServer/merchantPrivacy.html"
                )
            }else{
                intent.putExtra(
                    "url",
                    "https://statictest.freightapp.example/webServer/merchantPrivacy.html"
                )
            }
            intent.putExtra("title", "示例货运商户平台隐私政策")
            startActivity(intent)
        }

    }

}
