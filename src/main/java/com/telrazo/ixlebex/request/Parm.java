/*
 * Request bean for the message-list query, made of the shared signed header and a body holding the
 * user, app, page and page size.
 */
package com.telrazo.ixlebex.request;

public class Parm extends BaseParm {


    public Body body;


    /**
     * Every public field here is signed, the fixed `token` value among them.
     */
    public class Body{
        //用户标识
        public String uid;
        public String token = "android";
        //页码
        public int page = 1;
        //每页数量
        public int limit = 20;//默认
        //应用类型
        public String app_code;
    }

    public Parm(String userCode, String key, String deviceCode, String appCode){
        header = new BaseParm.Header();
        header.trans_seq = BaseParm.createTransSeq();
        body = new Body();
        body.uid = userCode;
        body.app_code = appCode;
        header.device_id = deviceCode;
        body.page = 1;
        // The page size is raised from the default 20 to 100 before signing, so the signed value
        // matches what is sent.
        body.limit = 100;
        // Signing must come last, because the signature covers the header and body values set
        // above.
        this.createMac(key, body);

    }
}
