/*
 * Carries an integer type code as a simple event payload.
 */
package com.telrazo.jiayouyuan.view;

public class BusinessEvent {
	public int type;
	public BusinessEvent(int type) {
		super();
		this.type = type;
	}
	
}
