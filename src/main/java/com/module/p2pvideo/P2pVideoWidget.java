/*
 * Lists the video-dating users as plain text rows of nickname and price, rebuilt from a fresh
 * request on each resume. The same resume also fetches the signed-in user again and, when the host
 * activity implements P2pVideoView, asks it to update its title button. Tapping a row serialises
 * the list endpoint, the tapped position and the last reply to JSON, stores it as temp data and
 * opens the transition screen.
 */
package com.module.p2pvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.BaseWidget;
import com.app.iview.IView;
import com.app.model.form.ListParam;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.bravatro.assemble.activity.UserTransitionActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Video dating: the video goddesses one may call, with their price; a row opens their video cards. Each
 * return fetches the signed-in user again, so that the title button shows the current state.
 */
public class P2pVideoWidget extends BaseWidget {
    private BasePresenter presenter;
    private ListView listView;
    /**
     * Filled from the latest reply, in the order the adapter's rows are built, so row positions
     * match indexes here.
     */
    private final List<User> users = new ArrayList<>();
    /**
     * The last reply as received, kept whole so a tap can pass the same page on. It is null when
     * the request returned nothing.
     */
    private UserListP page;

    public P2pVideoWidget(Context context) {
        super(context);
    }

    public P2pVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new BasePresenter() {
                @Override
                public IView getIView() {
                    return P2pVideoWidget.this;
                }
            };
        }
        return presenter;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_p2p_video);
        listView = findViewById(R.id.lv_goddess);
        listView.setEmptyView(findViewById(R.id.tv_empty));
    }

    @Override
    protected void addViewAction() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the ListView row index, which matches the reply's user order
                // because the rows are built in that order.
                String list = new Gson().toJson(new ListParam(BaseConst.API.API_USER_SEARCH_VIDEO_CATEGORY, position, page));
                // The key is fixed, so each tap replaces the previously stored list.
                presenter.getAppController().putTempData("user_list_key", list);
                presenter.getAppController().goTo(UserTransitionActivity.class, 0);
            }
        });
    }

    @Override
    public void onResume() {
        presenter.getAppController().requestUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // The instanceof check lets the widget sit in any activity; only a P2pVideoView
                // host gets the button update, and a failed fetch skips it.
                if (user != null && mActivity instanceof P2pVideoView) {
                    ((P2pVideoView) mActivity).updateRightButton();
                }
            }
        });
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_USER_SEARCH_VIDEO_CATEGORY, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                users.clear();
                page = data;
                List<String> rows = new ArrayList<>();
                // A null, failed or user-less reply leaves the row list empty, so the adapter
                // below shows the empty view.
                if (data != null && data.isErrorNone() && data.getUsers() != null) {
                    users.addAll(data.getUsers());
                    for (User user : users) {
                        rows.add(getString(R.string.p2p_video_row, user.getNickname(), user.getVideo_dating_price_text()));
                    }
                }
                // A new adapter for each reply replaces the old rows entirely, and the empty view
                // set at creation appears whenever it has no rows.
                listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
