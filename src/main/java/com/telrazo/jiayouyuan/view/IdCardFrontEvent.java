/*
 * Plain event object holding one public int type code set by its constructor.
 */
package com.telrazo.jiayouyuan.view;

public class IdCardFrontEvent {
    public int type;
    public IdCardFrontEvent(int type){
        this.type = type;
    }
}
