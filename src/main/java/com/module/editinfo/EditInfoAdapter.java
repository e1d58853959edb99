/*
 * Shows the presenter's profile rows. The constructor registers the adapter with the presenter, so
 * the presenter can redraw the list when its rows arrive. Each bind reads the row from the
 * presenter, picks the text to show by the row's type, and passes a tap's position to the
 * presenter's view.
 */
package com.module.editinfo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.EditInfoB;
import com.app.presenter.ImagePresenter;

/**
 * The rows of the profile editor: a title and the value (the avatar as a picture, tags joined);
 * a tap goes to the editor's onItemClick.
 */
public class EditInfoAdapter extends RecyclerView.Adapter<EditInfoAdapter.Holder> {
    private final EditInfoPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_upload_avatar);

    public EditInfoAdapter(EditInfoPresenter presenter) {
        this.presenter = presenter;
        // Without this, loadData in the presenter would have no adapter to notify, and rows that
        // arrive later would not be drawn.
        presenter.setAdapter(this);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        EditInfoB item = presenter.getItem(position);
        holder.title.setText(item.getTitle());
        String value = item.getContent();
        // Type 4 rows show their tag list joined with a comma instead of the content. If the tag
        // data or its list is null, the plain content stays.
        if (item.getType() == 4 && item.getTagData() != null && item.getTagData().getList() != null) {
            value = TextUtils.join("，", item.getTagData().getList());
        }
        // The picture view is shown only for type 5 and hidden on every other row; this must be
        // set on each bind because rows are recycled.
        holder.avatar.setVisibility(item.getType() == 5 ? View.VISIBLE : View.GONE);
        if (item.getType() == 5) {
            // A value starting with a slash is treated as a local file path and loaded with
            // displayLocalImage; anything else, null included, goes to displayImage.
            if (value != null && value.startsWith("/")) {
                imagePresenter.displayLocalImage(value, holder.avatar);
            } else {
                imagePresenter.displayImage(value, holder.avatar);
            }
            // Emptied so that a type 5 row shows only its picture and never the path or address as
            // text.
            value = "";
        }
        holder.content.setText(value);
        // getAdapterPosition is read at tap time rather than using the bound position, so a row
        // that has moved since binding reports where it is now. The cast holds because the
        // presenter is built with an EditInfoView.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditInfoView) presenter.getIView()).onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getItemCount();
    }

    /** Called when the editor pauses; the rows hold nothing between binds (pictures are Glide's). */
    public void release() {
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final ImageView avatar;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            content = view.findViewById(R.id.tv_content);
            avatar = view.findViewById(R.id.iv_avatar);
        }
    }
}
