/*
 * Compound view that shows an avatar image under an optional frame, where the frame is either an
 * SVGA animation or a static image chosen by its URL. initAttributes inflates the layout, then
 * sizes and rounds the avatar from XML attributes. The show methods load the avatar at once and
 * store the frame URL, and updateFrame renders that stored URL either then or on the next attach.
 * Detaching stops the frame animation, and attaching again replays it from the stored URL.
 */
package com.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ansen.shape.AnsenImageView;
import com.app.base.R;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;

public class FrameAvatarView extends FrameLayout {
    private AnsenImageView avatarView;
    private SVGAImageView frameView;
    private ImagePresenter imageLoader;
    private String frameUrl = "";

    public FrameAvatarView(Context context) {
        this(context, null);
    }

    public FrameAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        imageLoader = new ImagePresenter(-1);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameAvatar);
        // Missing size attributes read as 0 and are applied to the avatar's layout params as
        // given.
        float width = typedArray.getDimension(R.styleable.FrameAvatar_avatar_width, .0f);
        float height = typedArray.getDimension(R.styleable.FrameAvatar_avatar_height, .0f);
        float raidus = typedArray.getDimension(R.styleable.FrameAvatar_avatar_corners, .0f);
        typedArray.recycle();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_frame_avatar_view, this, true);
        avatarView = contentView.findViewById(R.id.image_avatar);
        frameView = contentView.findViewById(R.id.iv_frame_bg);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) avatarView.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        avatarView.setLayoutParams(layoutParams);
        // A zero radius leaves the avatar's corners untouched.
        if (raidus != 0) {
            avatarView.setRadius(raidus);
            avatarView.invalidate();
        }
    }

    public void setAvatar(String avatarUrl, String frameUrl) {
        // Passes -1 as the size label straight to the image loader and loads the frame lazily.
        setAvatarSized(avatarUrl, -1, frameUrl);
    }

    public void setAvatarSized(String avatarUrl, int sizeLabel, String frameUrl) {
        showAvatar(avatarUrl, sizeLabel, frameUrl, true);
    }

    /**
     * With lazyLoad a view not yet in a window shows the frame on its next attach, so an SVGA does
     * not play while detached; one already attached (a rebound row) shows it at once.
     */
    public void showAvatar(String avatarUrl, int sizeLabel, String frameUrl, boolean lazyLoad) {
        imageLoader.displayImage(avatarUrl, avatarView, sizeLabel);
        this.frameUrl = frameUrl;
        if (!lazyLoad || isAttachedToWindow()) {
            updateFrame();
        }
    }

    private boolean isSvgaUrl(String url) {
        // Matches the extension anywhere in the URL, so a query after it, as in "a.svga?v=2",
        // still counts as SVGA.
        return !TextUtils.isEmpty(url) && url.contains(".svga");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateFrame();
    }

    private void updateFrame() {
        if (TextUtils.isEmpty(frameUrl)) {
            // INVISIBLE rather than GONE keeps the frame's space in the layout.
            frameView.setVisibility(INVISIBLE);
        } else {
            frameView.setVisibility(VISIBLE);
            if (isSvgaUrl(frameUrl)) {
                frameView.playUrl(frameUrl);
            } else {
                imageLoader.displayImage(frameUrl, frameView);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (frameView != null) {
            // Stops the SVGA so it does not keep playing off-screen; onAttachedToWindow replays it
            // from frameUrl.
            frameView.stopAnimation(true);
        }
    }
}
