/*
 * Shows a ranked user list in a RecyclerView. onCreateViewHolder inflates a row and RankViewHolder
 * caches its views, then onBindViewHolder fills them from the UserRK at that position. Places one
 * to three get a medal icon instead of a number, and avatars load through Picasso with
 * CircleTransform. The sex field picks the icon, the background and the label placed before the
 * coin value. Row clicks are passed to the listener set through setOnItemClickListener.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.UserRank;
import com.midalio.android.fate_it.transform.CircleTransform;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so each count and bind call reads the caller's current list.
     */
    private List<UserRank.UserRK> ranks;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;

    public RankAdapter(Context context, List<UserRank.UserRK> ranks) {
        this.ranks = ranks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.e7, viewGroup, false);

        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        RankViewHolder videoViewHolder = (RankViewHolder) holder;
        UserRank.UserRK rankBean = ranks.get(i);
        // Rank is position plus one. Positions 0 to 2 clear the number and show a medal drawable.
        // From position 3 on, the text shows the rank (position 4 shows "5") and the icon is
        // hidden. Each branch sets both views because holders are reused.
        switch (i + 1) {
            case 1:
                videoViewHolder.rankText.setText("");
                videoViewHolder.rankIcon.setVisibility(View.VISIBLE);
                videoViewHolder.rankIcon.setImageResource(R.drawable.rw);
                break;
            case 2:
                videoViewHolder.rankText.setText("");
                videoViewHolder.rankIcon.setVisibility(View.VISIBLE);
                videoViewHolder.rankIcon.setImageResource(R.drawable.rx);
                break;
            case 3:
                videoViewHolder.rankText.setText("");
                videoViewHolder.rankIcon.setVisibility(View.VISIBLE);
                videoViewHolder.rankIcon.setImageResource(R.drawable.ry);
                break;
            default:
                videoViewHolder.rankText.setText(String.valueOf(i + 1));
                videoViewHolder.rankIcon.setVisibility(View.GONE);
                break;
        }

        String avatarUrl = rankBean.getAvatar();

        // An empty URL cancels any pending load on the reused ImageView before setting the
        // fallback, so a late result from a previous row cannot replace it.
        if (!TextUtils.isEmpty(avatarUrl)) {
            RequestCreator requestCreator = Picasso.get().load(avatarUrl);
            requestCreator.transform(new CircleTransform());
            requestCreator.config(Bitmap.Config.RGB_565);
            requestCreator.error(R.drawable.t8);
            requestCreator.into(videoViewHolder.avatar);
        } else {
            Picasso.get().cancelRequest(videoViewHolder.avatar);
            videoViewHolder.avatar.setImageResource(R.drawable.t8);
        }

        videoViewHolder.nicknameText.setText(rankBean.getNickname());
        // Sex "2" selects one drawable and any other value selects the other. getSex must not
        // return null, or equals throws. The drawable's bounds are set to a square of the text
        // size because setCompoundDrawables uses the bounds as given.
        Drawable male = videoViewHolder.ageSexView.getResources().getDrawable(rankBean.getSex().equals("2") ? R.drawable.sv : R.drawable.sx);
        male.setBounds(0, 0, (int) videoViewHolder.ageSexView.getTextSize(), (int) videoViewHolder.ageSexView.getTextSize());
        videoViewHolder.ageSexView.setCompoundDrawables(male, null, null, null);
        videoViewHolder.ageSexView.setText(rankBean.getAge() + "岁");

        // A new listener is set on each bind and captures i, the position at bind time. The
        // listener field must be set before a row is tapped, since it is called without a null
        // check.
        videoViewHolder.itemView.setOnClickListener(v -> {
            listener.onItemClick(videoViewHolder.itemView, i);
        });
        // Here "1" picks the first label and background; any other value, including "2", picks the
        // second.
        if (rankBean.getSex().equals("1")) {
            videoViewHolder.ycoinText.setText("财富值:" + rankBean.getYcoin());
            videoViewHolder.ageSexView.setBackgroundResource(R.drawable.bt);
        } else {
            videoViewHolder.ycoinText.setText("魅力值:" + rankBean.getYcoin());
            videoViewHolder.ageSexView.setBackgroundResource(R.drawable.bz);
        }
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each child view once per holder, so binding does no view searches.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {

        TextView rankText;
        ImageView avatar;
        TextView nicknameText;
        TextView ageSexView;
        TextView ycoinText;
        ImageView rankIcon;

        public RankViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.a9r);
            avatar = itemView.findViewById(R.id.q8);
            nicknameText = itemView.findViewById(R.id.a9q);
            ageSexView = itemView.findViewById(R.id.a9s);
            TextView labelText = itemView.findViewById(R.id.a9k);
            ycoinText = itemView.findViewById(R.id.a9m);
            rankIcon = itemView.findViewById(R.id.p2);
        }

    }

}
