package com.telrazo.jiayouyuan.view;

import android.widget.TextView;

import com.telrazo.ixlebex.utl.BusProvider;

/**
 * Watches the legal person part of the certification form (name, ID number, ID card start and end)
 * and posts PersonEvent 1 while all are filled, else 0; CertifyFrg enables submit on it.
 */
public class PersonInfoMonitorText {

    public void SetMonitorEditText(final TextView... fields) {
        SomeMonitorEditText.watch(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(new PersonEvent(SomeMonitorEditText.allFilled(fields) ? 1 : 0));
            }
        }, fields);
    }
}
