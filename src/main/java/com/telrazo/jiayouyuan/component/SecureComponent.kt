/*
 * Fetches a fresh secure key and RSA public key from the server, then uses them to send a password
 * without sending it in plain form. postSecureKeyReq makes the key request and passes the pair to
 * a callback. postPaymentPasswordReq and postLogin each start with that key request, in their own
 * way. Each then RSA-encrypts the password with the returned public key, Base64-encodes it, and
 * sends it along with the matching secure key. Most failures show a toast on the given context.
 * Only postLogin passes the server's answer back to its caller.
 */
package com.telrazo.jiayouyuan.component

import android.content.Context
import android.widget.Toast
import com.android.volley.Request
import com.android.volley.error.VolleyError
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.mpush.util.crypto.Base64Utils
import com.telrazo.jiayouyuan.bean.LoginParams
import com.telrazo.jiayouyuan.net.core.BaseEngine
import com.telrazo.jiayouyuan.net.core.VolleyErrorHelper
import com.telrazo.jiayouyuan.request.LoginRequest
import com.telrazo.jiayouyuan.request.PaymentPasswordRequest
import com.telrazo.jiayouyuan.request.SecureKeyRequest
import com.telrazo.jiayouyuan.util.MyApp
import com.telrazo.jiayouyuan.util.RSAUtil

/**
 * 获取登陆密码组件
 */
class SecureComponent(val context: Context) {

    /**
     * onResult is invoked only when the response parses to a non-null object whose isSuccess is
     * true. Every other path shows a toast, so callers get no signal that the flow stopped.
     */
    fun postSecureKeyReq(onResult: (secureKey: String, publicKey: String) -> Unit) {
        val req = SecureKeyRequest(context)
        req.setListener(object : BaseEngine.OnNetworkReqFinish {
            override fun onSuccess(json: String, request: Request<String>) {
                try {
                    val secureKey = Gson().fromJson(json, SecureKeyRequest.SecureKey::class.java)
                    // Gson can return null for empty input, so the null check routes that case to
                    // the same toast as a failed check.
                    if (secureKey != null && secureKey.isSuccess) {
                        onResult(secureKey.secureKey, secureKey.publicKey)
                    } else {
                        //检验失败
                        Toast.makeText(context, "服务器异常，请稍后重试", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JsonSyntaxException) {
                    // Unparseable JSON is logged and reported to the user; the caller's onResult
                    // is not invoked.
                    e.printStackTrace()
                    Toast.makeText(context, "服务器异常，请稍后重试", Toast.LENGTH_SHORT).show()
                }

            }

            override fun onFail(error: VolleyError) {
                Toast.makeText(context, VolleyErrorHelper.getMessage(error, context), Toast.LENGTH_SHORT).show()
            }
        })
        req.fetchDataByNetwork()
    }

    /**
     * Each call fetches its own key pair first, so the encrypted password is always paired with
     * the secureKey from the same response. onResult runs only after the server confirms the
     * password.
     */
    fun postPaymentPasswordReq(password: String, onResult: () -> Unit) {
        this.postSecureKeyReq { secureKey, publicKey ->
            var encodedPwd: String?
            try {
                val pwd = password.toByteArray()
                encodedPwd = Base64Utils.encode(
                        RSAUtil.encryptData(pwd, RSAUtil.loadPublicKey(publicKey))
                )
                // The request is sent only when encoding gives a non-null string. A null result
                // ends the flow silently, with no toast.
                encodedPwd?.let {
                    val req = PaymentPasswordRequest(context)
                    req.setListener(object : BaseEngine.OnNetworkReqFinish {
                        override fun onSuccess(json: String, request: Request<String>) {
                            try {
                                val paymentPassword = Gson().fromJson(json, PaymentPasswordRequest.PaymentPassword::class.java)
                                if (paymentPassword != null && paymentPassword.isSuccess) {
                                    // isSuccess and state must both be true. A false in either
                                    // one, or a null parse, falls through to the toast below.
                                    if (paymentPassword.state) {
                                        onResult()
                                        return
                                    }
                                }
                                Toast.makeText(context, "密码校验失败，请重试", Toast.LENGTH_SHORT).show()
                            } catch (e: JsonSyntaxException) {
                                e.printStackTrace()
                                Toast.makeText(context, "服务器异常，请稍后重试", Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onFail(error: VolleyError) {
                            Toast.makeText(context, VolleyErrorHelper.getMessage(error, context), Toast.LENGTH_SHORT).show()
                        }
                    })
                    val params = PaymentPasswordRequest.PaymentPasswordParams()
                    params.password = it
                    params.secureKey = secureKey
                    req.reqParams = params
                    req.fetchDataByNetwork()
                }
            } catch (e: Exception) {
                // Key-loading or encryption errors are printed and reported to the user. No request
                // is sent and onResult is never called.
                e.printStackTrace()
                Toast.makeText(context, "密码校验失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Server results and transport errors reach the caller's onSuccess and onFail. A failed key
     * fetch is reported only by toast, and in that case neither callback runs.
     */
    fun postLogin(
            password: String,
            mobileNumber: String,
            onSuccess: (json: String, request: Request<String>) -> Unit,
            onFail: (error: VolleyError) -> Unit) {
        this.postSecureKeyReq { secureKey, publicKey ->
            val encodedPwd = getEncodePassword(password, publicKey)
            val loginReq = LoginRequest(context, encodedPwd, secureKey)
            loginReq.setListener(object : BaseEngine.OnNetworkReqFinish {
                override fun onSuccess(json: String, request: Request<String>) {
                    onSuccess.invoke(json, request)
                }

                override fun onFail(error: VolleyError) {
                    onFail.invoke(error)
                }
            })

            val loginParams = LoginParams()
            // The cast requires the application class to be MyApp; any other Application subclass
            // throws ClassCastException here.
            loginParams.devicecode = (context.applicationContext as MyApp).deviceCode
            loginParams.mobilenumber = mobileNumber
            loginParams.platformtype = 1
            loginReq.reqParams = loginParams
            loginReq.fetchDataByNetwork()
        }
    }

    /**
     * Returns null on any failure. A null password or publicKey trips the !! assertions, and that
     * NullPointerException is caught the same way as key-loading or encryption errors, with only a
     * printed stack trace.
     */
    fun getEncodePassword(password: String?, publicKey: String?): String? {
        var encodedPwd: String? = null
        try {
            val pwd = password?.toByteArray()
            encodedPwd = Base64Utils.encode(
                    RSAUtil.encryptData(pwd!!, RSAUtil.loadPublicKey(publicKey!!))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return encodedPwd
    }

}
