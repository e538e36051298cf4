/* Stand-in for the CompoundLayout library (com.jaouan.compoundlayout): a small working
 * replacement written for this project, with only the members the app calls. */
package com.jaouan.compoundlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout in which one RadioLayout at most is checked (RadioLayouts anywhere inside it,
 * nested or not, when added). Checking one unchecks the others and calls the listener
 * synchronously with the new id.
 */
public class RadioLayoutGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioLayoutGroup group, int checkedId);
    }

    private RadioLayout checkedLayout;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final RadioLayout.OnCheckedChangeListener childListener = new RadioLayout.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioLayout layout, boolean checked) {
            if (protectFromCheckedChange) {
                return;
            }
            if (checked) {
                uncheckCurrent();
                checkedLayout = layout;
                notifyListener();
            } else if (layout == checkedLayout) {
                checkedLayout = null;
                notifyListener();
            }
        }
    };

    public RadioLayoutGroup(Context context) {
        super(context);
    }

    public RadioLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        attach(child);
    }

    private void attach(View view) {
        if (view instanceof RadioLayout) {
            RadioLayout layout = (RadioLayout) view;
            layout.setGroupListener(childListener);
            if (layout.isChecked()) {
                uncheckCurrent();
                checkedLayout = layout;
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    private void uncheckCurrent() {
        if (checkedLayout != null) {
            protectFromCheckedChange = true;
            checkedLayout.setChecked(false);
            protectFromCheckedChange = false;
            checkedLayout = null;
        }
    }

    private void notifyListener() {
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, getCheckedRadioLayoutId());
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /** The id of the checked RadioLayout, or -1 when none is checked. */
    public int getCheckedRadioLayoutId() {
        return checkedLayout == null ? -1 : checkedLayout.getId();
    }

    /** Unchecks the checked RadioLayout and calls the listener with -1. */
    public void clearCheck() {
        uncheckCurrent();
        notifyListener();
    }
}
