/*
 * Binds the single post held by the presenter into one row: author, time, text, a strip of picture
 * thumbnails, a voice-or-video button, like and comment counts, and greeting and gift buttons
 * shown only on other users' posts. Taps on like, greeting, gift, avatar and the media button
 * share one listener that dispatches on the tapped view to the presenter, the router, the gift
 * panel or a player. A long press on the text asks the screen for the post's menu. release stops
 * the shared voice player.
 */
package com.module.dynamicdetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenTextView;
import com.app.audio.player.VoicePlayManager;
import com.app.model.protocol.bean.Dynamic;
import com.app.presenter.ImagePresenter;
import com.app.util.DisplayHelper;
import com.app.util.PictureSelectUtil;
import com.app.views.GiftView;
import com.module.dynamiclist.R;

/**
 * The post at the top of its screen: author, text, pictures, voice or video, likes, a greeting
 * to the author.
 */
public class DynamicDetailAdapter extends RecyclerView.Adapter<DynamicDetailAdapter.Holder> {
    private final Context context;
    private final DynamicDetailPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);

    public DynamicDetailAdapter(Context context, DynamicDetailPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final Dynamic dynamic = presenter.getItem(position);
        // self compares the post's author with the current user; it hides greeting and gift, and
        // is passed to the voice player.
        final boolean self = dynamic.getUser().getId() == presenter.getCurrentUser().getId();
        imagePresenter.displayImage(dynamic.getUser().getAvatar_url(), holder.avatar);
        holder.nickname.setText(dynamic.getUser().getNickname());
        holder.time.setText(dynamic.getCreated_at_text());
        holder.content.setText(dynamic.getContent());
        holder.content.setVisibility(TextUtils.isEmpty(dynamic.getContent()) ? View.GONE : View.VISIBLE);
        // Thumbnails are built anew on each bind; clearing first keeps a rebound row from stacking
        // a second set.
        holder.images.removeAllViews();
        if (dynamic.getImage_urls() != null) {
            for (final String url : dynamic.getImage_urls()) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each thumbnail is a fixed 96dp square with 4dp to its right, added in the order
                // of image_urls.
                int size = DisplayHelper.dp2px(96);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = DisplayHelper.dp2px(4);
                holder.images.addView(image, params);
                imagePresenter.displayImage(url, image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured url makes each thumbnail open its own picture.
                        PictureSelectUtil.preview(url);
                    }
                });
            }
        }
        // The button shows when the post has a voice clip or a video; with both, the video wins
        // for the label and for the tap.
        holder.voice.setVisibility(TextUtils.isEmpty(dynamic.getAudio_url()) && TextUtils.isEmpty(dynamic.getVideo_url()) ? View.GONE : View.VISIBLE);
        holder.voice.setText(TextUtils.isEmpty(dynamic.getVideo_url())
                ? context.getString(R.string.dynamic_voice, dynamic.getAudio_duration()) : context.getString(R.string.dynamic_video));
        holder.likeIcon.setSelected(dynamic.isIs_like());
        holder.like.setText(dynamic.getLike_num());
        holder.comment.setText(context.getString(R.string.dynamic_comment_num, dynamic.getComment_num()));
        holder.accost.setVisibility(self ? View.GONE : View.VISIBLE);
        // The more and delete controls of the shared item layout stay hidden on this screen.
        holder.more.setVisibility(View.GONE);
        holder.gift.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.delete.setVisibility(View.GONE);
        // One listener serves six views and tells them apart by identity; it is made anew on each
        // bind, so it captures this bind's post and position.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == holder.likeIcon || v == holder.like) {
                    presenter.like(position);
                } else if (v == holder.accost) {
                    presenter.accost(position);
                } else if (v == holder.gift) {
                    ((GiftView) ((Activity) context).findViewById(R.id.giftview)).show();
                } else if (v == holder.avatar) {
                    presenter.getRouter().openUserDetail(dynamic.getUser().getId());
                } else if (v == holder.voice) {
                    // Same rule as the label: without a video the tap plays the voice clip.
                    if (TextUtils.isEmpty(dynamic.getVideo_url())) {
                        VoicePlayManager.getInstance().play(context, dynamic.getAudio_url(), null, self);
                    } else {
                        PictureSelectUtil.playVideo(dynamic.getVideo_url());
                    }
                }
            }
        };
        for (View view : new View[]{holder.likeIcon, holder.like, holder.accost, holder.gift, holder.avatar, holder.voice}) {
            view.setOnClickListener(listener);
        }
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((DynamicDetailView) presenter.getIView()).showDynamicMenu(dynamic.getContent());
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // 0 until the post has loaded, then 1.
        return presenter.getItemCount();
    }

    /** The screen is closing: a voice clip playing stops. */
    public void release() {
        // stop is called on the shared VoicePlayManager instance, the same one play used above.
        VoicePlayManager.getInstance().stop();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname, time, content, voice, comment, gift, delete;
        final LinearLayout images;
        final AnsenImageView likeIcon;
        final AnsenTextView like, accost;
        final ImageView more;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            time = view.findViewById(R.id.tv_time);
            content = view.findViewById(R.id.tv_content);
            images = view.findViewById(R.id.ll_images);
            voice = view.findViewById(R.id.tv_voice);
            likeIcon = view.findViewById(R.id.iv_like);
            like = view.findViewById(R.id.tv_like);
            // The greeting control is found under the id of the animation container.
            accost = view.findViewById(R.id.iv_svga_container);
            comment = view.findViewById(R.id.tv_comment);
            gift = view.findViewById(R.id.tv_gift);
            more = view.findViewById(R.id.iv_more);
            delete = view.findViewById(R.id.tv_delete);
        }
    }
}
