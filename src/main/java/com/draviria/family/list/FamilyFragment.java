/*
 * Hosts the family square widget as a tab page and starts it with the host activity. It forwards
 * the lifecycle: onResume when the fragment resumes or becomes visible again after being hidden,
 * and onDestroy when its view goes away.
 */
package com.draviria.family.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.activity.BaseActivity;
import com.draviria.family.R;

/**
 * The family tab: the family square (FamilyListPageWidget), without its back button.
 */
public class FamilyFragment extends Fragment {
    private FamilyListPageWidget widget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_family, container, false);
        widget = root.findViewById(R.id.widget);
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        widget.start((BaseActivity) requireActivity());
        widget.findViewById(R.id.view_top_left).setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        widget.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Hiding and showing fragments does not trigger onResume, so a tab switch is forwarded
            // to the widget here.
            widget.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // The widget is released before the fragment's view is torn down.
        widget.onDestroy();
        super.onDestroyView();
    }
}
