/*
 * Lists VoiceBean entries in a RecyclerView, showing avatar, nickname, age, description, regular
 * and VIP prices in "Y币", and a call status. The adapter itself is the click listener for every
 * row. onBindViewHolder stores the row's position as the container's tag, and onClick reads that
 * tag back and passes it to the optional OnVoiceClickListener. The status shows one of three
 * looks, in a call, busy or idle, and only idle shows the call icon.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.VoiceBean;

import java.util.ArrayList;

public class VoiceCallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * Kept by reference; the caller must notify the adapter after changing it.
     */
    private ArrayList<VoiceBean> voices;
    private OnVoiceClickListener listener;

    public VoiceCallAdapter(Context context, ArrayList<VoiceBean> voices) {
        this.voices = voices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.ed, parent, false);
        return new VoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoiceViewHolder viewHolder = (VoiceViewHolder) holder;
        VoiceBean voiceBean = voices.get(position);

        viewHolder.nickname.setText(voices.get(position) + "");
        viewHolder.nickname.setText(voiceBean.getNickname());
        viewHolder.age.setText(voiceBean.getAge() + "岁");
        viewHolder.desc.setText(voiceBean.getUserDesc());
        // One listener instance is shared by all rows; the row is identified only by the tag set
        // next, which onClick casts back to Integer.
        viewHolder.container.setOnClickListener(this);
        viewHolder.container.setTag(position);
        // normalPrice shows the nVip video price; for example, 30 shows "30Y币".
        viewHolder.normalPrice.setText(voiceBean.getnVipVideoPrice() + "Y币");
        viewHolder.vipPrice.setText(voiceBean.getVipVideoPrice() + "Y币");
        // There is no empty check and no error image here, so the avatar string goes to Picasso as
        // it is.
        RequestCreator creator =
                Picasso.get()
                        .load(voiceBean.getAvatar());
        creator.config(Bitmap.Config.RGB_565);
        creator.into(viewHolder.avatar);

        // Status 1 wins over isBusy: an entry with both shows "通话中" and the ip background, and the
        // call icon shows only when neither is set.
        if (voiceBean.getStatus() == 1) {
            viewHolder.status.setBackgroundResource(R.drawable.ip);
            viewHolder.callIcon.setVisibility(View.GONE);
            viewHolder.status.setText("通话中");
        } else {
            if (voiceBean.getIsBusy() == 1) {
                viewHolder.status.setBackgroundResource(R.drawable.in);
                viewHolder.callIcon.setVisibility(View.GONE);
                viewHolder.status.setText("忙碌中");
            } else {
                viewHolder.status.setBackgroundResource(R.drawable.io);
                viewHolder.callIcon.setVisibility(View.VISIBLE);
                viewHolder.status.setText("空闲中");
            }
        }
    }

    @Override
    public int getItemCount() {
        return voices.size();
    }

    public void setListener(OnVoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {
            // The cast matches the Integer boxed by setTag(position) in onBindViewHolder.
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * The fields are package-private and read directly by onBindViewHolder.
     */
    class VoiceViewHolder extends RecyclerView.ViewHolder {

        TextView nickname;
        TextView age;
        TextView status;
        TextView normalPrice;
        TextView vipPrice;
        ImageView avatar;
        TextView desc;
        ImageView callIcon;
        RelativeLayout container;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.a7v);
            age = itemView.findViewById(R.id.a6z);
            status = itemView.findViewById(R.id.a_c);
            normalPrice = itemView.findViewById(R.id.a9_);
            vipPrice = itemView.findViewById(R.id.a9d);
            avatar = itemView.findViewById(R.id.m0);
            desc = itemView.findViewById(R.id.xg);
            callIcon = itemView.findViewById(R.id.jk);
            container = itemView.findViewById(R.id.zx);
        }
    }

    public interface OnVoiceClickListener {

        public void onItemClick(View view, int position);
    }
}
