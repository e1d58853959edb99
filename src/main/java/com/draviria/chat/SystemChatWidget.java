/*
 * Shows the system messages as two-line rows in a ListView, with an empty-state view while there
 * are none. The presenter is made lazily by getPresenter. onCreateContent finds the list, then
 * onAfterCreate sets the title and back button and starts the load. The result comes back through
 * showMessages.
 */
package com.draviria.chat;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.message.MessageCenter;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.activity.BaseWidget;
import com.app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The system messages, read only: each with its time.
 */
public class SystemChatWidget extends BaseWidget {
    private SystemChatPresenter presenter;
    private ListView listView;

    public SystemChatWidget(Context context) {
        super(context);
    }

    public SystemChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new SystemChatPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.system_chat_widget);
        listView = findViewById(android.R.id.list);
        // ListView shows tv_empty while its adapter is null or empty, so it is also visible before
        // the first load has set an adapter.
        listView.setEmptyView(findViewById(R.id.tv_empty));
    }

    @Override
    protected void onAfterCreate() {
        mActivity.setTitle(R.string.system_messages);
        mActivity.setLeftPic(R.mipmap.icon_back_black, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This reads the field directly instead of calling getPresenter(), so it relies on the
        // presenter having been created before onAfterCreate runs.
        presenter.loadMessages();
    }

    public void showMessages(List<ChatMsgDM> messages) {
        List<String> rows = new ArrayList<>();
        for (ChatMsgDM message : messages) {
            // created_at is multiplied by 1000 because DateFormat.format takes milliseconds; a
            // value of 90 becomes 90000. The time and the content are split by a newline, so each
            // row has two lines.
            rows.add(DateFormat.format("MM-dd HH:mm", message.getCreated_at() * 1000) + "\n" + message.getContent());
        }
        // A new adapter is built on every call, so the rows fully replace whatever was shown
        // before.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        // This is reached only after a successful load has been put on screen.
        MessageCenter.getInstance().refresh();
    }
}
