/*
 * Binds a list of UserInfo records to a RecyclerView of avatar cards, each showing the user's
 * picture and a badge when the user's type is 1. The list passed to the constructor is kept and
 * read directly, so the caller must notify the adapter after changing it. Taps on a card go to an
 * optional OnAvatarClickListener, along with the position the row was bound at.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.ui.custom.SquareLayout1;

import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied; item count and binding read the caller's list as it is now.
     */
    private List<UserInfo> users;
    /**
     * Optional; while it is null, card taps are ignored.
     */
    private OnAvatarClickListener listener;

    public AvatarAdapter(Context context, List<UserInfo> users) {
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.fj,
                        parent, false);
        return new AvatarViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
        UserInfo user = users.get(position);

        String avatarUrl = user.getAvatar();

        // The lambda captures the bound position, so the listener gets this holder's index as of
        // its last bind.
        avatarViewHolder.card.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        });

        // An empty avatar URL skips loading entirely; any pending load for the recycled holder is
        // cancelled and the fallback image is shown.
        if (!TextUtils.isEmpty(avatarUrl)) {
            RequestCreator creator =
                    Picasso.get().load(avatarUrl);
            // RGB_565 uses two bytes per pixel instead of four, but drops alpha.
            creator.config(Bitmap.Config.RGB_565);
            creator.error(R.drawable.t8);
            // Both width and height use the same dimen, so the decoded bitmap is resized to a
            // square of that size.
            creator.resizeDimen(R.dimen.fx, R.dimen.fx);
            // On a failed load the t8 drawable is shown, the same fallback used when there is no
            // URL.
            creator.into(avatarViewHolder.avatar);
        } else {
            Picasso.get().cancelRequest(avatarViewHolder.avatar);
            avatarViewHolder.avatar.setImageResource(R.drawable.t8);
        }

        // Only type 1 shows the badge; the GONE branch matters because a recycled holder may still
        // show the badge from an earlier user.
        if (user.getType() == 1) {
            avatarViewHolder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            avatarViewHolder.vipBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setListener(OnAvatarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the three row views once per inflated row, so binding needs no further lookups.
     */
    class AvatarViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        ImageView vipBadge;
        SquareLayout1 card;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.pv);
            vipBadge = (ImageView) itemView.findViewById(R.id.pw);
            card = (SquareLayout1) itemView.findViewById(R.id.ow);
        }
    }

    public interface OnAvatarClickListener {

        void onItemClick(View view, int position);
    }
}
