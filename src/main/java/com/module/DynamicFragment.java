/*
 * Shows the feed as a plain text list under a notice line, and opens the screens for publishing,
 * notices and post details. Each onResume calls refresh, which starts two independent requests.
 * The feed request rebuilds the dynamics list and the adapter rows in the same order, so a row's
 * position indexes dynamics. The user request sets the notice text, stores the count as temp data
 * and posts SHOW_DYNAMIC_NOTICE_COUNT. Tapping the notice removes the stored count and posts
 * HIDE_DYNAMIC_NOTICE_COUNT before it opens the notices.
 */
package com.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.app.activity.BaseActivity;
import com.app.controller.AppController;
import com.app.model.form.UserForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.CreateDynamicActivity;
import com.bravatro.assemble.activity.DynamicDetailActivity;
import com.bravatro.assemble.activity.DynamicNotifyActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic tab: the latest posts (a row opens the post), publishing a post, and the notices of
 * the likes and comments on one's posts with their count (the tab's badge, events 16 and 17).
 */
public class DynamicFragment extends ListFragment {
    /**
     * The posts behind the rows, kept in the same order as the adapter rows so onListItemClick can
     * index this list by position.
     */
    private final List<Dynamic> dynamics = new ArrayList<>();
    private TextView noticeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dynamic, container, false);
        noticeView = root.findViewById(R.id.tv_dynamic_notice);
        root.findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreateDynamicActivity.class));
            }
        });
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().removeTempData(BaseConst.SHOW_DYNAMIC_NOTICE_COUNT);
                EventBus.getDefault().post(BaseConst.EventBus.HIDE_DYNAMIC_NOTICE_COUNT);
                startActivity(new Intent(getActivity(), DynamicNotifyActivity.class));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        HTTPCaller.Instance().get(DynamicListP.class, BaseConst.API.API_DYNAMIC, new RequestDataCallback<DynamicListP>() {
            @Override
            public void dataCallback(DynamicListP data) {
                // The reply can arrive after the fragment is detached. getString and
                // requireContext would then fail, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                // The list is cleared before the reply is checked. An error reply or missing feeds
                // therefore leave an empty list rather than stale posts.
                dynamics.clear();
                List<String> rows = new ArrayList<>();
                if (data != null && data.isErrorNone() && data.getFeeds() != null) {
                    for (Dynamic dynamic : data.getFeeds()) {
                        dynamics.add(dynamic);
                        // A post with no image list counts 0 pictures; a post with three URLs
                        // shows 3 in its row text.
                        int pictures = dynamic.getImage_urls() == null ? 0 : dynamic.getImage_urls().size();
                        rows.add(getString(R.string.dynamic_row, dynamic.getUser().getNickname(), dynamic.getContent(), pictures,
                                dynamic.getLike_num(), dynamic.getComment_num()));
                    }
                }
                // A new adapter is set on every reply, including an empty or failed one.
                setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
            }
        });
        AppController.getInstance().requestUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // A null user leaves the notice text and the stored count as they were.
                if (!isAdded() || user == null) {
                    return;
                }
                int count = user.getNew_feed_notice_num();
                // A count of 0 or less shows the plain notice label. A positive count, for example
                // 4, uses the counted format.
                noticeView.setText(count > 0 ? getString(R.string.dynamic_notice_count, count) : getString(R.string.dynamic_notice));
                // The count is stored before the event is posted, so a subscriber that reads the
                // temp data on that event finds the new value.
                AppController.getInstance().putTempData(BaseConst.SHOW_DYNAMIC_NOTICE_COUNT, count);
                EventBus.getDefault().post(BaseConst.EventBus.SHOW_DYNAMIC_NOTICE_COUNT);
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        UserForm form = new UserForm();
        // Position maps straight into dynamics because the rows were built from it in the same
        // loop. The post id travels as a string in the form's dynamicid.
        form.dynamicid = String.valueOf(dynamics.get(position).getId());
        startActivity(new Intent(getActivity(), DynamicDetailActivity.class).putExtra(BaseActivity.PARAM, form));
    }
}
