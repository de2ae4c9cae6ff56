/*
 * Holds the app's server settings in static fields that stay null until the matching init or set
 * method runs. BaseEngine reads the app code and SignNetworkParamsUtil reads the secret, so
 * initApp must be called before any signed request is built.
 */
package com.telrazo.jiayouyuan.net.config;

/**
 * APP配置文件管理类
 */

public class AppConfig {

    /**
     * 服务器的appcode
     */
    private static String appCode;

    /**
     * 服务器的appsecret
     */
    private static String appSecret;

    /**
     * API地址
     */
    private static String baseUrl;

    /**
     * Both upload values are written together by initFileUpload and are only read back through
     * their getters.
     */
    private static String fileUploadUrl;

    private static String fileUploadPort;

    /**
     * The message URL and key are public, so they can be changed directly as well as through their
     * setters.
     */
    public static String MESSAGE_URL;

    public static String MESSAGE_KEY;

    /**
     * buglyAppId
     */
    private static String buglyAppId;

    public static String getMessageUrl() {
        return MESSAGE_URL;
    }

    public static void setMessageUrl(String messageUrl) {
        MESSAGE_URL = messageUrl;
    }

    public static String getMessageKey() {
        return MESSAGE_KEY;
    }

    public static void setMessageKey(String messageKey) {
        MESSAGE_KEY = messageKey;
    }

    public static void initApp(String appCode, String appSecret, String baseUrl) {
        AppConfig.appCode = appCode;
        AppConfig.appSecret = appSecret;
        AppConfig.baseUrl = baseUrl;
    }

    public static void initFileUpload(String url, String port) {
        fileUploadUrl = url;
        fileUploadPort = port;
    }

    public static void initBuglyAppId(String appId) {
        buglyAppId = appId;
    }

    public static String getAppCode() {
        return appCode;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getFileUploadUrl() {
        return fileUploadUrl;
    }

    public static String getFileUploadPort() {
        return fileUploadPort;
    }

    public static String getBuglyAppId() {
        return buglyAppId;
    }
}
