package com.midalio.android.fate_it.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.midalio.android.fate_it.permission.FragmentPresenter;

/**
 * Gives every subclass a FragmentPresenter bound to this fragment, created in onCreate so it is
 * null before that point.
 * <p>
 * A subclass that names its layout (getLayoutId) gets it inflated and its views bound, then
 * onViewCreate and initData run; refreshStarCount runs each time the page resumes.
 */
public class BaseFragment extends Fragment {
    protected FragmentPresenter presenter;

    public FragmentPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FragmentPresenter(this);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void onViewCreate() {
    }

    protected void initData() {
    }

    public void refreshStarCount() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getLayoutId() != 0) {
            onViewCreate();
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            refreshStarCount();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getLayoutId() != 0) {
            ButterKnife.unbind(this);
        }
    }
}
