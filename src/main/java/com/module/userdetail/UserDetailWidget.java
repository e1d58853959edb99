/*
 * Shows one user's profile page and turns taps on it into actions such as chat, call, gift,
 * follow, block, report, remark and voice playback. On creation it caches its views and reads the
 * UserForm parameter. That parameter sets whether the profile is the viewer's own, and this choice
 * changes which controls appear and what many taps do. Each resume asks the presenter to load the
 * user and their dynamics, and the view callbacks (bindUser, refreshNames, refreshFollowState,
 * onDynamicChanged and the others) redraw the matching sections. onAfterCreate and most handlers
 * use presenter without a null check, so getPresenter must have run first. Voice playback state
 * lives in audioPlayer and autoPlayPending, and the widget's pause, destroy and click handlers all
 * read or reset these fields.
 */
package com.module.userdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.audio.AudioPlayer;
import com.app.callback.DownloadCallback;
import com.app.calldialog.CallStateManager;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.ListDialog;
import com.app.listener.ConfirmListener;
import com.app.listener.ViewClickListener;
import com.app.menu.ActionItem;
import com.app.model.form.UserForm;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.Mount;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.TaskGuide;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserTag;
import com.app.param.AlbumParam;
import com.app.permission.DeniedPermission;
import com.app.permission.PermissionListener;
import com.app.permission.PermissionRequester;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.AutoSvgaImageView;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.app.views.GiftView;
import com.app.views.HtmlTextView;
import com.app.views.LevelView;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.gift.GiftAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravatro.kiwi.dialog.FreeChatDialog;
import com.bravatro.kiwi.dialog.RemarkDialog;
import com.bravatro.kiwi.util.DurationHelper;
import com.bravatro.kiwi.util.GiftSender;
import com.bravatro.kiwi.util.UiHelper;
import com.bravatro.kiwi.view.TagGroup;
import com.bravatro.kiwi.view.WeekRankTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情
 */

public class UserDetailWidget extends BaseWidget implements GiftView.GiftViewListener, UserDetailView {

    /**
     * Launch parameter read in onAfterCreate; its from field is checked again for "fromlive"
     * before a call and before voice playback.
     */
    private UserForm userForm;
    /**
     * Id of the profile being shown, taken from the form and passed to every load request and to
     * the gift view.
     */
    private int userId;
    private GiftAdapter giftAdapter;
    private RecyclerView giftRecyclerView;
    /**
     * isSelf is true when the profile belongs to the logged-in user. dataLoaded becomes true at
     * the end of bindUser, and until then the edit-profile button on one's own page ignores taps.
     */
    private boolean isSelf, dataLoaded = false;;
    /**
     * Created on the first call-type choice and reused after that; onActivityResult also writes
     * edited greeting text into it.
     */
    private FreeChatDialog freeChatDialog;
    private ImageView moreButton, redPacketIcon;
    private GiftView giftView;//礼物视图
    private SVGAImageView mountSvga,uidTagSvga,liveStatusSvga,nameplateSvga,voiceStatusSvga,accostSvga,accostGuideSvga;
    /**
     * Five fixed slots, filled in onCreateContent; bindUser writes the week-rank tag at index i
     * into slot i.
     */
    private WeekRankTagView[] weekRankTagViews;
    private AutoSvgaImageView tagSvga,familyTagSvga;

    private AnsenTextView followButton, followTitleButton, ageText, voiceLikeNumText, voiceLengthText;
    private ImageView voiceLikeIcon, nobleIcon, familyAvatar, authStatusIcon, nobleNameIcon, userBackground;
    private TagGroup personalInfoTagGroup, hobbiesTagGroup;
    private ViewPager bannerPager;
    /**
     * Created in addViewAction with no data and filled from the user's albums in bindUser only
     * while it is still empty.
     */
    private BannerAdapter bannerAdapter;
    private DynamicAdapter dynamicAdapter;
    private ViewGroup pageIndicator;
    private RecyclerView dynamicRecyclerView;
    private LevelView familyLevelView;
    /**
     * Kept so that refreshNames can close the dialog once the new display name comes back.
     */
    private RemarkDialog remarkDialog;
    private UserDetailPresenter presenter;
    /**
     * Image loader for avatars, tags and icons, created together with presenter in getPresenter.
     */
    private ImagePresenter defaultPresenter;
    private HtmlTextView authText, authStatusText;
    private SVGAImageView roomTagSvga,superStarTagSvga;
    /**
     * Created on demand in playVoice and set back to null whenever playback is stopped, so null
     * means no voice is playing.
     */
    private AudioPlayer audioPlayer;
    private String from;
    /**
     * Starts true and is cleared by the first autoPlayVoice call. Because of this, automatic
     * playback happens at most once per widget, even though bindUser runs again on every resume
     * and refresh.
     */
    private boolean autoPlayPending = true;

    public UserDetailWidget(Context context) {
        super(context);
    }

    public UserDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        // Inflates the layout and caches the views that the rest of the widget uses without null
        // checks.
        loadLayout(R.layout.user_detail_widget);
        // A transparent status bar lets the header image extend behind it.
        StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        redPacketIcon = (ImageView) findViewById(R.id.iv_redpacket);
        bannerPager = (ViewPager) findViewById(R.id.vp_banner);
        nobleNameIcon = (ImageView) findViewById(R.id.iv_noble_name);
        ageText = (AnsenTextView) findViewById(R.id.tv_age);
        nameplateSvga = (SVGAImageView) findViewById(R.id.svga_nameplate_tag);
        userBackground = (ImageView) findViewById(R.id.iv_user_bg);
        pageIndicator = (ViewGroup) findViewById(R.id.ll_page);
        followButton = (AnsenTextView) findViewById(R.id.tv_follow);
        followTitleButton = (AnsenTextView) findViewById(R.id.tv_follow_title);
        giftView = (GiftView) findViewById(R.id.giftview);
        mountSvga = (SVGAImageView) findViewById(R.id.iv_mount_svga);
        tagSvga = (AutoSvgaImageView) findViewById(R.id.svga_tag);
        // Registers this widget as the gift panel's listener, so gift events such as onGiftSent
        // arrive here.
        giftView.setCallback(this);
        uidTagSvga = (SVGAImageView) findViewById(R.id.svga_uid_tag);
        voiceLengthText = (AnsenTextView) findViewById(R.id.tv_voice_lenth_time);
        voiceLikeNumText = (AnsenTextView) findViewById(R.id.tv_voice_likenum);
        voiceLikeIcon = (ImageView) findViewById(R.id.iv_voice_like);
        voiceStatusSvga = (SVGAImageView) findViewById(R.id.svga_voice_status);
        accostSvga = (SVGAImageView) findViewById(R.id.svga_accost);
        accostGuideSvga = (SVGAImageView) findViewById(R.id.svga_accost_guide);
        familyTagSvga = (AutoSvgaImageView) findViewById(R.id.iv_family_tag);
        authStatusIcon = (ImageView) findViewById(R.id.iv_statua);
        authText = (HtmlTextView) findViewById(R.id.tv_authentication_auth_text);
        authStatusText = (HtmlTextView) findViewById(R.id.tv_authentication_status_text);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        personalInfoTagGroup = (TagGroup) findViewById(R.id.personal_info_tags);
        hobbiesTagGroup = (TagGroup) findViewById(R.id.tag_hobbies);
        giftRecyclerView = (RecyclerView) findViewById(R.id.gift_recyclerview);
        liveStatusSvga = (SVGAImageView) findViewById(R.id.svga_live_status);
        nobleIcon = (ImageView) findViewById(R.id.iv_noble);
        familyAvatar = (ImageView) findViewById(R.id.iv_family_avatar);
        familyLevelView = (LevelView) findViewById(R.id.iv_family_level);
        dynamicRecyclerView = (RecyclerView) findViewById(R.id.dynamic_recyclerview);
        roomTagSvga = (SVGAImageView) findViewById(R.id.svga_room_tag);
        superStarTagSvga = (SVGAImageView) findViewById(R.id.svga_supper_star_tag);
        // Size 5 matches the five tag views looked up below; no more slots exist.
        weekRankTagViews = new WeekRankTagView[5];
        weekRankTagViews[0] = (WeekRankTagView) findViewById(R.id.wrtv_tag_zero);
        weekRankTagViews[1] = (WeekRankTagView) findViewById(R.id.wrtv_tag_one);
        weekRankTagViews[2] = (WeekRankTagView) findViewById(R.id.wrtv_tag_two);
        weekRankTagViews[3] = (WeekRankTagView) findViewById(R.id.wrtv_tag_three);
        weekRankTagViews[4] = (WeekRankTagView) findViewById(R.id.wrtv_tag_four);
    }

    @Override
    protected void onAfterCreate() {
        // A parameter of the wrong type throws on the cast, and the screen closes instead of
        // showing a profile with no id.
        try {
            userForm = (UserForm) this.getParam();
        } catch (Exception e) {
            finish();
            return;
        }
        // A missing parameter also closes the screen, because every later step needs a user id.
        if (userForm == null) {
            finish();
            return;
        }
        userId = userForm.userid;
        // Compares against the logged-in user, so presenter must already exist here.
        isSelf = userId == presenter.getCurrentUser().getId();
        from = userForm.from;
        // When the form carries no source, falls back to a value stored under the key "open" in
        // the app controller's temporary data.
        if (TextUtils.isEmpty(from))
            from = (String) presenter.getAppController().getTempData("open", true);

        // On your own profile, the more button becomes an edit button and the bottom action bar
        // and title menu are hidden. On someone else's profile, the more icon and the action bar
        // are shown.
        if (isSelf) {
            setImageResource(moreButton, R.mipmap.icon_edit_profile);
            setVisibility(R.id.ll_bottom, View.GONE);
            setVisibility(R.id.iv_title_more, View.GONE);
        } else {
            setImageResource(moreButton, R.mipmap.icon_more);
            setVisibility(R.id.ll_bottom, View.VISIBLE);
        }

        // The gift and call buttons become visible only outside limited mode. In limited mode they
        // keep the visibility set in the layout.
        if (!presenter.isLimitedMode()) {
            setVisibility(R.id.tv_bottom_gift, View.VISIBLE);
            setVisibility(R.id.tv_bottom_call, View.VISIBLE);
        }

        // Ties the gift panel to the viewed user, so sent gifts go to userId.
        giftView.init(mActivity, userId, null, false);
        if (null != accostSvga)
            accostSvga.playAsset("svga_userdetail_accost_heart.svga");
        // Dynamics scroll horizontally. The adapter gets the presenter, whose getDynamics list
        // onDynamicChanged later counts.
        dynamicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        dynamicRecyclerView.setAdapter(dynamicAdapter = new DynamicAdapter(presenter));
        // The adapter is told whether the viewer owns these dynamics.
        dynamicAdapter.setSelf(isSelf);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows progress before both loads start. requestDataFinish later stops the
        // pull-to-refresh animation.
        showProgress();
        // Reloads on every resume, so changes made in other screens, such as an edited profile,
        // show up when the user returns.
        presenter.loadUser(userId);
        presenter.loadDynamics(userId);
        if (bannerAdapter != null)
            bannerAdapter.refresh();
    }

    /**
     * Starts the playing animation. Its running state is what the voice button checks to decide
     * between stop and play.
     */
    private void playVoiceAnimation() {
        if (voiceStatusSvga != null) {
            voiceStatusSvga.playAsset("svga_user_detail_voice_play.svga");
        }
    }

    @Override
    protected void addViewAction() {
        // Every tappable view shares clickListener, which tells them apart by view id.
        setViewOnClick(R.id.iv_title_back, clickListener);
        setViewOnClick(R.id.iv_more, clickListener);
        setViewOnClick(R.id.iv_back, clickListener);
        setViewOnClick(R.id.iv_title_more, clickListener);
        setViewOnClick(R.id.tv_private_message, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
        setViewOnClick(R.id.iv_guard, clickListener);
        setViewOnClick(R.id.rl_voice, clickListener);
        setViewOnClick(R.id.tv_voice_likenum, clickListener);
        setViewOnClick(R.id.tv_bottom_gift, clickListener);
        setViewOnClick(R.id.tv_bottom_call, clickListener);
        setViewOnClick(R.id.svga_voice_status, clickListener);
        setViewOnClick(R.id.rl_authentication, clickListener);
        setViewOnClick(R.id.tv_follow_title, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.tv_charm_vlaue, clickListener);
        setViewOnClick(R.id.tv_fortune_value, clickListener);
        setViewOnClick(R.id.rl_free_chat_num, clickListener);
        // A pull-to-refresh gesture calls onRefresh on this widget.
        smartRefreshLayout.setOnRefreshListener(this);

        bannerPager.addOnPageChangeListener(pageChangeListener);
        // Starts with no data; bindUser supplies the album list.
        bannerAdapter = new BannerAdapter(mActivity, null);
        bannerAdapter.setListener(bannerListener);
        // Keeps up to three pages on each side of the current one, so swiping through a small
        // album does not reload images.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAdapter(bannerAdapter);
        setViewOnClick(R.id.rl_personal_info, clickListener);
        setViewOnClick(R.id.rl_personal_tag, clickListener);
        setViewOnClick(R.id.rl_hobbies, clickListener);
        setViewOnClick(R.id.rl_live, clickListener);
        setViewOnClick(R.id.rl_authentication, clickListener);
        setViewOnClick(R.id.rl_noble, clickListener);
        setViewOnClick(R.id.tv_copy_uid, clickListener);
        setViewOnClick(R.id.rl_family, clickListener);
        setViewOnClick(R.id.rl_dynamic, clickListener);
        setViewOnClick(R.id.iv_mount_svga, clickListener);
        setViewOnClick(R.id.iv_redpacket, clickListener);
    }

    /**
     * Dispatches taps by view id in two separate if-chains. Back ids finish first and then match
     * nothing below. Any other tap is ignored until the presenter holds a user.
     */
    private ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back || v.getId() == R.id.view_top_left || v.getId() == R.id.iv_title_back) {
                finish();
            }
            // Guards every action below, since nearly all of them read fields of the loaded user.
            if (presenter.getUser() == null)
                return;

            if (v.getId() == R.id.tv_private_message) {
                if (null != presenter.getUser())
                    presenter.getRouter().openChat(presenter.getUser().getId());
            } else if (v.getId() == R.id.tv_bottom_call) {
                // Calling is refused while the profile was opened from a live stream, and a toast
                // explains why.
                if (userForm != null && TextUtils.equals(userForm.from, "fromlive")) {
                    showToast("您当前正在观看直播");
                    return;
                }
                presenter.showCallOptions();

            } else if (v.getId() == R.id.tv_bottom_gift) {
                // Same behaviour as onGiftPanelOpened: shows the panel and asks it to load the
                // gift list.
                giftView.show();
                giftView.loadGifts();
            } else if (v.getId() == R.id.iv_guard) {
                User user = presenter.getUser();
                if (user != null && user.getGuard_info() != null
                        && !TextUtils.isEmpty(user.getGuard_info().getClick_url())) {
                    // Opens the guard page only when the guard info carries a non-empty link.
                    presenter.openGuardUrl(user.getGuard_info().getClick_url());
                }
            } else if (v.getId() == R.id.rl_accost) {
                presenter.accost();
            } else if (v.getId() == R.id.tv_follow || v.getId() == R.id.tv_follow_title) {
                // Following a user you have blocked is refused with a toast, and no request is
                // made.
                if (presenter.getUser() != null && presenter.getUser().isBlacking()) {
                    showToast("你已经拉黑了TA");
                    return;
                }
                presenter.toggleFollow();
            } else if (v.getId() == R.id.iv_more) {
                // On your own page the edit screen opens only after bindUser has finished. On
                // other pages the more menu opens.
                if (isSelf) {
                    if (!dataLoaded)
                        return;
                    presenter.getRouter().openEditProfile();
                } else {
                    if (presenter.getUser() == null)
                        return;
                    showMoreMenu();
                }
            } else if (v.getId() == R.id.iv_title_more) {
                if (presenter.getUser() == null)
                    return;
                showMoreMenu();
            } else if (v.getId() == R.id.svga_voice_status) {
                // On your own page, audio status -1 or 2 sends you to recording, not playback.
                // bindUser shows the record icon for these same two statuses.
                if (isSelf && presenter.getUser() != null &&
                        (presenter.getUser().getAudio_status() == -1 || presenter.getUser().getAudio_status() == 2)) {
                    presenter.getRouter().openVoiceRecord();
                    return;
                }
                // The running animation is treated as "playing". Stopping also drops the player,
                // so the next play builds a fresh one. On other people's profiles the choice is
                // saved: stopping here stores false, and autoPlayVoice on later profiles will then
                // not start playback.
                if (voiceStatusSvga != null && voiceStatusSvga.isAnimating()) {
                    voiceStatusSvga.stopAnimation();
                    voiceStatusSvga.setImageResource(R.mipmap.icon_userdetail_voice_stop);
                    audioPlayer.stop();
                    audioPlayer = null;
                    if (!isSelf)
                        SPManager.getInstance().putBoolean("user_voice_auto_play", false);
                } else {
                    // true is passed as the switchJob flag to the busy check, unlike automatic
                    // playback, which passes false.
                    playVoice(true);
                    if (!isSelf)
                        SPManager.getInstance().putBoolean("user_voice_auto_play", true);
                }
            } else if (v.getId() == R.id.rl_voice || v.getId() == R.id.tv_voice_likenum ||
                    v.getId() == R.id.tv_voice_lenth_time) {
                // Taps on the voice row, like count or length use the same redirect to recording
                // on your own page. Audio status 0 ignores the tap; any other status sends a like.
                if (isSelf && presenter.getUser() != null &&
                        (presenter.getUser().getAudio_status() == -1 || presenter.getUser().getAudio_status() == 2)) {
                    presenter.getRouter().openVoiceRecord();
                    return;
                }
                if (presenter.getUser() != null && presenter.getUser().getAudio_status() == 0) {
                    return;
                }
                presenter.likeVoice();
            } else if (v.getId() == R.id.tv_fortune_value) {//财富等级
                // Level detail pages open only from your own profile. On other profiles these taps
                // do nothing.
                if (isSelf && presenter.getUser() != null)
                    presenter.getRouter().openUrl(presenter.getUser().getFortune_level_info().getClick_url());
            } else if (v.getId() == R.id.tv_charm_vlaue) {//魅力等级
                if (isSelf && presenter.getUser() != null)
                    presenter.getRouter().openUrl(presenter.getUser().getCharm_level_info().getClick_url());
            }
            
            // Second chain. Info, tag and hobby rows open the editor on your own page. On other
            // pages they open the user info page, and tag and hobby taps also set a temporary flag
            // under "AutoScroolPosition" before navigating.
            if (v.getId() == R.id.rl_personal_info || v.getId() == R.id.rl_personal_tag || v.getId() == R.id.rl_hobbies) {
                if (isSelf)
                    presenter.getRouter().openEditProfile();
                else {
                    if (v.getId() == R.id.rl_personal_tag || v.getId() == R.id.rl_hobbies) {//个人标签或兴趣
                        presenter.getAppController().putTempData("AutoScroolPosition", true);
                    }
                    presenter.getRouter().openUserInfo(presenter.getUser());
                }
            } else if (v.getId() == R.id.rl_noble) {
                // On another user's page this opens their noble link if one exists. On your own
                // page it opens a fixed in-app noble address.
                if (!isSelf) {
                    if (!TextUtils.isEmpty(presenter.getUser().getNoble_client_url())) {
                        presenter.getRouter().openUrl(presenter.getUser().getNoble_client_url());
                    }
                } else {
                    presenter.getRouter().openUrl("url://m/users/my_noble");
                }
            } else if (v.getId() == R.id.tv_copy_uid) {
                // Copies the numeric user id even when tv_uid shows the super number instead (see
                // refreshUidTag).
                UiHelper.copyText("" + presenter.getUser().getId());
                showToast(R.string.copy_success);
            } else if (v.getId() == R.id.rl_family) {
                // The family screen receives the family id as a string.
                presenter.getRouter().openFamily(String.valueOf(presenter.getUser().getFamily().getId()));
            } else if (v.getId() == R.id.rl_dynamic) {
                // Your own dynamics open directly. For another user, a new form carrying only
                // their id is built; this local userForm hides the field of the same name.
                if (isSelf) {
                    presenter.getRouter().openMyDynamics();
                    return;
                }
                UserForm userForm = new UserForm();
                userForm.setUserid(userId);
                presenter.getRouter().openDynamics(userForm);
            } else if (v.getId() == R.id.iv_mount_svga) {//座驾
                // The mount image is only visible when mount info exists, but each step is still
                // checked before the link is opened.
                if (presenter.getUser() == null)
                    return;
                Mount mount = presenter.getUser().getMount_info();
                if (mount == null)
                    return;
                if (!TextUtils.isEmpty(mount.getClick_url()))
                    presenter.getRouter().openUrl(mount.getClick_url());
            } else if (v.getId() == R.id.rl_free_chat_num) {
                presenter.requestFreeChat();
            } else if (v.getId() == R.id.iv_redpacket) {
                // Prefers the task guide's profile link. With no link, your own page falls back to
                // the editor, and another user's page does nothing.
                TaskGuide task_guide = presenter.getUser().getTask_guide();
                if (task_guide != null && !TextUtils.isEmpty(task_guide.getProfile_client_url())) {
                    presenter.getRouter().openUrl(task_guide.getProfile_client_url());
                } else if (isSelf) {
                    presenter.getRouter().openEditProfile();
                }
            }
        }
    };

    /**
     * Bridges the free-chat dialog to the screen. The greeting editor it opens returns text that
     * onActivityResult passes back to freeChatDialog.
     */
    private FreeChatDialog.FreeChatCallback freeChatCallback = new FreeChatDialog.FreeChatCallback() {
        @Override
        public void onFreeChatAction() {
            presenter.getRouter().openAccostTextEditor();
        }

        @Override
        public void onFreeChatNumChanged(User user, int num) {
            // Saves the new count on the cached user, so later reads of getFree_chat_num see it,
            // then hides the row and updates its label.
            presenter.getUser().setFree_chat_num(num);
            setVisibility(R.id.rl_free_chat_num, View.GONE);
            setText(R.id.tv_free_chat_num, "" + num);
        }
    };

    @Override
    public void onCallTypeSelected(String type) {
        // The chosen call type is shown through the free-chat dialog, not dialled directly.
        showChatDialog(type);
    }

    private void showChatDialog(String type) {
        // Built once; later choices only update it with the current user and type, so its state,
        // including any greeting text, carries over.
        if (freeChatDialog == null) {
            freeChatDialog = new FreeChatDialog(getContext(), presenter.getUser(), type, freeChatCallback);
        } else {
            freeChatDialog.update(presenter.getUser(), type);
        }
        freeChatDialog.show();
    }

    private void autoPlayVoice() {
        // Clearing the flag first keeps repeated bindUser calls from starting playback again. With
        // no stored choice the preference defaults to true, so a first-time viewer hears the
        // voice.
        if (autoPlayPending) {
            autoPlayPending = false;
            if (SPManager.getInstance().getBoolean("user_voice_auto_play",
                    true))
                playVoice(false);
        }
    }

    /**
     * Checks call state first and returns if the device is busy. Otherwise it makes sure a player
     * exists, downloads the audio file, and starts the animation right away, before the download
     * finishes.
     */
    private void playVoice(boolean switchJob) {
        int voiceCardStatusCode = 0;
        // When opened from a live stream, the busy check receives a message resource; otherwise it
        // receives 0.
        if (userForm != null && TextUtils.equals(userForm.from, "fromlive")) {
            voiceCardStatusCode = R.string.video_audio_using;
        }
        if (CallStateManager.getInstance().checkBusy(switchJob, voiceCardStatusCode))
            return;
        if (audioPlayer == null)
            audioPlayer = new AudioPlayer(playerListener);
        DownloadUtil.load(presenter.getUser().getAudio_url(), new DownloadCallback() {
            @Override
            public void weexCallback(final String path, JSONObject json) {
                // The player is checked here and again inside the posted task, because a stop tap
                // or onPause may have set it to null while the download ran.
                if (!TextUtils.isEmpty(path) && audioPlayer != null && voiceStatusSvga != null) {
                    // View.post runs the play step on the UI thread.
                    voiceStatusSvga.post(new Runnable() {
                        @Override
                        public void run() {
                            if (audioPlayer != null) {
                                audioPlayer.play(getContext(), "file://" + path, null, false);
                            }
                        }
                    });
                }
            }
        });
        playVoiceAnimation();
    }

    /**
     * Places the call only once the permissions are granted. A denial, including a permanent one,
     * has no effect.
     */
    private void requestCallPermission(final String type) {
        PermissionRequester.getInstance()
                .request(new PermissionListener() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        presenter.call(type);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {

                    }

                    @Override
                    public void onForceDenied(int requestCode) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through the overridden finish, so presenter.beforeFinish runs; the key
        // event still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGiftPanelOpened() {
        if (giftView != null) {
            giftView.show();
            giftView.loadGifts();
        }
    }

    @Override
    public void onGiftPanelClosed() {

    }

    /**
     * Stops the animation and any playback when the screen is paused. autoPlayPending is already
     * false by then, so resuming does not start the voice again.
     */
    @Override
    public void onPause() {
        super.onPause();
        voiceStatusSvga.stopAnimation();
        voiceStatusSvga.setAnimation(null);
        voiceStatusSvga.setBackgroundResource(R.mipmap.icon_userdetail_voice_stop);
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    @Override
    public void onDynamicChanged(boolean isEmpty) {
        // An empty dynamics list hides the section only on other users' pages; on your own page it
        // stays visible with a count of 0.
        if (isEmpty && !isSelf) {
            setVisibility(R.id.rl_dynamic, View.GONE);
        } else {
            setVisibility(R.id.rl_dynamic, View.VISIBLE);
            setText(R.id.tv_dynamic_num, String.valueOf(presenter.getDynamics().size()));
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns the presenter's buttons into menu items: a lock icon for locked ones and the price in
     * parentheses. Each item keeps its type, so menuListener can match "video" or "audio". For
     * example, a button titled Video with price text "10/min" and type "video" becomes the item
     * Video (10/min).
     */
    public void showButtonsDialog(List<DialogButton> subTitles) {
        List<ActionItem> actionItems = new ArrayList<>();
        for (DialogButton subTitle : subTitles) {
            ActionItem actionItem = new ActionItem(subTitle.getTitle(), R.color.black_color);
            if (subTitle.isIs_lock()) {
                actionItem.setIconRes(R.mipmap.icon_dialog_status_lock);
            }
            if (!TextUtils.isEmpty(subTitle.getPrice_text())) {
                actionItem.setSubText("(" + subTitle.getPrice_text() + ")");
            }
            if (!TextUtils.isEmpty(subTitle.getType())) {
                actionItem.setType(subTitle.getType());
            }
            actionItems.add(actionItem);
        }
        // An empty item in a different color is always added after the buttons.
        actionItems.add(new ActionItem("", R.color.other_color));
        ListDialog listDialog = new ListDialog(getContext(), actionItems);
        listDialog.setListener(menuListener);
        listDialog.show();
    }

    @Override
    public void onGiftSent(Gift gift) {
        presenter.loadUser(userId);
        giftView.setVisibility(View.GONE);
        GiftSender.onGiftSent(gift, null, null, userId);
    }

    /**
     * Builds the labels from the current state: Block or Unblock, and Follow or Unfollow. Each
     * item type is a key that menuListener checks; "cancle" matches none of them.
     */
    private void showMoreMenu() {
        List<ActionItem> actionItems = new ArrayList<ActionItem>();
        actionItems.add(new ActionItem(getString(R.string.add_remark), "add_remark", -1));
        actionItems.add(new ActionItem(getString(R.string.report), "report", -1));

        actionItems.add(new ActionItem(presenter.getUser().isBlacking() ?
                getString(R.string.remove_black_list)
                : getString(R.string.pull_black), "change_black", -1));

        actionItems.add(new ActionItem(presenter.getUser().isFollowing() ?
                getString(R.string.cancel_follow)
                : getString(R.string.follow), "change_follow", -1));

        actionItems.add(new ActionItem(getString(R.string.cancel), "cancle", -1));
        ListDialog listDialog = new ListDialog(mActivity, actionItems);
        listDialog.setListener(menuListener);
        listDialog.show();
    }

    /**
     * Shared by the more menu and the abilities dialog, so it handles both profile actions and
     * call types.
     */
    private ListDialog.ListDialogListener menuListener = new ListDialog.ListDialogListener() {

        @Override
        public void onItemClick(int position, ActionItem item) {
            if (TextUtils.equals(item.getType(), "report")) {
                presenter.getRouter().openReport(presenter.getUser().getId());
            } else if (TextUtils.equals(item.getType(), "change_black")) {
                presenter.toggleBlack();
            } else if (TextUtils.equals(item.getType(), "change_follow")) {
                presenter.toggleFollow();
            } else if ("video".equals(item.getType())) {
                // If the presenter's button for this call type has a tip popup, error code -2 is
                // set and the button goes to checkCallbackData, and no call is placed. Otherwise
                // permissions are requested and the call follows.
                DialogButton dialogButton = presenter.getDialogButton("video");
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.checkCallbackData(dialogButton, false);
                    return;
                }
                requestCallPermission("video");
            } else if ("audio".equals(item.getType())) {
                DialogButton dialogButton = presenter.getDialogButton("audio");
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.checkCallbackData(dialogButton, false);
                    return;
                }
                requestCallPermission("audio");
            } else if (TextUtils.equals("add_remark", item.getType())) {
                if (presenter.getUser() == null) {
                    return;
                }
                // A new dialog is built on each tap and kept in remarkDialog so refreshNames can
                // close it.
                remarkDialog = new RemarkDialog(getActivity(), presenter.getUser());
                remarkDialog.setListener(remarkListener);
                remarkDialog.show();
            }
        }
    };

    private RemarkDialog.RemarkListener remarkListener = new RemarkDialog.RemarkListener() {
        @Override
        public void onRemarkSaved(String remark) {
            // Only hands the remark to the presenter; the dialog stays open until refreshNames
            // closes it.
            presenter.saveRemark(remark);
        }

        @Override
        public void onRemarkCancelled() {
        }
    };

    @Override
    public void refreshNames(User data) {
        setText(R.id.tv_title_nickname_one, data.getShowName());
        setText(R.id.tv_title_nickname, data.getShowName());
        setText(R.id.tv_nickname, data.getShowName());
        if (remarkDialog != null) {
            remarkDialog.dismiss();
            remarkDialog = null;
        }
    }

    /**
     * A null tag leaves the view as it was, not hidden. An animated tag is played from its URL;
     * any other tag is loaded as a still image into the same view.
     */
    private void setTagView(SVGAImageView svgaImageView, TagInfo tagInfo) {
        if (tagInfo == null || svgaImageView == null)
            return;
        if (tagInfo.isSvga()) {
            setVisibility(svgaImageView, View.VISIBLE);
            svgaImageView.playUrl(tagInfo.getTag_url());
        } else {
            setVisibility(svgaImageView, View.VISIBLE);
            defaultPresenter.displayImage(tagInfo.getTag_url(), svgaImageView);
        }
    }

    @Override
    public void bindUser(User user) {
        // Ignores results that arrive after the activity can no longer be used.
        if (!Util.isActivityUseable(mActivity))
            return;
        // Fills the info, hobby, gift, live, noble and family sections first; the header and the
        // rest follow.
        refreshDetailInfo(user);
        setVisibility(R.id.rl_user_info, View.VISIBLE);
        setVisibility(R.id.rl_authentication, View.VISIBLE);
        setText(R.id.tv_title_nickname_one, user.getShowName());
        setText(R.id.tv_title_nickname, user.getShowName());
        setText(R.id.tv_nickname, user.getShowName());
        // The red-packet icon appears only when the task guide has an icon URL; otherwise it is
        // hidden.
        if (redPacketIcon != null && user.getTask_guide() != null
                && !TextUtils.isEmpty(user.getTask_guide().getProfile_icon_url())) {
            defaultPresenter.displayImage(user.getTask_guide().getProfile_icon_url(), redPacketIcon);
            redPacketIcon.setVisibility(View.VISIBLE);
        } else {
            redPacketIcon.setVisibility(View.GONE);
        }
        ageText.setText(user.getAge());
        ageText.setSelected(user.isMan(), true);
        ageText.setVisibility(View.VISIBLE);
        // The real-person badge shows only for status 1.
        setVisibility(R.id.iv_auth, user.getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        UiHelper.showSvga(nameplateSvga, user.getNameplate_url());

        if (!TextUtils.isEmpty(user.getSub_noble_icon_url())) {
            defaultPresenter.displayImage(user.getSub_noble_icon_url(), nobleNameIcon);
            setVisibility(nobleNameIcon, View.VISIBLE);
        } else {
            setVisibility(nobleNameIcon, View.GONE);
        }

        setTagView(tagSvga, user.getTag());
        setTagView(roomTagSvga, user.getRoom_tag());
        setTagView(superStarTagSvga, user.getSupper_star_tag());


        // Tag i goes into slot i. Slots past the end of the list keep whatever they showed before.
        List<TagInfo> tagList = user.getWeek_rank_tags();
        if (null != tagList && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                weekRankTagViews[i].setTagInfo(tagList.get(i));
            }
        }

        // Once following, both follow buttons disappear; refreshFollowState uses the same rule.
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow, View.GONE);
            setVisibility(R.id.tv_follow_title, View.GONE);
        } else {
            followTitleButton.setSelected(!user.isFollowing(), true);
            followButton.setSelected(!user.isFollowing(), true);
            setVisibility(R.id.tv_follow, View.VISIBLE);
            setVisibility(R.id.tv_follow_title, View.VISIBLE);
        }

        // With no city the text is empty. Otherwise the location text is joined directly after the
        // city, so "Hangzhou" and "3km" give "Hangzhou3km".
        String location = TextUtils.isEmpty(user.getCity_name()) ? "" : user.getCity_name() +
                (TextUtils.isEmpty(user.getLocation_text()) ? "" : "" +
                        user.getLocation_text());
        setText(R.id.tv_location, location);
        // The row is hidden only when both the city and the location text are empty.
        if (TextUtils.isEmpty(user.getCity_name()) && TextUtils.isEmpty(user.getLocation_text())) {
            setVisibility(R.id.tv_location, View.GONE);
        } else {
            setVisibility(R.id.tv_location, View.VISIBLE);
        }
        refreshValueViews(user);


        // Status 1 marks the section selected and uses one color for both texts. Any other status
        // clears the selection, uses a second color, and shows the arrow.
        if (user.getReal_person_status() == 1) {//已经认证

            findViewById(R.id.rl_authentication).setSelected(true);
            authText.setSelected(true);
            authText.setTextColor(0xff59a6fe);
            authStatusText.setTextColor(0xff59a6fe);
        } else {
            findViewById(R.id.rl_authentication).setSelected(false);
            authStatusText.setTextColor(0xffff3232);
            authText.setTextColor(0xffff3232);
            setVisibility(R.id.iv_authentication_right, View.VISIBLE);

        }
        // Your own page refines this. Status 2 or -1 keeps the arrow and an unselected icon.
        // Status 0 shows the waiting icon and hides the arrow. Any other status shows the verified
        // icon in the first color.
        if (isSelf) {
            if (user.getReal_person_status() == 2 || user.getReal_person_status() == -1) {
                setVisibility(R.id.iv_authentication_right, View.VISIBLE);
                authStatusIcon.setSelected(false);
                authStatusText.setTextColor(0xffff3232);
                authText.setTextColor(0xffff3232);
            } else if (user.getReal_person_status() == 0) {
                setSelected(R.id.iv_auth, true);
                authStatusIcon.setImageResource(R.mipmap.icon_userdetail_wait_auth);
                setVisibility(R.id.iv_authentication_right, View.GONE);
                authStatusText.setTextColor(0xffff3232);
                authText.setTextColor(0xffff3232);

            } else {
                authStatusIcon.setImageResource(R.mipmap.icon_main_auth);
                authStatusIcon.setSelected(true);
                authText.setTextColor(0xff59a6fe);
                authStatusText.setTextColor(0xff59a6fe);
            }
        }


        // Both texts come from the server as HTML.
        authText.setHtmlText(user.getReal_person_auth_text());
        authStatusText.setHtmlText(user.getReal_person_status_text());

        // The voice row appears only when an audio URL exists. The duration string is parsed with
        // Integer.valueOf, so a non-numeric value throws NumberFormatException. Other users'
        // voices may then start playing automatically.
        if (!TextUtils.isEmpty(user.getAudio_url())) {
            setText(R.id.tv_voice_lenth_time,
                    DurationHelper.formatDuration(Integer.valueOf(user.getAudio_duration())));
            voiceLikeIcon.setSelected(user.isIs_like_audio());
            voiceStatusSvga.setImageResource(R.mipmap.icon_userdetail_voice_stop);
            setVisibility(R.id.tv_voice_likenum, View.VISIBLE);
            setVisibility(R.id.rl_voice_like, View.VISIBLE);
            setVisibility(R.id.rl_voice, View.VISIBLE);
            setVisibility(R.id.view_voice_line, View.VISIBLE);
            voiceLikeNumText.setText(String.valueOf(user.getAudio_like_num()));
            if (!isSelf) {
                autoPlayVoice();
            }
        }

        // On your own page any status other than 1 shows the row without like controls. Status 0
        // shows the status text; -1 and 2 show the record icon with an empty length.
        if (isSelf && user.getAudio_status() != 1) {
            setVisibility(R.id.rl_voice, View.VISIBLE);
            if (user.getAudio_status() == 0) {
                setText(voiceLengthText, user.getAudio_status_text());
            } else if (user.getAudio_status() == -1 || user.getAudio_status() == 2) {
                voiceStatusSvga.setImageResource(R.mipmap.icon_userdetail_voice_record);
                setText(voiceLengthText, "");
            }
            setVisibility(voiceLengthText, View.VISIBLE);
            setVisibility(R.id.tv_voice_likenum, View.GONE);
            setVisibility(R.id.view_voice_line, View.GONE);
            setVisibility(R.id.rl_voice_like, View.GONE);
        }


        // With no albums, the banner and dots become INVISIBLE, keeping their space, and the
        // background image takes their place.
        if (user.getAlbums() == null || user.getAlbums().size() <= 0) {
            bannerPager.setVisibility(View.INVISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
            userBackground.setVisibility(View.VISIBLE);
        } else {
            bannerPager.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
            userBackground.setVisibility(View.INVISIBLE);
            // Fills the banner only while it is empty, so later binds keep the first album list.
            // For example, 3 albums give 3 dots with the first one selected.
            if (bannerAdapter != null && bannerAdapter.getDataCount() <= 0) {
                List<Album> data = new ArrayList<>(user.getAlbums());
                bannerAdapter.setData(data);
                pageIndicator.removeAllViews();

                for (int i = 0; i < user.getAlbums().size(); i++) {
                    ImageView dot = new ImageView(mActivity);
                    if (i == 0) {
                        dot.setImageResource(R.mipmap.icon_page_select);
                    } else {
                        dot.setImageResource(R.mipmap.icon_page_normal);
                    }
                    dot.setLayoutParams(
                            new ViewGroup.LayoutParams(DisplayHelper.dp2px(6),
                                    DisplayHelper.dp2px(6)));
                    // These params replace the dot's own when it is added: a 6dp square with 6 raw
                    // pixels of margin on each side.
                    LinearLayout.LayoutParams params = new LinearLayout
                            .LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(6),
                            DisplayHelper.dp2px(6)));
                    params.leftMargin = 6;
                    params.rightMargin = 6;
                    pageIndicator.addView(dot, params);
                }
            }
        }
        // Plays the greeting hint once, 3 seconds later, only on other users' pages. Each bind
        // with the flag set schedules another run.
        if (accostGuideSvga != null && user.isGuide_ring() && !isSelf) {
            accostGuideSvga.setLoops(1);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    accostGuideSvga.playAsset("svga_userdetail_accost_heart_ guide.svga");
                }
            }, 3000);
        }

        // guard_info 可能为null
        GuardInfo guardInfo = user.getGuard_info();
        // Guard info is shown when it exists, unless the user hides it; the owner always sees it.
        if (guardInfo != null && (!user.isHiddenMyGuard() || user.getId() == presenter.getCurrentUser().getId())) {
            setVisibility(R.id.rl_guard, View.VISIBLE);
            ImageView ivGuard = (ImageView) findViewById(R.id.iv_guard);
            // With an avatar, the guard avatar sits on its background. Without one, a placeholder
            // image and the no-guard tag are shown.
            if (!TextUtils.isEmpty(guardInfo.getAvatar_url())) {
                ImageView ivGuardAvatar = (ImageView) findViewById(R.id.iv_guard_avatar);
                defaultPresenter.displayAvatar(guardInfo.getAvatar_url(), ivGuardAvatar);
                ivGuard.setImageResource(R.mipmap.icon_detail_guard_bg);
                setVisibility(R.id.iv_guard_avatar, View.VISIBLE);
            } else {
                ivGuard.setImageResource(R.mipmap.icon_guard_ta);
                setVisibility(R.id.iv_guard_avatar, View.INVISIBLE);
                setVisibility(R.id.iv_guard_tag, View.VISIBLE);
                setImageResource(R.id.iv_guard_tag, R.mipmap.icon_detail_no_guard);
            }
            if (guardInfo.getAnonymous_status() == 1) {
                setVisibility(R.id.iv_anonymous_eye, View.VISIBLE);
            } else {
                setVisibility(R.id.iv_anonymous_eye, View.INVISIBLE);
            }
            // A tag URL replaces the tag image; the knight resource is the image the loader
            // receives alongside the URL.
            if (!TextUtils.isEmpty(guardInfo.getTag_url())) {
                setVisibility(R.id.iv_guard_tag, View.VISIBLE);
                ImageView ivGuardTag = (ImageView) findViewById(R.id.iv_guard_tag);
                defaultPresenter.displayImage(guardInfo.getTag_url(), ivGuardTag, R.mipmap.icon_detail_guard_knight);
            }
        } else {
            setVisibility(R.id.rl_guard, View.INVISIBLE);
        }

        // The mount appears only when it has an image URL and limited mode is off.
        if (user.getMount_info() != null && user.getMount_info().getImage_url() != null &&
                !presenter.isLimitedMode()) {
            defaultPresenter.displayImage(user.getMount_info().getImage_url(), mountSvga);
            mountSvga.setVisibility(View.VISIBLE);
        } else {
            mountSvga.setVisibility(View.GONE);
        }
        // From here on the edit button on your own page responds.
        dataLoaded = true;
        // For a sealed account, the status text is shown; confirming it closes the screen through
        // finishListener.
        if (user.isSealAccount()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), user.getStatus_text());
            confirmDialog.setConfirmText(getString(R.string.got_it));
            confirmDialog.setListener(finishListener);
            confirmDialog.show();
        }
        // The free-chat row shows only for a positive count; the label is read from the
        // presenter's user.
        setVisibility(R.id.rl_free_chat_num, user.getFree_chat_num() > 0);
        setText(R.id.tv_free_chat_num, "" + presenter.getUser().getFree_chat_num());
    }

    /**
     * Each of fortune, charm and likes shows only when it has a value. The row holding them is
     * hidden when all three end up hidden.
     */
    private void refreshValueViews(User user) {
        if (user.getFortune_level_info() != null) {
            setText(R.id.tv_fortune_value, UiHelper.buildSpan("", "" + user.getFortune_level_info().getLevel(), "", "", 11, 17));
            setVisibility(R.id.tv_fortune_value, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_fortune_value, View.GONE);
        }
        if (user.getCharm_level_info() != null) {
            setText(R.id.tv_charm_vlaue, UiHelper.buildSpan("", "" + user.getCharm_level_info().getLevel(), "", "", 11, 17));
            setVisibility(R.id.tv_charm_vlaue, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_charm_vlaue, View.GONE);
        }
        if (!TextUtils.isEmpty(user.getPraise_num())) {
            setText(R.id.tv_like_num, UiHelper.buildSpan("", user.getPraise_num(), "", "", 11, 17));

            setVisibility(R.id.tv_like_num, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_like_num, View.GONE);
        }
        if (isHide(R.id.tv_fortune_value) && isHide(R.id.tv_like_num) && isHide(R.id.tv_charm_vlaue)) {
            setVisibility(R.id.ll_value, View.GONE);
        } else {
            setVisibility(R.id.ll_value, View.VISIBLE);
        }
    }

    /**
     * Closes the screen when the sealed-account notice is confirmed.
     */
    private ConfirmListener finishListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    @Override
    public void refreshFollowState(User user) {
        // Mirrors bindUser's follow-button rule, for when only the follow state has changed.
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow_title, View.GONE);
            setVisibility(R.id.tv_follow, View.GONE);
        } else {
            followTitleButton.setSelected(!user.isFollowing(), true);
            followButton.setSelected(!user.isFollowing(), true);
            setVisibility(R.id.tv_follow_title, View.VISIBLE);
            setVisibility(R.id.tv_follow, View.VISIBLE);
        }
    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadUser(userId);
    }

    @Override
    public void showLikeAnimation(String likeNum) {
        SVGAImageView svgaImageView = (SVGAImageView) findViewById(R.id.svga_like);
        if (svgaImageView == null)
            return;
        voiceLikeNumText.setText("" + likeNum);
        voiceLikeIcon.setVisibility(View.INVISIBLE);//动画完成以后，显示心型图标
        svgaImageView.setCallback(new com.opensource.svgaplayer.SVGACallback() {
            @Override
            public void onFinished() {
                voiceLikeIcon.setVisibility(View.VISIBLE);
                voiceLikeIcon.setSelected(true);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }

        });
        svgaImageView.setLoops(1);//循环一次
        svgaImageView.playAsset("svag_dynamic_like.svga");
    }

    @Override
    public void onAbilitiesLoaded(AbilitiesP p) {
        // The dialog opens only for a non-empty button list; a null result or empty list shows
        // nothing.
        if (!(p == null || p.getDialog() == null || p.getDialog().size() < 1)) {
            showButtonsDialog(p.getDialog());
        }
    }


    /**
     * 轮播事件监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeps the dot row in step with the banner page.
            setImageBackground(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 页面指示小点
     */
    private void setImageBackground(int selectItems) {
        // The loop runs over the current album count, while the dots were built from the first
        // list bound. Missing dots are skipped. Selecting page 1 of 3 marks dot 1 and resets dots
        // 0 and 2.
        for (int i = 0; i < presenter.getUser().getAlbums().size(); i++) {
            ImageView imageView = (ImageView) pageIndicator.getChildAt(i);
            if (imageView == null)
                continue;

            // Clears any background so only the dot image shows.
            imageView.setBackgroundDrawable(null);
            if (i == selectItems) {
                imageView.setImageResource(R.mipmap.icon_page_select);
            } else {
                imageView.setImageResource(R.mipmap.icon_page_normal);
            }
        }
    }


    private BannerAdapter.BannerListener bannerListener = new BannerAdapter.BannerListener() {
        @Override
        public void onBannerClick(int position) {
            List<Album> albums = presenter.getUser().getAlbums();
            List<LocalMedia> localMedias = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("image/jpeg");
                localMedia.setPath(albums.get(i).getFile_url());
                localMedias.add(localMedia);
            }
            // Opens the full album preview for this user, starting at the tapped position.
            presenter.getRouter().openAlbumPreview(new AlbumParam(presenter.getUser().getId(), "from_album", position, albums));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, including cancelled screens, change nothing.
        if (resultCode != Activity.RESULT_OK)
            return;
        // Code 26 redraws from the presenter's current user. This check stands apart from the
        // chain below.
        if (requestCode == 26) {
            bindUser(presenter.getCurrentUser());
        }
        if (requestCode == 16) {
            presenter.loadUser(userId);
        } else if (requestCode == 28) {
            // The text returned under "str" goes into the free-chat dialog if both exist.
            String content = data.getStringExtra("str");
            if (!TextUtils.isEmpty(content) && freeChatDialog != null) {
                freeChatDialog.setAccostText(content);
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Both presenters are created here on first call. Other methods use them without null
        // checks, so they depend on this running first.
        if (presenter == null)
            presenter = new UserDetailPresenter(this);
        if (defaultPresenter == null) {
            defaultPresenter = new ImagePresenter(-1);
        }
        return presenter;
    }


    public void refreshDetailInfo(User user) {
        // Adds one chip for each non-empty field, in a fixed order starting with age and ending
        // with marriage.
        List<SpannableStringBuilder> infoItemViews = new ArrayList<>();
        addInfoItem(infoItemViews, "", user.getAge() + "");
        addInfoItem(infoItemViews, "", user.getCity_name());
        addInfoItem(infoItemViews, "", user.getOccupation());
        addInfoItem(infoItemViews, "", user.getHeight_text());
        addInfoItem(infoItemViews, "", user.getWeight_text());
        addInfoItem(infoItemViews, "", user.getPhysique());
        addInfoItem(infoItemViews, "", user.getAttractive_part());
        addInfoItem(infoItemViews, "", user.getIncome());
        addInfoItem(infoItemViews, "", user.getEducation());
        addInfoItem(infoItemViews, "", user.getMarriage());
        personalInfoTagGroup.setTextColor(getResources().getColor(R.color.user_detail_info_tag_text));
        personalInfoTagGroup.setBorderColor(getResources().getColor(R.color.user_detail_info_tag_border));
        personalInfoTagGroup.setBackgroundColor(getResources().getColor(R.color.user_detail_info_tag_background));
        personalInfoTagGroup.setPressedBackgroundColor(getResources().getColor(R.color.user_detail_info_tag_pressed));
        personalInfoTagGroup.setSpannableTags(infoItemViews, 0);

        // Hobby chips come from seven categories, with at most two per category (see addTagItems).
        List<TagGroup.TagStyle> tagStyles = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        addTagItems(tags, tagStyles, user.getPersonal_tags());
        addTagItems(tags, tagStyles, user.getSports());
        addTagItems(tags, tagStyles, user.getMusics());
        addTagItems(tags, tagStyles, user.getFoots());
        addTagItems(tags, tagStyles, user.getMovies());
        addTagItems(tags, tagStyles, user.getBooks());
        addTagItems(tags, tagStyles, user.getTours());
        hobbiesTagGroup.setTags(tags, tagStyles);
        // These sections are only ever made visible here, so a later bind with less data does not
        // hide them again.
        if (!tags.isEmpty()) {
            setVisibility(R.id.rl_hobbies, View.VISIBLE);
        }

        refreshUidTag(user);

        setVisibility(R.id.rl_noble, View.VISIBLE);
        setVisibility(R.id.rl_personal_info, View.VISIBLE);

        if (!TextUtils.isEmpty(user.getMonologue())) {
            setVisibility(R.id.rl_monologue, View.VISIBLE);
            setText(R.id.tv_monologue, user.getMonologue());
        }

        // The gift wall uses four columns and gets a new adapter on each bind.
        if (user.getUser_gifts() != null && user.getUser_gifts().size() > 0) {
            giftRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
            giftAdapter = createGiftAdapter(user);
            giftRecyclerView.setAdapter(giftAdapter);
            giftAdapter.notifyDataSetChanged();
            setVisibility(R.id.rl_gift, View.VISIBLE);
        }

        // The live section shows when there is level text or the user is live (status 1).
        if (!TextUtils.isEmpty(user.getLive_level_text()) || user.getLive_status() == 1) {
            setVisibility(R.id.rl_live, View.VISIBLE);
            setText(R.id.tv_live_text, user.getLive_level_text());
            if (user.getLive_status() == 1) {
                liveStatusSvga.playAsset("");
            }
        }
        if (isSelf) {
            setVisibility(R.id.iv_right_noble, View.VISIBLE);
        }

        // Nobles show their icon. Non-nobles see a prompt on their own page, and the section is
        // hidden on other users' pages.
        if (user.isNoble()) {
            setVisibility(R.id.tv_noble_content, View.GONE);
            setVisibility(R.id.iv_noble, View.VISIBLE);
            defaultPresenter.displayImage(user.getNoble_icon_url(), nobleIcon);
        } else {
            if (isSelf) {
                setVisibility(R.id.tv_noble_content, View.VISIBLE);
                setVisibility(R.id.iv_noble, View.GONE);
            } else {
                setVisibility(R.id.rl_noble, View.GONE);
            }
        }

        Family family = user.getFamily();
        // The family section needs family data and limited mode off.
        if (family != null && !presenter.isLimitedMode()) {
            setVisibility(R.id.rl_family, View.VISIBLE);
            setText(R.id.tv_family_name, user.getFamily().getName());
            setText(R.id.tv_family_num, UiHelper.buildSpan("", String.valueOf(user.getFamily().getUser_num()), "", "", 11, 12));
            setText(R.id.tv_family_ranking, UiHelper.buildSpan("", user.getFamily().getRank(), "", "", 11, 12));

            // LevelView takes a Level, so the family's level and icon are copied into a new one.
            Level level = new Level();
            level.setLevel(user.getFamily().getLevel());
            level.setLevel_icon_url(user.getFamily().getLevel_icon_url());
            familyLevelView.setLevel(level);
            defaultPresenter.displayImage(user.getFamily().getAvatar_url(), familyAvatar);

            TagInfo tag_info = family.getTag();
            // The tag is reset to invisible first, so a family without a tag shows none.
            setVisibility(R.id.iv_family_tag, View.INVISIBLE);
            if (tag_info != null) {
                setVisibility(R.id.iv_family_tag, View.VISIBLE);
                if (tag_info.isSvga()) {
                    familyTagSvga.playUrl(tag_info.getTag_url());
                } else {
                    defaultPresenter.displayImage(tag_info.getTag_url(), familyTagSvga);
                }
            }
        } else {
            setVisibility(R.id.rl_family, View.GONE);
        }
    }

    private void refreshUidTag(User user) {
        // Shows the styled super number when there is one, and the plain id otherwise.
        if (!TextUtils.isEmpty(user.getSuper_number())) {
            setText(R.id.tv_uid, UiHelper.buildSpan("", user.getSuper_number(), "", "", 13, 13));
        } else {
            setText(R.id.tv_uid, String.valueOf(user.getId()));
        }
        TagInfo tag_info = user.getId_tag();
        // Depending on tag_type, the tag URL is played as an animation or loaded as an image. With
        // no tag, the view is hidden and cleared.
        if (tag_info != null) {
            setVisibility(uidTagSvga, View.VISIBLE);
            if(TextUtils.equals("",tag_info.getTag_type()))
                uidTagSvga.playUrl(tag_info.getTag_url());
            else
                defaultPresenter.displayImage(tag_info.getTag_url(),uidTagSvga);
        } else {
            setVisibility(uidTagSvga, View.GONE);
            uidTagSvga.stopAnimation();
            uidTagSvga.setImageDrawable(null);
        }
    }

    /**
     * Overridable factory for the gift wall adapter.
     */
    protected GiftAdapter createGiftAdapter(User user) {
        return new GiftAdapter(mActivity, user.getUser_gifts());
    }

    public void addTagItems(List<String> tags, List<TagGroup.TagStyle> tagStyles, UserTag userTag) {
        // userTag must not be null. Only the first two entries are taken: for four entries, i = 2
        // breaks the loop. Each tag's style uses the back color for three of its four slots.
        if (userTag.getList() != null) {
            for (int i = 0; i < userTag.getList().size(); i++) {
                if (i > 1)
                    break;
                tags.add(userTag.getList().get(i));
                tagStyles.add(new TagGroup.TagStyle(
                        userTag.getBack_color(),
                        userTag.getText_color(),
                        userTag.getBack_color(),
                        userTag.getBack_color()
                ));
            }
        }
    }

    private void addInfoItem(List<SpannableStringBuilder> infoItemViews, String infoKey, String infoValue) {
        // Empty or null values add no chip, so missing fields simply drop out.
        if (!TextUtils.isEmpty(infoValue))
            infoItemViews.add(UiHelper.buildSpan(infoKey, infoValue, "", "", 11, 12));
    }

    @Override
    public void onDestroy() {
        // Releases the presenter first, then the gift panel and any player.
        presenter.release();
        super.onDestroy();
        if (giftView != null)
            giftView.release();
        giftView = null;
        if (audioPlayer != null)
            audioPlayer.stop();
        audioPlayer = null;
    }

    @Override
    public void finish() {
        // Every close path, including bad parameters, back and the sealed-account notice, goes
        // through here and calls beforeFinish.
        presenter.beforeFinish();
        super.finish();
    }

    /**
     * Only completion is handled: it stops the animation and restores the stop icon.
     */
    AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {
        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayCompleted() {
            voiceStatusSvga.stopAnimation();
            voiceStatusSvga.setImageResource(R.mipmap.icon_userdetail_voice_stop);
        }

        @Override
        public void onPlayCancelled() {
        }

        @Override
        public void onPlayMessage(String message) {

        }

        @Override
        public void onProgress(int progress) {

        }
    };
}
