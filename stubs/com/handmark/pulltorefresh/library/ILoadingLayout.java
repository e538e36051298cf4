/* Stand-in for the Android-PullToRefresh library: a small working replacement written for this
 * project, with only the members the app calls. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Shows label (e.g. the time of the last refresh) under the loading text; empty hides it. */
    void setLastUpdatedLabel(CharSequence label);
}
