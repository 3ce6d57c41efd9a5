/*
 * LinearLayout that can add the checked drawable state, so a state-list background can show
 * selection; the rating-row test reads that state.
 */
package com.norvino.wu.logistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A row that shows through its drawable state whether it is checked. */
public class CheckedLinearLayout extends LinearLayout {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public CheckedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:checked from the layout, false when absent; attrs is used directly because
        // inflation is the only way in, through this single constructor.
        setChecked(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false));
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Without this call, the drawable state, and the background drawn from it, would only
        // change at the next unrelated refresh.
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot so that mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
