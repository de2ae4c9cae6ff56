/*
 * Pairs a list of remote file paths with a base URL prefix chosen by an environment code. It also
 * carries a status field that starts at 0.
 */
package com.ixlebex.ewingswebview.bean;

import java.util.ArrayList;

public class FileData {
	
	public static String BASE_URL0 = "http://203.0.113.10:8106/";
	public static String BASE_URL1 = "http://file-service.example:8106";
	public int status = 0;
	public String pre;
	public ArrayList<String> remoteFilePaths;
	
	/**
	 * 	environment为3时使用BASE_URL1，否则使用BASE_URL0
	 */
	public static String getBaseUrl(int environment){
		// Only environment 3 selects BASE_URL1; every other value, including 0 or a negative
		// number, gets BASE_URL0.
		if(environment == 3)
			return  BASE_URL1;
		else
			return BASE_URL0;
	}
	
	
	
	public FileData(ArrayList<String> remoteFilePaths,int environment) {
		super();
		this.remoteFilePaths = remoteFilePaths;
		this.pre = getBaseUrl(environment);
	}
	
	
}
