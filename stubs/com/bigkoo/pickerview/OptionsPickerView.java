/* Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 2.x API): a small working
   replacement written for this project, with only the members the app calls. It shows a dialog
   holding a title, three linked NumberPicker wheels and Cancel / OK buttons. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context mContext;
    private final Dialog mDialog;
    private ArrayList<T> mOptions1;
    private ArrayList<ArrayList<T>> mOptions2;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3;
    private boolean mLinkage;
    private String mTitle = "";
    private boolean mCyclic1, mCyclic2, mCyclic3;
    private OnOptionsSelectListener mListener;
    private Wheel mWheel1, mWheel2, mWheel3;

    public OptionsPickerView(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        mLinkage = linkage;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mCyclic1 = cyclic1;
        mCyclic2 = cyclic2;
        mCyclic3 = cyclic3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(mContext);
        title.setText(mTitle);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mWheel1 = new Wheel(mContext, 1);
        mWheel2 = new Wheel(mContext, 2);
        mWheel3 = new Wheel(mContext, 3);
        wheels.addView(mWheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mWheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mWheel3, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(mContext);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(mContext);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i1 = mWheel1.getValue();
                int i2 = mWheel2.getValue();
                int i3 = mWheel3.getValue();
                dismiss();
                if (mListener != null) {
                    mListener.onOptionsSelect(i1, i2, i3);
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        mWheel1.setWrapSelectorWheel(mCyclic1);
        mWheel2.setWrapSelectorWheel(mCyclic2);
        mWheel3.setWrapSelectorWheel(mCyclic3);
        fill(mWheel1, mOptions1);
        mWheel1.setValue(0);

        mDialog.setContentView(root);
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /** Refills the wheels right of the one that changed; with linkage off each wheel shows the
     *  lists of the first entry of the wheels before it. */
    private void onWheelChanged(int wheel) {
        if (wheel == 1) {
            int i1 = mLinkage ? mWheel1.getValue() : 0;
            fill(mWheel2, at(mOptions2, i1));
            mWheel2.setValue(0);
        } else if (wheel == 2) {
            int i1 = mLinkage ? mWheel1.getValue() : 0;
            int i2 = mLinkage ? mWheel2.getValue() : 0;
            fill(mWheel3, at(at(mOptions3, i1), i2));
            mWheel3.setValue(0);
        }
    }

    private static <E> E at(ArrayList<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    private static <E> void fill(NumberPicker picker, ArrayList<E> items) {
        int count = items == null ? 0 : items.size();
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
    }

    /** A wheel that refreshes the wheels after it whenever its value changes, by a scroll or by
     *  setValue. */
    private class Wheel extends NumberPicker {
        private final int mIndex;

        Wheel(Context context, int index) {
            super(context);
            mIndex = index;
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(mIndex);
                }
            });
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            onWheelChanged(mIndex);
        }
    }
}
