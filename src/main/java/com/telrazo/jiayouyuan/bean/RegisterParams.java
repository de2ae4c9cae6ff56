/*
 * Carries registration request fields on top of BaseRequestParams: company details, mobile number,
 * password, validation code, device code and platform type.
 */
package com.telrazo.jiayouyuan.bean;

import com.telrazo.jiayouyuan.net.core.BaseRequestParams;

public class RegisterParams extends BaseRequestParams{
    public String companylinker;
    public String companyname;

    public String companyphone;

    public String mobilenumber;

    public String password;

    public String validatecode;

    public String devicecode;
    public int platformtype;
}
