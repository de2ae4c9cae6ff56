/*
 * Creates or updates a store, depending on whether the Site holds a storeid. initMethodName picks
 * "store.mobile.create" or "store.mobile.update", version 1.0, with a session. initNetParams
 * copies the Site's fields into the parameters.
 */
package com.telrazo.jiayouyuan.request;

import android.content.Context;

import com.telrazo.jiayouyuan.bean.Site;
import com.telrazo.jiayouyuan.net.config.AppConfig;
import com.telrazo.jiayouyuan.net.core.BaseEngine;

import java.util.Map;

public class SiteAddRequest extends BaseEngine {

    Site site;

    public SiteAddRequest(Context context) {
        super(context);
    }

    public SiteAddRequest(Context context, Site site) {
        super(context);

        this.site = site;
    }

    @Override
    protected void initNetParams(Map params) {
        // A null site adds no parameters and, through initMethodName, selects create.
        if (site != null) {
            // storeid is sent only when non-null, matching the null test that selects update.
            if(site.storeid != null) {
                params.put("storeid", site.storeid);
            }
            params.put("storename", site.storename);
            params.put("storeaddress", site.storeaddress);
            // Coordinates and servicetype become text by concatenation, while the string fields
            // are put as they are, null included.
            params.put("lon", site.lon + "");
            params.put("lat", site.lat + "");
            params.put("linkerphone", site.linkerphone);
            params.put("licenseurl", site.licenseurl);
            params.put("storefronturl", site.storefronturl);
            params.put("servicetype", site.servicetype + "");
        }
    }

    @Override
    protected String initMethodName() {
        // Only null is tested: a storeid of null selects create, but an empty string selects
        // update.
        if(site == null || site.storeid == null) {
            return "store.mobile.create";
        } else {
            return "store.mobile.update";
        }
    }

    @Override
    protected String initUrl() {
        return AppConfig.getBaseUrl();
    }

    @Override
    protected String initMethodVersion() {
        return "1.0";
    }

    @Override
    protected boolean needSession() {
        return true;
    }
}
