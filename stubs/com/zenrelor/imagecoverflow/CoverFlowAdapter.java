/* Stand-in for the ImageCoverFlow library (com.zenrelor.imagecoverflow fork): a small working
   replacement written for this project, with only the members the app calls. The adapter that
   gives a CoverFlowView its item count and bitmaps. */
package com.zenrelor.imagecoverflow;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Bitmap;

public abstract class CoverFlowAdapter {

    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    /** Asked again on every redraw, so an adapter may return a new bitmap at any time. */
    public abstract Bitmap getImage(int position);

    /** Redraws the views showing this adapter. */
    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
