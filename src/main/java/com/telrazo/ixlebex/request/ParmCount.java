/*
 * Request bean for the count query. It sends only the user and app codes in its body, under the
 * signed header.
 */
package com.telrazo.ixlebex.request;

public class ParmCount extends BaseParm {

    public Body body;
    public class Body{
        //用户标识
        public String uid;
        //应用类型
        public String app_code;
    }
    public ParmCount(String key, String userCode, String appCode, String deviceId){
        header = new BaseParm.Header();
        header.trans_seq = BaseParm.createTransSeq();
        header.device_id = deviceId;
        body = new Body();
        body.uid = userCode;
        body.app_code = appCode;
        // This is called after all fields are set, because the signature includes them.
        this.createMac(key, body);
    }
}
