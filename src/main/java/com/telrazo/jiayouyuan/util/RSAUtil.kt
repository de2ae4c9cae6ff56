/*
 * Loads an RSA public key from Base64 text and encrypts bytes with it. loadPublicKey decodes the
 * text into an X.509 key spec and turns key-factory failures into plain Exceptions with short
 * messages. encryptData prints any error and returns null instead of throwing. readKey joins the
 * body lines of a PEM-style stream, so its result has the form loadPublicKey expects.
 */
package com.telrazo.jiayouyuan.util

import android.util.Base64

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

class RSAUtil {

    companion object {

        //公钥加密
        fun encryptData(data: ByteArray, publicKey: RSAPublicKey): ByteArray? {

            var result: ByteArray? = null
            try {
                // PKCS#1 v1.5 padding caps the input at the key length in bytes minus 11, so a
                // 2048-bit key takes at most 245 bytes; longer data makes doFinal throw, and the
                // method then returns null.
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")

                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                result = cipher.doFinal(data)

            } catch (e: Exception) {
                e.printStackTrace()

            }

            return result

        }


        @Throws(IOException::class)
        private fun readKey(ins: InputStream): String {
            val br = BufferedReader(InputStreamReader(ins))

            val sb = StringBuilder()
            while (true) {
                // readLine gives null at end of stream, which ends the loop and returns the joined
                // key body.
                val readLine = br.readLine() ?: return sb.toString()
                // skip PEM header and footer lines
                if (readLine[0] == '-') {
                    continue
                }

                sb.append(readLine)
                sb.append('\r')
            }
        }

        @Throws(Exception::class)
        fun loadPublicKey(publicKeyStr: String): RSAPublicKey {

            try {
                val keyFactory = KeyFactory.getInstance("RSA")
                // The decoded bytes must be a DER SubjectPublicKeyInfo structure; malformed Base64
                // makes decode throw IllegalArgumentException, which none of the handlers below
                // catch.
                val keySpec = X509EncodedKeySpec(android.util.Base64.decode(publicKeyStr, android.util.Base64.DEFAULT))
                return keyFactory.generatePublic(keySpec) as RSAPublicKey

            } catch (e: NoSuchAlgorithmException) {
                throw Exception("无此算法")
            } catch (e: InvalidKeySpecException) {
                throw Exception("公钥非法")
            } catch (e: NullPointerException) {
                throw Exception("公钥数据为空")
            }

        }
    }
}
