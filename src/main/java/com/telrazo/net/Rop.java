/*
 * Holds request constants and static helpers for signed calls and image URLs. getMap seeds the
 * common parameters. getSign turns a parameter map into an uppercase hex SHA-1 signature: it sorts
 * the keys, joins each key with its value, wraps the result in the app secret, then uses Digest
 * and getHexString. getUrl and its small, mid and large variants turn a relative path into an
 * absolute URL. They use a base URL that is read once from shared preferences and then cached in a
 * static field.
 */
package com.telrazo.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlebex.lib.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Rop {


    public static final int environment = 2;

    public static final String trustStorePassword = "TRUSTSTORE_PASSWORD";
    // key password
    public static final String keyStorePassword = "KEYSTORE_PASSWORD";

    /**
     * These are raw resource ids, not file names, for the server truststore and the client
     * keystore.
     */
    public static final int trustStoreFileName = R.raw.server;// 服务端truststore证书
    public static final int keyStoreFileName = R.raw.client;// 客户端密钥证书


    public static final String DOWNLOAD_URL = "http://m.download.example";
    public static final String BASE_FILE_NAME = "base_file";
    /**
     * Filled lazily by getBaseUrl and kept for the life of the process, so a later change to the
     * stored siteurl is not seen while this is set.
     */
    public static String BASE_URL = null;
    public static final String SHA1 = "SHA1";

    /**
     * Length of a SHA-1 digest written as hex: 20 bytes at two characters each.
     */
    public static final int SHA1_LEN = 40;

    public static final int USERTYPE = 2;


    /**
     * Base parameters for a call; callers add their own before signing, and format is always json.
     */
    public Map<String, String> getMap(String method, String versions, String appCode) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("method", method);
        map.put("appcode", appCode);

        map.put("v", versions);
        map.put("format", "json");

        return map;
    }

    public static String getSign(Map<String, String> map, String appSecret) throws Exception {
        return getSign(map, null, appSecret);
    }

    private static final String UTF_8 = "UTF-8";


    /**
     * Unlike getSign, keys with null values stay in the list and are appended as the text null.
     */
    public String getSignOld(Map<String, String> map, List<String> ignoreParamList, String appSecret) throws Exception {
        try {
            StringBuilder sb = new StringBuilder();
            List<String> list = new ArrayList<String>(map.size());
            list.addAll(map.keySet());
            //过滤掉 不需要的key
            if (ignoreParamList != null && ignoreParamList.size() > 0) {
                for (String ignoreName : ignoreParamList) {
                    list.remove(ignoreName);
                }
            }
            //list排序
            Collections.sort(list);
            //将appSecret添加到所有字符串的最前和最后
            sb.append(appSecret);
            //所有的key和value都根据方式一排序获取
            for (String key : list) {
                sb.append(key);
                sb.append(map.get(key));
            }
            sb.append(appSecret);

            String temp = getHexString(Digest(sb.toString()));
            return temp.toUpperCase();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Example: map {v=1, method=a} with secret S builds S, method, a, v, 1, S, giving Smethodav1S.
     * The signature is then the SHA-1 of its UTF-8 bytes as uppercase hex. Null values and ignored
     * keys are dropped before sorting. The sort uses String natural order, so case matters.
     */
    public static String getSign(Map<String, String> map, List<String> ignoreParamList, String appSecret) throws Exception {
        StringBuilder sb = new StringBuilder();
        List<String> list = new ArrayList<String>(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null)
                list.add(entry.getKey());
        }

        //过滤掉 不需要的key
        if (ignoreParamList != null) {
            for (String ignoreName : ignoreParamList) {
                list.remove(ignoreName);
            }
        }
        //list排序
        Collections.sort(list);
        //将appSecret添加到所有字符串的最前和最后
        sb.append(appSecret);
        //所有的key和value都根据方式一排序获取
        for (String key : list) {
            if (map.get(key) != null) {
                sb.append(key);
                sb.append(map.get(key));
            }
        }
        sb.append(appSecret);
        return getHexString(Digest(sb.toString())).toUpperCase();
    }

    /**
     * 计算字符串UTF-8字节的SHA1摘要
     *
     * @param params 字符串
     * @return 摘要byte数组
     */
    public static byte[] Digest(String params) throws Exception {
        try {
            MessageDigest md = MessageDigest.getInstance(SHA1);
            return md.digest(params.getBytes(UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("??\u0436????", e);
        } catch (UnsupportedEncodingException e) {
            throw new Exception("???????", e);
        }
    }

    /**
     * 将byte数组转化为string
     *
     * @param bytes byte数组
     * @return string
     */
    public static String getHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two lowercase hex digits, high nibble first; the masks drop sign
            // extension, so byte -1 gives ff.
            sb.append(Character.forDigit((bytes[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit((bytes[i] & 0x0f), 16));
        }
        return sb.toString();
    }

    public static String getSmallUrl(Context context, String imageUrl) {

        String url = getUrl(context, imageUrl);

        // Every .jpg gets a size suffix, so a/b.jpg becomes a/b-s.jpg, and a URL without .jpg
        // comes back unchanged. A missing URL gives an empty string here, while the mid and large
        // variants return null.
        if (url != null)
            url = url.replace(".jpg", "-s.jpg");
        else
            return "";

        return url;
    }

    public static String getMidUrl(Context context, String imageUrl) {

        String url = getUrl(context, imageUrl);

        if (url != null)
            url = url.replace(".jpg", "-m.jpg");
        else
            return null;
        return url;
    }

    public static String getLargerUrl(Context context, String imageUrl) {
        String url = getUrl(context, imageUrl);

        if (url != null)
            url = url.replace(".jpg", "-l.jpg");
        else
            return null;
        return url;
    }

    public static String getUrl(Context context, String imageUrl) {
        String url = null;

        // Null or empty input gives null. Input starting with http is taken as absolute, and
        // anything else is appended to the base URL with no separator added.
        if (imageUrl == null || imageUrl.equals("")) {
            return null;
        }
        if (imageUrl.startsWith("http")) {
            url = imageUrl;
        } else {

            url = Rop.getBaseUrl(context) + imageUrl;
        }
        return url;
    }

    public static String getBaseUrl(Context context) {
        if (BASE_URL == null) {
            // Read once from the siteurl key in the base_file preferences; the default applies
            // only when that key is absent.
            SharedPreferences sharedPreferences = context.getSharedPreferences(Rop.BASE_FILE_NAME, Context.MODE_PRIVATE);
            BASE_URL = sharedPreferences.getString("siteurl", "http://:7006/dfs");
        }

        return BASE_URL;
    }

    public static String getShareSTOCKURL() {
        return "http://share.example/Apptest/stockShare/stockShare.html";
    }

}
