/*
 * Holds login request fields (platform type, mobile number, password, device code) on top of
 * BaseRequestParams.
 */
package com.telrazo.jiayouyuan.bean;

import com.telrazo.jiayouyuan.net.core.BaseRequestParams;

public class LoginParams extends BaseRequestParams {
    public int platformtype;
    /*mobilenumber手机号*/
    public String mobilenumber;
    /*password 登录密码*/
    public String password;
    public String devicecode;
}
