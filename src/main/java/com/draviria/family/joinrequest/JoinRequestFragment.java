/*
 * Shows the users of one family list, fetched from the auth-list endpoint using the family_id and
 * type arguments, in a RecyclerView with an empty-state label. When isReview allows it, rows still
 * awaiting approval get accept and refuse buttons that post a permit request and reload the list
 * on success. Subclasses override isReview to show the same rows read-only. Results appear as
 * toasts, and every network callback first checks isAdded, so a reply that comes after the
 * fragment detaches does nothing.
 */
package com.draviria.family.joinrequest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.AppController;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyMembersP;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.app.util.BaseConst;
import com.draviria.family.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The join requests of a family (list type "auth"), each with accept and refuse; a row opens the
 * applicant's profile.
 */
public class JoinRequestFragment extends Fragment {
    /**
     * The adapter's backing list; refresh replaces its contents and then notifies.
     */
    private final List<User> users = new ArrayList<>();
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);
    /**
     * Assigned in onCreateView together with emptyView, so refresh may only run once the view
     * exists.
     */
    private RecyclerView.Adapter<Holder> adapter;
    private TextView emptyView;

    /**
     * No-argument constructor the system uses to recreate the fragment; the arguments set by the
     * other constructor are restored along with it.
     */
    public JoinRequestFragment() {
    }

    /** type: the list of the family (auth_list's type), familyId: the family. */
    public JoinRequestFragment(String type, String familyId) {
        // Kept in the arguments so refresh and permit can read them again after recreation.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("family_id", familyId);
        setArguments(args);
    }

    /** Whether the rows can be accepted or refused. */
    protected boolean isReview() {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_family_apply, container, false);
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // The shared layout's list gets a different id in each mode, so the review list and the
        // read-only list never share an id.
        list.setId(isReview() ? R.id.rv_join_requests : R.id.rv_exit_notices);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = root.findViewById(R.id.tv_empty);
        adapter = new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_apply, parent, false));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                // Binding is delegated so the row logic can reach isReview and permit.
                bind(holder, users.get(position));
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        list.setAdapter(adapter);
        // Loading starts only after the adapter and empty view are assigned, because the callback
        // uses both.
        refresh();
        return root;
    }

    private void bind(Holder holder, final User user) {
        imagePresenter.displayImage(user.getAvatar_url(), holder.avatar);
        holder.nickname.setText(user.getNickname());
        holder.status.setText(user.getStatus_text());
        // only a request still waiting (the server's "申请加入") can be agreed to or refused
        boolean waiting = isReview() && "申请加入".equals(user.getStatus_text());
        // Visibility is set both ways on every bind because recycled holders keep the previous
        // row's state.
        holder.agree.setVisibility(waiting ? View.VISIBLE : View.GONE);
        holder.refuse.setVisibility(waiting ? View.VISIBLE : View.GONE);
        // Listeners are replaced on each bind so a recycled holder acts on the user it now shows.
        holder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permit(user, 1);
            }
        });
        holder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permit(user, 2);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getFunctionRouter().openUserDetail(user.getId());
            }
        });
    }

    public void refresh() {
        // The query joins the family id with the list type; for example, the exit-notice subclass
        // passes its own type through the same path.
        String path = BaseConst.API.API_FAMILIES_AUTH_LIST + "?family_id=" + getArguments().getString("family_id") + "&type=" + getArguments().getString("type");
        HTTPCaller.Instance().get(FamilyMembersP.class, path, new RequestDataCallback<FamilyMembersP>() {
            @Override
            public void dataCallback(FamilyMembersP data) {
                if (!isAdded()) {
                    return;
                }
                // A null reply or a server error is reported through toast, which uses the
                // network-error text for null and the server's reason otherwise; the old rows
                // stay.
                if (data == null || !data.isErrorNone()) {
                    toast(data);
                    return;
                }
                users.clear();
                // A successful reply without a users list empties the list and shows the empty
                // label.
                if (data.getUsers() != null) {
                    users.addAll(data.getUsers());
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** status 1 accepts, 2 refuses. */
    private void permit(User user, final int status) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("family_id", getArguments().getString("family_id")));
        // The id and the status go out as decimal strings; for example, accepting user 42 posts
        // user_id=42 and status=1.
        params.add(new NameValuePair("user_id", String.valueOf(user.getId())));
        params.add(new NameValuePair("status", String.valueOf(status)));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAMILIES_PERMIT, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (!isAdded()) {
                    return;
                }
                // The toast shows on success and on failure alike; only success reloads the list
                // from the server.
                toast(data);
                if (data != null && data.isErrorNone()) {
                    refresh();
                }
            }
        });
    }

    private void toast(BaseProtocol data) {
        // Three cases: a null reply gives the network-error string, success gives
        // family_permit_done, and a server error gives its error_reason. The failure path in
        // refresh only ever reaches the first or the last.
        String text = data == null ? getString(R.string.net_error) : data.isErrorNone() ? getString(R.string.family_permit_done) : data.getError_reason();
        android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname, status, agree, refuse;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            status = view.findViewById(R.id.tv_status);
            agree = view.findViewById(R.id.tv_agree);
            refuse = view.findViewById(R.id.tv_refuse);
        }
    }
}
