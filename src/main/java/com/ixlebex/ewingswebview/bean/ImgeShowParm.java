package com.ixlebex.ewingswebview.bean;

/**
 * 网页 previewImage 的参数
 */
public class ImgeShowParm {
	public String url;
}
