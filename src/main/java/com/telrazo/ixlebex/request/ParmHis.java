/*
 * Request bean for the history query. It fills only the receiver filters and the paging, and
 * leaves the other filters unset.
 */
package com.telrazo.ixlebex.request;

public class ParmHis extends BaseParm {


    public Body body;


    public class Body {

        //筛选 发放编码
        public String from_code;
        //接收编码
        public String to_code;
        //起始时间
        public String start_create_time;
        //结束时间
        public String end_create_time;
        //消息类型
        public String type;
        //发放端编码
        public String from_app_code;
        //接收端编码
        public String to_app_code;
        //页码
        public int page = 1;
        //每页数量
        public int limit = 20;

    }


    /**
     * `code` becomes the header's device id. `userCode` and `appCode` become the receiver filters.
     */
    public ParmHis(String code, String key, String userCode, String appCode){
        header = new BaseParm.Header();
        header.trans_seq = BaseParm.createTransSeq();
        header.device_id = code;
        body = new Body();
        body.to_code = userCode;
        body.to_app_code = appCode;
        body.page = 1;
        body.limit = 100;
        // The sender, time and type filters stay null, so `getValueMap` leaves them out of the
        // signature. Only the set fields and the paging are signed.
        this.createMac(key, body);
    }

}
