/* Small working replacement for ansen ChatInput's ExtraItemPanel, built on android.widget.GridView: the "+" panel of extension items, reporting the tapped key. */
package com.ansen.chatinput.extra;

import android.content.Context;
import android.widget.GridView;

import com.ansen.chatinput.adapter.ExtensionAdapter;
import com.ansen.chatinput.model.ExtensionItem;

import java.util.List;

public class ExtraItemPanel extends GridView {

    public interface ExtraItemListener extends ExtensionAdapter.ExtraItemListener {
    }

    public ExtraItemPanel(Context context) {
        super(context);
        setNumColumns(4);
        setSelector(new android.graphics.drawable.ColorDrawable(0));
    }

    public void setItems(List<ExtensionItem> items, final ExtensionAdapter.ExtraItemListener listener) {
        final ExtraItemAdapter adapter = new ExtraItemAdapter(getContext(), items);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(adapter.getItem(position).getKey());
            }
        });
    }
}
