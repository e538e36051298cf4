/* Stand-in for the Android-PullToRefresh library: a small working replacement written for this
 * project, with only the members the app calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The strip shown while pulling and refreshing: a state text and the last-updated label. */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    /**
     * These texts are fixed and in English here, where the library reads its labels from string
     * resources and lets the app change them through the loading-layout proxy; this strip also
     * shows no arrow or progress image, only text.
     */
    static final String PULL_LABEL = "Pull to refresh";
    static final String RELEASE_LABEL = "Release to refresh";
    static final String REFRESHING_LABEL = "Loading...";

    private final TextView label;
    private final TextView subLabel;

    LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(PULL_LABEL);
        subLabel = new TextView(context);
        subLabel.setGravity(Gravity.CENTER);
        subLabel.setVisibility(GONE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(subLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    void showPulling(boolean farEnough) {
        label.setText(farEnough ? RELEASE_LABEL : PULL_LABEL);
        setVisibility(VISIBLE);
    }

    void showRefreshing() {
        label.setText(REFRESHING_LABEL);
        setVisibility(VISIBLE);
    }

    void hide() {
        label.setText(PULL_LABEL);
        setVisibility(GONE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        subLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
