package com.module.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.app.model.dao.bean.ChatListDM;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat tab: the user's conversations (ChatListDM.getAll), newest first.
 */
public class ChatFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.chat_empty));
        refresh();
    }

    public void refresh() {
        List<String> rows = new ArrayList<>();
        for (ChatListDM chat : ChatListDM.getAll()) {
            rows.add(getString(R.string.chat_row, chat.getNickname(), chat.getUnread_count()));
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }
}
