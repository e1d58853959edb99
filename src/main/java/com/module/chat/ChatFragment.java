/*
 * Lists the locally stored conversations as plain text rows and opens the right chat for a tapped
 * row. refresh reloads all rows from ChatListDM.getAll and rebuilds the adapter. It runs when the
 * view is created, on every onStart, and whenever UPDATE_CHAT_LIST arrives on the event bus. The
 * fragment is subscribed to the bus only between onStart and onStop. chats and the adapter rows
 * are built in one loop, so a row's position indexes chats.
 */
package com.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.app.controller.AppController;
import com.app.model.dao.bean.ChatListDM;
import com.app.util.BaseConst;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.SystemChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat tab: the user's conversations (ChatListDM.getAll), the system messages first, then the
 * pinned ones, then the latest; a row opens its chat. It follows the list as MessageCenter updates
 * it.
 */
public class ChatFragment extends ListFragment {
    /**
     * Replaced by each refresh; its positions match the rows of the current adapter.
     */
    private List<ChatListDM> chats = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.chat_empty));
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment registers here and unregisters in onStop, so events arrive only while it is
        // started. The refresh here catches changes made while it was stopped.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer event) {
        // Any other integer event on the bus is ignored.
        if (event == BaseConst.EventBus.UPDATE_CHAT_LIST) {
            refresh();
        }
    }

    public void refresh() {
        // Without a view there is no list to fill, so nothing is loaded.
        if (getView() == null) {
            return;
        }
        chats = ChatListDM.getAll();
        List<String> rows = new ArrayList<>();
        for (ChatListDM chat : chats) {
            String name = chat.isSystem() ? getString(R.string.system_messages) : chat.getNickname();
            // A status of 1 picks the pinned row format; any other status uses the plain one.
            rows.add(getString(chat.getStatus() == 1 ? R.string.chat_row_top : R.string.chat_row, name, chat.getUnread_count(), chat.getContent()));
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ChatListDM chat = chats.get(position);
        // System rows open the system chat, family rows open the family chat, and all other rows
        // open the one-to-one chat by user id.
        if (chat.isSystem()) {
            startActivity(new Intent(getActivity(), SystemChatActivity.class));
        } else if (chat.isFamily()) {
            AppController.getInstance().openFamilyChat(chat.getFamily());
        } else {
            AppController.getFunctionRouter().openChat(chat.getUserId());
        }
    }
}
