/*
 * Carries the fields of a certification request on top of BaseRequestParams: company name and
 * address, business and oil licence image URLs, licence number and validity times, and the owner's
 * ID details.
 */
package com.telrazo.jiayouyuan.bean;

import com.telrazo.jiayouyuan.net.core.BaseRequestParams;

public class CertifyParams extends BaseRequestParams{
    public String address;
    public String companyname;
    public String licenseurl;
    public String licensenum;
    public long licensenumbegintime;
    public long licensenumendtime;
    public String masteridcode;
    public String mastername;
    public String masteridimagebackurl;
    public String masteridimagefronturl;
    public long masteridcodebegintime;
    public long masteridcodeendtime;
    public String oillicenseurl;
}
