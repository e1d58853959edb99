/*
 * Loads one guard list, chosen by guardType, each time the fragment resumes, and shows an empty
 * text when no one is on it. The hosting activity's string parameter may name a user other than
 * the signed-in one. In that case, on the guarded-users list, a guard button appears while that
 * user is not yet on the list. Tapping it asks the server to guard that user and reloads the list
 * on success. A host can read isThemeReady and isLightTitle after the list arrives to colour its
 * title. setGuardType should come before the view is created, since the empty text is chosen
 * there.
 */
package com.module.guard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.controller.AppController;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.app.util.BaseConst;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One guard list of the signed-in user: the users they guard (GuardInfo.MY_GUARD) or the users
 * who guard them (GuardInfo.GUARD_ME). Opened from another user's profile (param: that user's
 * id), the first list offers to guard that user. A row opens the user's profile.
 */
public class GuardMeFragment extends Fragment {
    private final List<User> users = new ArrayList<>();
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_upload_avatar);
    /**
     * Defaults to the guarded-users list. Comparisons use equals with MY_GUARD, so any other value
     * gets the guards-of-me texts and never shows the guard button.
     */
    private String guardType = GuardInfo.MY_GUARD;
    private SlidingTabLayout tabLayout;
    private ImageView backIcon;
    private ImageView questionIcon;
    private boolean themeReady;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private TextView guardButton;

    public void setGuardType(String guardType) {
        this.guardType = guardType;
    }

    /** The title's views, which take the colours of this list's page. */
    public void bindTitleViews(SlidingTabLayout tabLayout, ImageView backIcon, ImageView questionIcon) {
        this.tabLayout = tabLayout;
        this.backIcon = backIcon;
        this.questionIcon = questionIcon;
    }

    /** True once the list has come, so the title knows its colours. */
    public boolean isThemeReady() {
        return themeReady;
    }

    /** A list with no one on it shows on white, under a dark title; a list of guards under a light one. */
    public boolean isLightTitle() {
        // Before the first answer the list is also empty, so this returns true; isThemeReady tells
        // whether the answer has arrived yet.
        return users.isEmpty();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guard, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new GuardAdapter());
        emptyText = view.findViewById(R.id.tv_empty);
        // The empty text is fixed here from guardType. Later changes reach the request and the row
        // texts but not this text.
        emptyText.setText(GuardInfo.MY_GUARD.equals(guardType) ? R.string.my_guard_empty : R.string.guard_me_empty);
        guardButton = view.findViewById(R.id.tv_guard);
        guardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is read at tap time; the button is visible only when the last load
                // found a non-null target.
                guard(getTargetId());
            }
        });
        return view;
    }

    /** The other user the screen was opened from, or null. */
    private String getTargetId() {
        // The cast requires the fragment to sit in a BaseActivity. The parameter is compared as a
        // string with the signed-in user's id: with a signed-in id of 42, "42" or an empty
        // parameter gives null, while "57" gives "57".
        String param = ((BaseActivity) requireActivity()).getParamStr();
        User me = AppController.getInstance().getCurrentUser();
        return TextUtils.isEmpty(param) || param.equals(String.valueOf(me.getId())) ? null : param;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list, for example after returning from a profile
        // opened from a row.
        load();
    }

    private void load() {
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_GUARDS + "?type=" + guardType, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                // Answers that arrive after the fragment is detached are dropped, since its views
                // may be gone. Rejected answers also leave the old rows and button state in place.
                if (!isAdded() || data == null || !data.isErrorNone()) {
                    return;
                }
                users.clear();
                if (data.getUsers() != null) {
                    users.addAll(data.getUsers());
                }
                // Set only after an accepted answer, and it stays true across later reloads.
                themeReady = true;
                recyclerView.getAdapter().notifyDataSetChanged();
                emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                String target = getTargetId();
                boolean guarding = false;
                // The whole list is scanned with |= so that one match is enough. Ids are compared
                // as strings because the target comes from the string parameter; a null target
                // matches no one.
                for (User user : users) {
                    guarding |= String.valueOf(user.getId()).equals(target);
                }
                // The button shows only on the guarded-users list, only when the screen was opened
                // for another user, and only while that user is not on the list. After a
                // successful guard, the reload finds them and hides it.
                guardButton.setVisibility(GuardInfo.MY_GUARD.equals(guardType) && target != null && !guarding ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void guard(String userId) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", userId));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_GUARDS, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (!isAdded()) {
                    return;
                }
                if (data != null && data.isErrorNone()) {
                    Toast.makeText(getContext(), R.string.guard_success, Toast.LENGTH_SHORT).show();
                    // Reloading brings in the newly guarded user, which refreshes the rows and
                    // hides the button.
                    load();
                } else {
                    // A null answer shows the network error text; any other failure shows the
                    // server's reason.
                    Toast.makeText(getContext(), data == null ? getString(R.string.net_error) : data.getError_reason(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the fragment's users list directly, so notifyDataSetChanged after each load is enough
     * to redraw it.
     */
    private class GuardAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final User user = users.get(position);
            holder.nickname.setText(user.getShowName());
            // The second line is a fixed text chosen by the list type, not data taken from the
            // user.
            holder.info.setText(GuardInfo.MY_GUARD.equals(guardType) ? R.string.my_guard_row : R.string.guard_me_row);
            imagePresenter.displayImage(user.getAvatar_url(), holder.avatar, R.mipmap.icon_upload_avatar);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.getFunctionRouter().openUserDetail(user.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    /**
     * Looks up the avatar, name and info views once per row, when the row is made.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView info;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            info = itemView.findViewById(R.id.tv_info);
        }
    }
}
