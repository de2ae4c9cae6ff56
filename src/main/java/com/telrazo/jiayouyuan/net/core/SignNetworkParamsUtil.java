/*
 * Computes the request signature. The non-null parameters are sorted by name and written as name
 * followed by value, then wrapped between two copies of the app secret, hashed with SHA-1 and
 * returned as uppercase hex.
 */
package com.telrazo.jiayouyuan.net.core;

import com.telrazo.jiayouyuan.net.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignNetworkParamsUtil {
    public static String sign(HashMap<String, String> params) throws Exception {
        if (params == null) {
            return null;
        }
        StringBuilder text = new StringBuilder(AppConfig.getAppSecret());//密钥
        List<String> paramNames = new ArrayList<>(params.size());
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Keys with a null value are left out of both the sort and the signed text.
            if (param.getValue() != null) {
                paramNames.add(param.getKey());
            }
        }
        // Names are sorted in String natural order, so with secret S and params {v=1, method=a}
        // the hashed text is S + "method" + "a" + "v" + "1" + S.
        Collections.sort(paramNames);
        for (String paramName : paramNames) {
            if (params.get(paramName) != null) {
                text.append(paramName).append(params.get(paramName));
            }
        }
        text.append(AppConfig.getAppSecret());//密钥
        byte[] sign = Digest(text.toString());
        return getHexString(sign).toUpperCase();
    }

    private static byte[] Digest(String data) throws Exception {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("SHA1");
            byte[] dataBytes = data.getBytes("UTF-8");
            return digest.digest(dataBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new Exception("UnsupportedEncodingException", e);
        }
    }

    private static String getHexString(byte[] bytes) {
        // Writes two hex digits per byte, high nibble first. For the byte 0xFF, (-1 >> 4) & 0xf
        // and -1 & 0xf are both 15, giving "ff", which sign turns into "FF".
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16))
                    .append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return sb.toString();
    }
}
