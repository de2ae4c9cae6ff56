/*
 * Helpers to parse a URL string, read its host, split a query string into a map and join a map
 * back into one.
 */
package com.telrazo.ixlebex.utl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class URLTool {

  /**
   * 将 <code>String</code> 转换为 <code>URL</code>
   * @param path 路径
   * @return 如果路径指向一个合法的URL，则返回URL；否则，返回null
   */
  public static URL getURL(String path) {
    URL url = null;
    try {
      url = new URL(path);
    } catch (MalformedURLException e) {
    	// Malformed input yields null rather than an exception, and getHost passes that null
    	// through.
    	return null;
    }
    return url;
  }
  
  public static String getHost(String path) {
	  URL url = getURL(path);
	  if (url != null) {
		  return url.getHost();
	  }
	  return null;
  }
  
  public static Map<String, String> getUrlParams(String param) {
	  Map<String, String> map = new HashMap<String, String>(0);
	  if (param == null) {
		  return map;
	  }
	  // For a=1&b=&=2&c=x=y the result holds a→1 and c→x=y. A repeated key keeps its last value.
	  String[] params = param.split("&");
	  for (int i = 0; i < params.length; i ++) {
		  // 以第一个“=”分隔键和值，键和值都不能为空
		  int index = params[i].indexOf("=");
		  if (index > 0 && index < params[i].length() - 1) {
			  map.put(params[i].substring(0, index), params[i].substring(index + 1, params[i].length()));
		  }
	  }
	  return map;
  }
  
  public static String getUrlParamsByMap(Map<String,Object> map){  
      if(map == null){  
          return "";
      }  
      StringBuffer sb = new StringBuffer();  
      for (Map.Entry<String, Object> entry : map.entrySet()) {  
      	String key = entry.getKey()  ;
      	Object value = entry.getValue();
          // Keys and values are joined as given, with no URL encoding, in the map's iteration
          // order. A null value appears as the text null, and an empty map yields an empty string.
          sb.append(key + "=" + value);  
          sb.append("&");  
      }  
      String s = sb.toString();  
      if(s.endsWith("&")){  
    	  s = s.substring(0, s.length()-1);  
      }  
      return s;  
  }  
}
