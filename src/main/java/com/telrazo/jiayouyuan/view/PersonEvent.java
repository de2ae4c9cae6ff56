/*
 * Plain event object with a single public int type code passed to the constructor.
 */
package com.telrazo.jiayouyuan.view;

public class PersonEvent {
    public int type;
    public PersonEvent(int type){
        this.type = type;
    }
}
