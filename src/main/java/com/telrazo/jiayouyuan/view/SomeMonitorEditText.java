/*
 * Re-evaluates a condition after each text change through one shared TextWatcher.
 * SetMonitorEditText ties the button's enabled state to allFilled. The package-level watch and
 * allFilled helpers are also used by CompanyMonitorText and PersonInfoMonitorText.
 */
package com.telrazo.jiayouyuan.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Enables a button only while every watched field holds text (blanks do not count).
 */
public class SomeMonitorEditText {

    public void SetMonitorEditText(final TextView button, final EditText... editTexts) {
        watch(new Runnable() {
            @Override
            public void run() {
                // Checks all fields each time, so a change in any one of them can enable or
                // disable the button.
                button.setEnabled(allFilled(editTexts));
            }
        }, editTexts);
    }

    /** Runs onChange now and after every text change of the fields. */
    static void watch(final Runnable onChange, TextView... fields) {
        // One watcher serves all fields; afterTextChanged does not care which field changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onChange.run();
            }
        };
        for (TextView field : fields) {
            field.addTextChangedListener(watcher);
        }
        // The first run sets the state before any typing; for example, the button starts disabled
        // while a field is empty.
        onChange.run();
    }

    static boolean allFilled(TextView... fields) {
        for (TextView field : fields) {
            // Because of trim, "   " counts as empty; with no fields at all the result is true.
            if (field.getText().toString().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
