/*
 * Carries the request fields for setting a store's current and future market, on-sale and
 * tax-inclusive prices, plus the future validity time, on top of BaseRequestParams.
 */
package com.telrazo.jiayouyuan.bean;

import com.telrazo.jiayouyuan.net.core.BaseRequestParams;

public class PriceParam extends BaseRequestParams{
    public String futuremarketprice ;
    public String futureonsaleprice ;
    public long futurevalidtime ;
    public String futurewithtaxprice ;

    public String marketprice ;
    public String onsaleprice ;

    public String withtaxprice ;

    public String storeid ;
}
