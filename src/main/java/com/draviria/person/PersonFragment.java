/*
 * Inflates the person tab and wires each row in its row container to open the address stored in
 * that row's tag. It fills the header from the user held in BaseRuntimeData. The header is filled
 * when the view is created and again whenever the fragment is shown after being hidden, so a
 * changed nickname or avatar appears when the user switches back to the tab.
 */
package com.draviria.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.controller.AppController;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.bravatro.assemble.R;

/**
 * The person tab: the signed-in user's own profile, and rows to the user's own screens (each row's
 * tag is the app:// address it opens).
 */
public class PersonFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup rows = view.findViewById(R.id.ll_person_rows);
        // Every child of the container gets a listener, so each row needs a String tag. A row
        // without one passes null to openUrl.
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View row) {
                    AppController.getInstance().openUrl((String) row.getTag(), null);
                }
            });
        }
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when a fragment transaction shows or hides this fragment. The
        // header is refreshed only on showing, not on hiding.
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        User user = BaseRuntimeData.getInstance().getUser();
        View view = getView();
        // With no signed-in user or no view yet, the header keeps whatever it showed before.
        if (user == null || view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tv_person_nickname)).setText(user.getNickname());
        ((TextView) view.findViewById(R.id.tv_person_id)).setText(getString(R.string.person_id, user.getId()));
        new ImagePresenter(R.mipmap.icon_upload_avatar).displayImage(user.getAvatar_url(), (ImageView) view.findViewById(R.id.iv_person_avatar), R.mipmap.icon_upload_avatar);
    }
}
