/*
 * Holds a callback message whose callbackType is "success", "complete" or "fail" and whose data is
 * a JSON object. The factory methods build it in one of two ways: the plain success/complete
 * variants store the caller's object as is, while the others first wrap the payload in a Content
 * envelope of status, message and data. The envelope is serialized with Gson and parsed back into
 * a JsonObject. toString serializes the whole message with Gson.
 */
package com.ixlebex.ewingswebview.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Data {
	public String callbackType; // success, complete or fail
	public JsonObject data; 
	
	/**
	 * The given object becomes data directly, with no status/message envelope around it.
	 */
	public static Data successInstance(JsonObject o){
		Data d = new Data();
		d.callbackType = "success";
		d.data = o;
		return d;
	}
	
	public static Data completeInstance(JsonObject o){
		Data d = new Data();
		d.callbackType = "complete";
		d.data = o;
		return d;
	}
	
	//要以网页的格式来
	public static Data successInstance2(JsonObject o){
		Data d = new Data();
		d.callbackType = "success";
		// Status 0 with message "ok" marks success. For example, a payload {"a":1} becomes
		// {"status":0,"message":"ok","data":{"a":1}}.
		d.data = new JsonParser().parse(new Content()
				.toString(0, "ok", o)).getAsJsonObject();
		return d;
	}
	
	public static Data completeInstance2(JsonObject o){
		Data d = new Data();
		d.callbackType = "complete";
		d.data = new JsonParser().parse(new Content()
				.toString(0, "complete", o)).getAsJsonObject();
		return d;
	}
	
	public static Data successInstance(){
		Data d = new Data();
		d.callbackType = "success";
		// With a null payload, Gson's default of skipping null fields leaves only
		// {"status":0,"message":"ok"}.
		d.data = new JsonParser().parse(new Content()
				.toString(0, "ok", null)).getAsJsonObject();
		return d;
	}
	
	public static Data completeInstance(){
		Data d = new Data();
		d.callbackType = "complete";
		d.data = new JsonParser().parse(new Content()
				.toString(0, "complete", null)).getAsJsonObject();
		return d;
	}
	
	
	public static Data failInstance(String message){
		Data d = new Data();
		d.callbackType = "fail";
		// Status 1 marks failure and the caller's text becomes the message. A null message is
		// dropped by Gson like the null data.
		d.data = new JsonParser().parse(new Content()
				.toString(1, message, null)).getAsJsonObject();
		return d;
	}
	
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	public static class Content{
		public int status;
		public String message;
		public JsonObject data;
		
		/**
		 * Sets the fields on this instance before serializing. Each factory creates a fresh
		 * Content, so no values leak from one call to the next.
		 */
		public String toString(int status, String message,JsonObject data){
			this.status = status;
			this.message = message;
			this.data = data;
			return new Gson().toJson(this);
		}
		
	}
}
