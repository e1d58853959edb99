/*
 * Binds a list of gifts, given by the caller, to rows showing a picture, a name and a count. The
 * adapter keeps a reference to the caller's list, not a copy, so changes to that list show after
 * the adapter is notified. A null list is counted as having no rows.
 */
package com.module.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Gift;
import com.app.presenter.ImagePresenter;
import com.dordevio.miliao.R;

import java.util.List;

/**
 * The gifts a user has received: picture, name and how many.
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.Holder> {
    private final Context context;
    private final List<Gift> gifts;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_gift_default);

    public GiftAdapter(Context context, List<Gift> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_user_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Gift gift = gifts.get(position);
        imagePresenter.displayImage(gift.getImage_url(), holder.image);
        holder.name.setText(gift.getName());
        // The count is shown after an x: a gift with num 3 shows x3.
        holder.num.setText("x" + gift.getNum());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return gifts == null ? 0 : gifts.size();
    }

    /**
     * Looks up the picture, name and count views once per row, when the row is made.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView num;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_gift);
            name = view.findViewById(R.id.tv_gift_name);
            num = view.findViewById(R.id.tv_gift_num);
        }
    }
}
