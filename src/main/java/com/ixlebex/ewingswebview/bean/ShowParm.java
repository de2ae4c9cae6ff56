package com.ixlebex.ewingswebview.bean;

/**
 * 网页 showToast / showLoading 的参数
 */
public class ShowParm {
	public String title;
	/** Toast 时长：Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG */
	public int duration;
}
