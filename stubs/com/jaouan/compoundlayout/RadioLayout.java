/* Stand-in for the CompoundLayout library (com.jaouan.compoundlayout): a small working
 * replacement written for this project, with only the members the app calls. */
package com.jaouan.compoundlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A checkable FrameLayout that behaves like a radio button: a click checks it (never unchecks).
 * Checked, its drawable state holds state_checked (children with duplicateParentState follow).
 * android:checked="true" in the layout checks it initially.
 */
public class RadioLayout extends FrameLayout implements Checkable {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /** Told of every change of the checked state; set by the enclosing RadioLayoutGroup. */
    interface OnCheckedChangeListener {
        void onCheckedChanged(RadioLayout layout, boolean checked);
    }

    private boolean checked;
    private OnCheckedChangeListener groupListener;

    public RadioLayout(Context context) {
        this(context, null);
    }

    public RadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        if (attrs != null) {
            checked = attrs.getAttributeBooleanValue(ANDROID_NS, "checked", false);
        }
        refreshDrawableState();
    }

    void setGroupListener(OnCheckedChangeListener listener) {
        groupListener = listener;
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public void toggle() {
        if (!checked) {
            setChecked(true);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (groupListener != null) {
                groupListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
