// Stand-in for the LoopView library (com.weigan.loopview.OnItemSelectedListener).
package com.weigan.loopview;

public interface OnItemSelectedListener {
    /** Called when a drag ends on another item than before; index is its position. */
    void onItemSelected(int index);
}
