/*
 * Builds the signed request header that the request beans send. A subclass fills `header` and its
 * own body, then calls `createMac`. `createMac` collects every non-null public field of the header
 * and the body with `getValueMap`, and signs the sorted pairs into `header.mac`. `createTransSeq`
 * gives each request a sequence made of the current time plus four random digits, padded by
 * `generate`.
 */
package com.telrazo.ixlebex.request;

import com.mpush.util.crypto.MD5Utils;
import com.telrazo.ixlebex.utl.TimeStamp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BaseParm {
    public Header header;


    /**
     * Body values overwrite header values that share a name. The old `mac` is dropped so it never
     * signs itself. The sorted pairs are joined as `k=v&`, then `key=` and the secret are
     * appended, and the upper-cased MD5 of that string is stored. `header` must be set first, or
     * this throws.
     */
    public void createMac(String key, Object body) {

        Map<String,String> map = getValueMap(this.header);
        Map<String,String> map_body = getValueMap(body);
        map.putAll(map_body);
        map.remove("mac");
        StringBuilder sb = new StringBuilder();
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        for (String k : keys) {
            sb.append(k + "=" + map.get(k) + "&");
        }
        sb.append("key="+ key);
        String resultTarget = MD5Utils.encrypt(sb.toString()).toUpperCase();
        this.header.mac = resultTarget;

    }

    /**
     * `getFields` returns only public fields, inherited ones included. Null values are skipped, so
     * unset fields are left out of the signature.
     */
    public Map<String,String> getValueMap(Object body){

        Map<String, String> map = new HashMap<>();

        Field[] fields = body.getClass().getFields();
        for(int i=0,n=fields.length;i<n;i++){
            String key = fields[i].getName();
            try {
                boolean accessFlag = fields[i].isAccessible();
                fields[i].setAccessible(true);
                Object val = fields[i].get(body);
                if(val != null){
                    map.put(key, val.toString());
                }
                fields[i].setAccessible(accessFlag);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
       return  map;

    }


    //获取唯一序号
    public static String createTransSeq(){
        // `nextInt(10000)` gives 0 to 9999, and `generate(4,"0",n)` turns it into exactly four
        // digits. For example, 37 becomes "0037" and 9999 stays "9999".
        Random random = new Random();
        TimeStamp ct = TimeStamp.newInstanceHaomiao(System.currentTimeMillis());
        String sq = ct.toStringByIgnoreSeparator() + generate(4,"0", random.nextInt(10000));
        return  sq;
    }

    /**
     * Fits `num` into `length` characters, using `pre` as the leading text.
     */
    public static String generate(int length, String pre, long num) {
        if (pre == null) {
            return null;
        }
        String num_str = String.valueOf(num);
        int num_len = num_str.length();
        int pre_len = pre.length();

        // A number longer than `length` is cut to its first digits. For example, 12345 at length 4
        // gives "1234".
        if (length < num_len) {
            return num_str.substring(0, length);
        } else if (length < (num_len + pre_len)) {
            // When the prefix and the number together overflow `length`, the prefix is cut to fit.
            // For example, 9999 at length 4 keeps none of "0" and gives "9999".
            String pre_res = pre.substring(0, length - num_len);
            return pre_res + num_str;
        } else {
            // Otherwise the prefix is followed by the number zero-padded to `length - pre_len`
            // digits. For example, 37 gives "0" + "037".
            return String.format("%s%0" + (length - pre_len) + "d",
                    new Object[] { pre, num });
        }
    }

    /**
     * Its public fields, including the defaults `version` and `client`, are both serialized and
     * signed.
     */
    public static class Header {
        //设备号
        public String device_id;
        //交易流水
        public String trans_seq;
        //签名
        public String mac;
        //接口版本
        public String version = "1.0";
        //用户类型
        public String client = "Android";
    }
}
