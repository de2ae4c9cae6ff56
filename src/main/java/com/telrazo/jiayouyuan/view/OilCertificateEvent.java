/*
 * Plain event object that only carries an int type code, set once when created.
 */
package com.telrazo.jiayouyuan.view;

public class OilCertificateEvent {
    public int type;
    public OilCertificateEvent(int type){
        this.type = type;
    }
}
