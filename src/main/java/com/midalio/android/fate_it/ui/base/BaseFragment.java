package com.midalio.android.fate_it.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.midalio.android.fate_it.permission.FragmentPresenter;

/**
 * Gives every subclass a FragmentPresenter bound to this fragment, created in onCreate so it is
 * null before that point.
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
}
