/*
 * Turns visibility changes into onVisible and onInvisible calls for subclasses, from three
 * sources: hide and show transactions, pause and resume while the user-visible hint is set, and
 * changes to that hint itself. Each call is made only while getView() is non-null, so a fragment
 * without an inflated view gets none.
 */
package com.midalio.android.fate_it.ui.base;

public abstract class LazyFragment extends BaseFragment {

    protected abstract void onVisible();
    protected abstract void onInvisible();

    public int loadState = 1;

    public LazyFragment() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            if (getView()!=null) onInvisible();
        }else{
            if (getView()!=null) onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && getView()!=null) onInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && getView()!=null) onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView()!=null) onVisible();
        if (!isVisibleToUser && getView()!=null) onInvisible();
    }
}
