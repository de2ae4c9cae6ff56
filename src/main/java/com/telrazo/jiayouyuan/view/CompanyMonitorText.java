package com.telrazo.jiayouyuan.view;

import android.widget.TextView;

import com.telrazo.ixlebex.utl.BusProvider;

/**
 * Watches the company part of the certification form (name, address, credit code, licence start
 * and end) and posts CompanyEvent 1 while all are filled, else 0; CertifyFrg enables submit on it.
 */
public class CompanyMonitorText {

    public void SetMonitorEditText(final TextView... fields) {
        SomeMonitorEditText.watch(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(new CompanyEvent(SomeMonitorEditText.allFilled(fields) ? 1 : 0));
            }
        }, fields);
    }
}
