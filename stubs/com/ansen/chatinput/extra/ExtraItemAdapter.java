/* Small working replacement for ansen ChatInput's ExtraItemAdapter: the adapter of ExtraItemPanel, with the listener type the chat widgets pass. */
package com.ansen.chatinput.extra;

import android.content.Context;

import com.ansen.chatinput.adapter.ExtensionAdapter;
import com.ansen.chatinput.model.ExtensionItem;

import java.util.List;

public class ExtraItemAdapter extends ExtensionAdapter {

    public interface ExtraItemListener extends ExtensionAdapter.ExtraItemListener {
    }

    public ExtraItemAdapter(Context context, List<ExtensionItem> items) {
        super(context, items);
    }
}
