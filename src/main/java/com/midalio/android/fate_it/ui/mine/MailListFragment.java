/*
 * Shows the current user's mail threads in a swipe list and opens a chat for the one tapped.
 * onCreateView inflates the layout once and calls initView, which creates the list view, the
 * adapter and the shared mailList. loadMails then refills that list from ChatManager each time the
 * fragment becomes visible, and again when a chat opened from here returns with request code 222.
 * Only sent, replied mails that are not type 8 are kept, and none at all when the user's gender id
 * is 1.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.MailListAdapter;
import com.midalio.android.fate_it.bean.Mail;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.ui.ChatActivity;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class MailListFragment extends LazyFragment {

    private View rootView;
    private SwipeListView mailListView;
    private MailListAdapter mailAdapter;
    private List<Mail> mailList;
    /**
     * The user's gender id, parsed once in initView; a value of 1 makes loadMails list nothing.
     */
    private int gender;

    private void initView() {
        mailList = new ArrayList<>();
        gender = Integer.parseInt(App.getInstance().getUser().getGenderId());

        mailListView = (SwipeListView) rootView.findViewById(R.id.s1);
        mailListView.setChoiceMode(SwipeListView.CHOICE_MODE_MULTIPLE);
        mailListView.setPullRefreshEnable(false);// 不能下拉刷新
        mailListView.setPullLoadEnable(false);//不能上拉加载
        mailAdapter = new MailListAdapter(300);
        mailListView.setAdapter(mailAdapter);

        mailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Mail mail = (Mail) parent.getAdapter().getItem(position);
                // Returns without opening a chat when the adapter gives no Mail for the tapped
                // position.
                if (mail == null) return;

                Intent intent = new Intent(parent.getContext(), ChatActivity.class);
                intent.putExtra("uid", mail.getUid());
                intent.putExtra("nickname", mail.getNickName());

                // Request code 222 is matched in onActivityResult so the list reloads after the
                // chat returns.
                startActivityForResult(intent, 222);
            }
        });
    }

    private void loadMails() {
        ChatManager.getInstance().loadMails(mails -> {
            if (mails == null) return;

            // Cleared before filtering, so no mail from an earlier load survives; a null result
            // returns above and leaves the old list shown.
            mailList.clear();

            // 性别为1时不列出任何信件
            if (gender != 1) {
                for (Mail item : mails) {
                    // 忽略类型为8的消息
                    if (item.getMsgType() == 8) continue;
                    // 只保留已发送且已回复的信件
                    if (!item.isSend() || !item.isReply()) continue;
                    mailList.add(item);
                }
            }
            // Runs even when nothing passed the filter, so the adapter then receives an empty
            // list.
            mailAdapter.setItems(mailList);
        });
    }

    @Override
    protected void onVisible() {
        loadMails();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 222) {
            loadMails();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.gy, null);
        initView();

        return rootView;
    }
}
