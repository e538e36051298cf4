package cn.welronia.glass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a ViewPager that loads lazily: onCreateView inflates getLayout() and hands the root
 * to initViews, and loadData runs once, as soon as the view exists and the page is visible to
 * the user.
 */
public abstract class ViewPagerFragment extends MyBaseFragment {

    private View rootView;
    private boolean isLoaded;

    public abstract int getLayout();

    public abstract void initViews(View root);

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayout(), container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (!isLoaded && rootView != null && getActivity() != null && getUserVisibleHint()) {
            isLoaded = true;
            loadData();
        }
    }
}
