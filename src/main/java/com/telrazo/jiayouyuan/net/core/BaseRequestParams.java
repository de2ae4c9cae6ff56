package com.telrazo.jiayouyuan.net.core;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the request params beans, which hold only public fields. getValueMap turns the bean into
 * the business params of a request: field name to toString() of each non-null value.
 */
public class BaseRequestParams {

    public Map<String, String> getValueMap(Object body) {
        Map<String, String> map = new HashMap<>();
        for (Field field : body.getClass().getFields()) {
            try {
                Object val = field.get(body);
                if (val != null) {
                    map.put(field.getName(), val.toString());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
