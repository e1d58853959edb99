/*
 * Binds each of the presenter's posts to a row and routes taps back to the presenter. Like,
 * greeting and deletion go to the presenter by position; gift and menu go to the presenter's view
 * with the post; other taps open the detail screen. The adapter holds no list of its own and reads
 * every position and the count from UserDynamicPresenter, so the presenter's list and its
 * notifications decide what is shown. The self flag, set from outside, switches between the
 * owner's controls and a visitor's. Voice and video playback go through the shared
 * VoicePlayManager.
 */
package com.module.userdynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.app.activity.BaseActivity;
import com.app.audio.player.VoicePlayManager;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.presenter.ImagePresenter;
import com.app.util.DisplayHelper;
import com.app.util.PictureSelectUtil;
import com.bravatro.assemble.activity.DynamicDetailActivity;
import com.module.userdetail.R;

/**
 * The rows of a user's posts. A row opens the post (its likes come back with request code 25);
 * on one's own posts a row can be deleted, on another's the author can be greeted, given a gift,
 * followed, blocked or reported.
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.Holder> {
    private final Context context;
    private final UserDynamicPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);
    /**
     * True hides greet, gift and menu and shows delete. It is read only at bind time, so rows
     * already bound keep their look until they are bound again.
     */
    private boolean self;

    public DynamicAdapter(Context context, UserDynamicPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Dynamic dynamic = presenter.getDynamic(position);
        imagePresenter.displayImage(dynamic.getUser().getAvatar_url(), holder.avatar);
        holder.nickname.setText(dynamic.getUser().getNickname());
        holder.time.setText(dynamic.getCreated_at_text());
        holder.content.setText(dynamic.getContent());
        holder.content.setVisibility(TextUtils.isEmpty(dynamic.getContent()) ? View.GONE : View.VISIBLE);
        // Rows are recycled, so the image strip is emptied before this post's pictures are added;
        // otherwise pictures of an earlier post would stay.
        holder.images.removeAllViews();
        if (dynamic.getImage_urls() != null) {
            for (String url : dynamic.getImage_urls()) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each picture is a 72 dp square with a 4 dp gap to its right, converted to pixels
                // for every image.
                int size = DisplayHelper.dp2px(72);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = DisplayHelper.dp2px(4);
                holder.images.addView(image, params);
                imagePresenter.displayImage(url, image);
            }
        }
        // The media button shows when the post has audio or video. Video wins both the label and
        // the tap, so a post with both shows the video text and plays the video.
        holder.voice.setVisibility(TextUtils.isEmpty(dynamic.getAudio_url()) && TextUtils.isEmpty(dynamic.getVideo_url()) ? View.GONE : View.VISIBLE);
        holder.voice.setText(TextUtils.isEmpty(dynamic.getVideo_url())
                ? context.getString(R.string.dynamic_voice, dynamic.getAudio_duration()) : context.getString(R.string.dynamic_video));
        holder.likeIcon.setSelected(dynamic.isIs_like());
        holder.like.setText(dynamic.getLike_num());
        holder.comment.setText(context.getString(R.string.dynamic_comment_num, dynamic.getComment_num()));
        holder.accost.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.gift.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.more.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.delete.setVisibility(self ? View.VISIBLE : View.GONE);
        // One listener serves all tappable views and tells them apart by identity. It reads the
        // position again at tap time, since the row may have moved since binding, and ignores taps
        // while the row has no position.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The presenter's view is cast to DynamicView, so the presenter must have been
                // built with one.
                DynamicView view = (DynamicView) presenter.getIView();
                if (v == holder.likeIcon || v == holder.like) {
                    presenter.like(position);
                } else if (v == holder.accost) {
                    presenter.accost(position);
                } else if (v == holder.gift) {
                    view.loadGifts(dynamic);
                } else if (v == holder.more) {
                    view.showMoreMenu(dynamic);
                } else if (v == holder.delete) {
                    presenter.deleteDynamic(position);
                } else if (v == holder.voice) {
                    if (TextUtils.isEmpty(dynamic.getVideo_url())) {
                        // The self flag is passed through to the player along with the audio URL.
                        VoicePlayManager.getInstance().play(context, dynamic.getAudio_url(), null, self);
                    } else {
                        PictureSelectUtil.playVideo(dynamic.getVideo_url());
                    }
                } else {
                    // Taps on the row itself or on the comment count open the detail; only the
                    // comment count asks it to open the keyboard.
                    openDetail(dynamic, position, v == holder.comment);
                }
            }
        };
        // Listeners are set again on every bind so they capture this row's holder and post.
        for (View view : new View[]{holder.itemView, holder.likeIcon, holder.like, holder.accost, holder.gift, holder.more, holder.delete, holder.voice, holder.comment}) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * The context is cast to Activity, so the adapter must be built with one. The detail receives
     * the post id, the keyboard flag and the row's position under ADAPTER_POSITION, and is started
     * with request code 25.
     */
    private void openDetail(Dynamic dynamic, int position, boolean comment) {
        UserForm form = new UserForm();
        form.dynamicid = String.valueOf(dynamic.getId());
        form.isNeedStartShowSofterInput = comment;
        Intent intent = new Intent(context, DynamicDetailActivity.class).putExtra(BaseActivity.PARAM, form).putExtra("ADAPTER_POSITION", position);
        ((Activity) context).startActivityForResult(intent, 25);
    }

    @Override
    public int getItemCount() {
        // Counts the presenter's live list, so changes there show once the adapter is notified.
        return presenter.getDynamics().size();
    }

    public boolean isPlayerActive() {
        return VoicePlayManager.getInstance().isPlaying();
    }

    /**
     * Pausing and resetting make the same call: both stop the shared player.
     */
    public void pausePlayer() {
        VoicePlayManager.getInstance().stop();
    }

    public void resetPlayer() {
        VoicePlayManager.getInstance().stop();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding never searches for them again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar, more;
        final TextView nickname, time, content, voice, comment, gift, delete;
        final LinearLayout images;
        final AnsenImageView likeIcon;
        final AnsenTextView like, accost;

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
            accost = view.findViewById(R.id.iv_svga_container);
            comment = view.findViewById(R.id.tv_comment);
            gift = view.findViewById(R.id.tv_gift);
            more = view.findViewById(R.id.iv_more);
            delete = view.findViewById(R.id.tv_delete);
        }
    }
}
