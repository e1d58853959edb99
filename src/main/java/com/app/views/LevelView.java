/*
 * Shows a user's level as a badge inflated from one of several layouts chosen by a styled
 * attribute, filled either from remote image URLs or from bundled images picked by level range.
 * Callers use setLevel or setLocalLevel: each hides the nameplate, and if the Level carries a
 * nameplate URL, loadNameplate sizes and fetches that image, falling back to bindLevel or
 * bindLocalLevel when the bitmap comes back null. Remote icon loads report back through callbacks
 * that set the whole view's visibility and the two loaded flags; once both flags are set, the View
 * stored as this view's tag is invalidated so it redraws.
 */
package com.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.base.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Level;
import com.app.presenter.ImagePresenter;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;

/**
 * 通用等级View
 */

public class LevelView extends ConstraintLayout {

    /**
     * Each view field is looked up by id after inflation and is null when the chosen layout lacks
     * that id, which is why every use below is null-checked.
     */
    private TextView levelNumView, levelTextView, levelNumFiveView;
    private ImageView backgroundView, levelIconView, nameplateView;
    /**
     * Styled attribute value, -1 when absent; it picks the layout and also gates the description
     * text in bindLevel.
     */
    private int initialViewStatus;
    private ImagePresenter imagePresenter;
    /**
     * Holder reused for URLs passed to setLevelIconUrl, created on first use.
     */
    private Level iconLevel;

    /**
     * Set when the right-side or left-side icon load callback fires; invalidateTagView waits until
     * both are true.
     */
    private boolean rightIconLoaded = false, leftIconLoaded = false;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LevelView);
        initialViewStatus = a.getInt(R.styleable.LevelView_initialViewStatus, -1);

        // 填充布局
        inflateLayout(initialViewStatus);

        a.recycle();
    }

    private boolean pendingFlag = false;
    /**
     * True only when the status-0 layout is inflated; its negation picks the image family in
     * getLevelIconRes.
     */
    private boolean simpleFortune = false;

    // 填充布局
    private void inflateLayout(int status) {
        simpleFortune = false;
        View view;
        int layoutResId;
        // Status 1 to 5 each pick their own layout, 0 picks the simple layout and sets
        // simpleFortune, and anything else, including the -1 default, picks the fortune layout.
        switch (status) {
            case 1:
                layoutResId = R.layout.layout_live_level_view;
                break;
            case 2:
                layoutResId = R.layout.layout_normal_noble_level_view;
                break;
            case 3:
                layoutResId = R.layout.layout_family_level_view;
                break;
            case 4:
                layoutResId = R.layout.layout_charm_level_view;
                break;
            case 5:
                layoutResId = R.layout.layout_family_level_view_has_border;
                break;
            case 0:
                simpleFortune = true;
                layoutResId = R.layout.layout_simple_fortune_level_view;
                break;
            default:
                layoutResId = R.layout.layout_fortune_level_view;
                break;
        }
        // Inflating with attachToRoot true adds the layout's children to this view and returns
        // this view, so the lookups below search this view.
        view = LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        levelNumView = (TextView) view.findViewById(R.id.tv_level_num_value);
        levelTextView = (TextView) view.findViewById(R.id.tv_level_text_value);
        backgroundView = (ImageView) view.findViewById(R.id.iv_level_background);
        levelIconView = (ImageView) view.findViewById(R.id.iv_level_icon);
        nameplateView = (ImageView) view.findViewById(R.id.iv_nameplate);
        levelNumFiveView = (TextView) view.findViewById(R.id.tv_level_num_value_five);
        // The presenter is created once and shared by every image load of this view.
        if (imagePresenter == null) {
            imagePresenter = new ImagePresenter(-1);
        }
    }

    /**
     * invisibleVisibility is the state applied when there is nothing to show or an icon load
     * fails; the view hides itself and stops when level is null, when all three icon URLs are
     * empty, or when level is 0 outside a local icon-URL call.
     */
    public void bindLevel(Level level, final int invisibleVisibility, boolean isLocalSetIconUrl) {
        if (level == null) {
            setVisibility(invisibleVisibility);
            return;
        }
        if (TextUtils.isEmpty(level.getLeft_icon_url()) && TextUtils.isEmpty(level.getRight_icon_url())
                && TextUtils.isEmpty(level.getLevel_icon_url())) {
            setVisibility(invisibleVisibility);
            return;
        }
        // isLocalSetIconUrl lets the holder from setLevelIconUrl past this check whatever its
        // level value.
        if (level.level == 0 && !isLocalSetIconUrl) {
            setVisibility(invisibleVisibility);
            return;
        }

        setVisibility(VISIBLE);

        if (levelNumView != null) {
            levelNumView.setText(String.valueOf(level.getLevel()));
        }

        if (levelNumFiveView != null) {
            // For level 7 this shows "Lv.7".
            levelNumFiveView.setText(String.format("Lv.%d", level.getLevel()));
        }

        // The description is written only for the default layout, status -1.
        if (levelTextView != null && (initialViewStatus == -1 && level.getDescribe() != null)) {
            levelTextView.setText(level.getDescribe());
        }

        if (backgroundView != null) {  // 右侧
            backgroundView.setVisibility(VISIBLE);
            // The background takes the right icon URL, falling back to the level icon URL; with
            // neither it is hidden.
            if (!TextUtils.isEmpty(level.getRight_icon_url())) {
                imagePresenter.displayImage(level.getRight_icon_url(), backgroundView, new RequestDataCallback() {
                    @Override
                    public void dataCallback(Object object) {
                        onIconLoaded((Boolean) object);
                    }

                    public void onIconLoaded(Boolean isSuccess) {
                        super.dataCallback(isSuccess);
                        // A failed load hides the whole LevelView with invisibleVisibility, not
                        // just this image.
                        setVisibility(isSuccess ? VISIBLE : invisibleVisibility);
                        // Set even on failure, so invalidateTagView counts this load as finished.
                        rightIconLoaded = true;
                        if (isSuccess) {
                            invalidateTagView();
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(level.getLevel_icon_url())) {
                imagePresenter.displayImage(level.getLevel_icon_url(), backgroundView, new RequestDataCallback() {
                    @Override
                    public void dataCallback(Object object) {
                        onIconLoaded((Boolean) object);
                    }

                    public void onIconLoaded(Boolean isSuccess) {
                        super.dataCallback(isSuccess);
                        setVisibility(isSuccess ? VISIBLE : invisibleVisibility);
                        // Sets the right-side flag too, since this load fills the same background
                        // view.
                        rightIconLoaded = true;
                        if (isSuccess) {
                            invalidateTagView();
                        }
                    }
                });
            } else {
                backgroundView.setVisibility(GONE);
            }
        }

        if (levelIconView != null) {
            levelIconView.setVisibility(VISIBLE);
            // Only the left icon URL drives this view; with none it is hidden and leftIconLoaded
            // is left as it was, so invalidateTagView fires only if an earlier bind set it.
            if (!TextUtils.isEmpty(level.getLeft_icon_url())) {
                imagePresenter.displayImage(level.getLeft_icon_url(), levelIconView, new RequestDataCallback() {
                    @Override
                    public void dataCallback(Object object) {
                        onIconLoaded((Boolean) object);
                    }

                    public void onIconLoaded(Boolean isSuccess) {
                        super.dataCallback(isSuccess);
                        setVisibility(isSuccess ? VISIBLE : invisibleVisibility);
                        leftIconLoaded = true;
                        if (isSuccess) {
                            invalidateTagView();
                        }
                    }
                });
            } else {
                levelIconView.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides the nameplate first; with both a nameplate view and a nameplate URL the nameplate path
     * runs, otherwise the remote icons are bound with GONE as the hidden state.
     */
    public void setLevel(Level level) {
        if (nameplateView != null) {
            nameplateView.setVisibility(GONE);
        }

        // 加载铭牌
        if (nameplateView == null || level == null || TextUtils.isEmpty(level.nameplate_url)) {
            bindLevel(level, GONE, false);
        } else {
            loadNameplate(level, false, false);
        }
    }

    /**
     * Sizes the nameplate view from the dimensions BaseUtil derives from the URL, converted from
     * dp, or 22 by 12 dp when none are found, then loads the bitmap; local and isLocalSetIconUrl
     * only choose and configure the fallback bind used when the bitmap is null. Callers check that
     * nameplateView is non-null before calling.
     */
    private void loadNameplate(final Level level, final boolean local, final boolean isLocalSetIconUrl) {
        Size nameplateSize = BaseUtil.getImageSizeByUrl(level.nameplate_url);
        ViewGroup.LayoutParams params = nameplateView.getLayoutParams();
        if (nameplateSize != null) {
            params.width = DisplayHelper.dp2px(nameplateSize.getWidth());
            params.height = DisplayHelper.dp2px(nameplateSize.getHeight());
        } else {
            params.width = DisplayHelper.dp2px(22);
            params.height = DisplayHelper.dp2px(12);
        }
        nameplateView.setLayoutParams(params);

        // On success only the nameplate is shown; the level icons are not bound on this path.
        imagePresenter.loadBitmap(level.getNameplate_url(), new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                onBitmapLoaded((Bitmap) object);
            }

            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap == null) {
                    if (local) {
                        bindLocalLevel(level, GONE, isLocalSetIconUrl);
                    } else {
                        bindLevel(level, GONE, false);
                    }
                } else {
                    LevelView.this.nameplateView.setImageBitmap(bitmap);
                    LevelView.this.setVisibility(VISIBLE);
                    LevelView.this.nameplateView.setVisibility(VISIBLE);
                    // A TextView tag gets its current text set again before being invalidated; any
                    // other tag is cast to View and only invalidated.
                    if (getTag() != null) {
                        if (getTag() instanceof TextView) {
                            TextView userNickname = (TextView) getTag();
                            userNickname.setText(userNickname.getText());
                            userNickname.invalidate();
                        } else {
                            ((View) getTag()).invalidate();
                        }
                    }
                }
            }
        });
    }

    /**
     * 用于设置本地等级的样式
     */
    public void bindLocalLevel(Level level, final int invisibleVisibility, boolean isLocalSetIconUrl) {
        // Same early exit as bindLevel without the URL check; then the number is shown and both
        // images are set from bundled resources chosen by level, the background with isBg true and
        // the icon with isBg false.
        if (level == null || (level.level == 0 && !isLocalSetIconUrl)) {
            setVisibility(invisibleVisibility);
            return;
        }

        setVisibility(VISIBLE);

        if (levelNumView != null) {
            levelNumView.setText(String.valueOf(level.getLevel()));
        }

        if (backgroundView != null) {
            backgroundView.setImageResource(getLevelIconRes(!simpleFortune, true, level.level));
        }

        if (levelIconView != null) {
            levelIconView.setImageResource(getLevelIconRes(!simpleFortune, false, level.level));
        }
    }

    /**
     * Same as setLevel(Level), but the fallback and the nameplate-failure path use bundled images
     * through bindLocalLevel.
     */
    public void setLocalLevel(Level level) {
        if (nameplateView != null) {
            nameplateView.setVisibility(GONE);
        }

        // 加载铭牌
        if (nameplateView == null || level == null || TextUtils.isEmpty(level.nameplate_url)) {
            bindLocalLevel(level, GONE, false);
        } else {
            loadNameplate(level, true, false);
        }
    }

    /**
     * 给本地设置等级icon的url
     */
    public void setLevel(String levelIconUrl) {
        // Uses GONE as the hidden state when the icon cannot be shown.
        setLevelIconUrl(levelIconUrl, View.GONE);
    }

    /**
     * 给本地设置等级icon的url
     */
    public void setLevelIconUrl(String levelIconUrl, int visiblity) {
        if (iconLevel == null) {
            iconLevel = new Level();
        }
        iconLevel.setLevel_icon_url(levelIconUrl);
        // Passing true skips bindLevel's level-0 check, so a holder carrying only this URL can
        // still be shown.
        bindLevel(iconLevel, visiblity, true);
    }

    /**
     * Needs both icon callbacks to have fired and a tag to be set; the tag is cast to View.
     */
    private void invalidateTagView() {
        if (leftIconLoaded && rightIconLoaded && getTag() != null) {
            ((View) getTag()).invalidate();
        }
    }

    /**
     * Maps a level to one of ten bundled images per family, five levels per step: level 12 fails
     * the first two range checks and lands in 11 to 15, returning the _03 image. isLive picks the
     * family and isBg background versus foreground; levels above 50 return -1.
     */
    private int getLevelIconRes(boolean isLive, boolean isBg, int level) {
        int res = -1;
        if (level > 0 && level <= 5) {
            res = isLive ? (isBg ? R.mipmap.icon_live_lv_bg_01 : R.mipmap.icon_live_lv_fg_01)
                    : (isBg ? R.mipmap.icon_fortune_lv_bg_01 : R.mipmap.icon_fortune_lv_fg_01);
        } else if (level <= 10) {
            res = isLive ? (isBg ? R.mipmap.icon_live_lv_bg_02 : R.mipmap.icon_live_lv_fg_02)
                    : (isBg ? R.mipmap.icon_fortune_lv_bg_02 : R.mipmap.icon_fortune_lv_fg_02);
        } else if (level <= 15) {
            res = isLive ? (isBg ? R.mipmap.icon_live_lv_bg_03 : R.mipmap.icon_live_lv_fg_03)
                    : (isBg ? R.mipmap.icon_fortune_lv_bg_03 : R.mipmap.icon_fortune_lv_fg_03);
        } else if (level <= 20) {
            res = isLive ? (isBg ? R.mipmap.icon_live_lv_bg_04 : R.mipmap.icon_live_lv_fg_04)
                    : (isBg ? R.mipmap.icon_fortune_lv_bg_04 : R.mipmap.icon_fortune_lv_fg_04);
        } else if (level <= 25) {
            res = isLive ? (isBg ? R.mipmap.icon_live_lv_bg_05 : R.mipmap.icon_live_lv_fg_05)
                    : (isBg ? R.mipmap.icon_fortune_lv_bg_05 : R.mipmap.icon_fortune_lv_fg_05);
        } else if (level <= 30) {
            res = isLive ? (isBg ? R.mipmap.icon_live_lv_bg_06 : R.mipmap.icon_live_lv_fg_06)
                    : (isBg ? R.mipmap.icon_fortune_lv_bg_06 : R.mipmap.icon_fortune_lv_fg_06);
        } else if (level <= 35) {
            res = isLive ? (isBg ? R.mipmap.icon_live_lv_bg_07 : R.mipmap.icon_live_lv_fg_07)
                    : (isBg ? R.mipmap.icon_fortune_lv_bg_07 : R.mipmap.icon_fortune_lv_fg_07);
        } else if (level <= 40) {
            res = isLive ? (isBg ? R.mipmap.icon_live_lv_bg_08 : R.mipmap.icon_live_lv_fg_08)
                    : (isBg ? R.mipmap.icon_fortune_lv_bg_08 : R.mipmap.icon_fortune_lv_fg_08);
        } else if (level <= 45) {
            res = isLive ? (isBg ? R.mipmap.icon_live_lv_bg_09 : R.mipmap.icon_live_lv_fg_09)
                    : (isBg ? R.mipmap.icon_fortune_lv_bg_09 : R.mipmap.icon_fortune_lv_fg_09);
        } else if (level <= 50) {
            res = isLive ? (isBg ? R.mipmap.icon_live_lv_bg_10 : R.mipmap.icon_live_lv_fg_10)
                    : (isBg ? R.mipmap.icon_fortune_lv_bg_10 : R.mipmap.icon_fortune_lv_fg_10);
        }
        return res;
    }

}
