/*
 * Plain event object that carries a single int type code given at construction.
 */
package com.telrazo.jiayouyuan.view;

public class IdCardBackEvent {
	public int type;
    public IdCardBackEvent(int type){
        this.type = type;
    }
}
