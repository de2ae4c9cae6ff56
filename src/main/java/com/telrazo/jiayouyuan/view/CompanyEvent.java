/*
 * Event object carrying an integer type code.
 */
package com.telrazo.jiayouyuan.view;

public class CompanyEvent {
	public int type;
	public CompanyEvent(int type){
		this.type=type;
	}
}
