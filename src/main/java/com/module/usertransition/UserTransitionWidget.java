/*
 * Shows a vertically paged, endlessly looping feed of users whose list arrives as a string in the
 * app controller's temp data under "user_list_key", playing each user's cover video or showing
 * their cover image. The presenter owns the parsed user list and the guide and follow state, and
 * the adapter renders pages from it. Page selection drives the flow: it triggers prefetching,
 * moves the single shared videoView into the selected page's container and starts its per-user
 * call guide. A one-time tip animation is scheduled after creation and hidden again by paging away
 * or by playback reaching play state 4.
 */
package com.module.usertransition;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.adapter.BaseViewHolder;
import com.app.controller.AppController;
import com.app.model.CustomerCallback;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;
import com.app.player.MyVideoView;
import com.app.player.TikTokView;
import com.app.player.VideoViewWidget;
import com.app.player.ikj.IjkVideoView;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.StatusBarHelper;
import com.dueeeke.videoplayer.player.VideoView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserTransitionWidget extends VideoViewWidget implements UserTransitionView {

    protected TransitionAdapter adapter;
    protected View transitionBg;
    protected SVGAImageView tipView;
    protected SVGAImageView guideView;
    private SVGAImageView followView;
    /**
     * SVGA entity for the call guide, loaded once and reused for every later page.
     */
    private SVGAVideoEntity guideEntity;
    protected UserTransitionPresenter presenter;
    protected ImagePresenter helper;
    private int transitionMessage = 1;

    public UserTransitionWidget(Context context) {
        super(context);
    }

    public UserTransitionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTransitionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs three seconds after creation when the tip guide is due; it marks the guide shown before
     * revealing the tip and its background.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == transitionMessage) {
                presenter.setGuideShown();
                setVisibility(tipView, View.VISIBLE);
                setVisibility(transitionBg, View.VISIBLE);
                showTransitionGuide();
            }
        }
    };
    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.user_transition_widget);
        EventBus.getDefault().register(this);
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
        // With no user list there is nothing to page through, so the screen closes before the
        // presenter is touched further.
        String users = (String) presenter.getAppController().getTempData("user_list_key", true);
        if(TextUtils.isEmpty(users)){
            finish();
            return;
        }
        presenter.parseUsers(users);

        int index = presenter.getListParam().getSelectIndex();
        // 从循环列表的中间位置开始，并定位到选中的用户
        int position = 1073741823 / presenter.getUsers().size() * presenter.getUsers().size() + index;
        setupPager(position, presenter.getUsers().size());
        // These views are looked up only after the pager is set up, so a page selected during
        // setup sees them as null.
        tipView = (SVGAImageView) findViewById(R.id.iv_tip);
        transitionBg = findViewById(R.id.view_trans_bg);
    }
    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Skipped when tipView is missing, because the handler would otherwise play on a null
        // view.
        if(presenter.shouldShowGuide()&&tipView!=null) {
            handler.sendEmptyMessageDelayed(transitionMessage, 3000);
        }
    }
    @Override
    protected void initAdapter() {
        adapter = new TransitionAdapter(presenter,getContext());
        viewPager.setAdapter(adapter);
    }

    private int retryCount = 0;
    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        prefetchUsers(position);
        // Only the first user of each round keeps the tip visible; any other page hides it.
        if (position % presenter.getUsers().size() != 0) {
            setVisibility(tipView, View.GONE);
            setVisibility(transitionBg, View.GONE);
        }
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            BaseViewHolder holder = (BaseViewHolder) view.getTag();
            // 页面还在列表开头时，跳到下一轮的同一位置，最多重试几次
            if (holder.getAdapterPosition() <= getOffscreenPageLimit()) {
                if (retryCount > 5) {
                    return;
                }
                retryCount++;
                // Jumps a full round ahead, which keeps the same user; retryCount allows six such
                // jumps before further calls give up.
                scrollToPosition(position + presenter.getUsers().size());
                return;
            }
            retryCount = 0;
            if (holder.getAdapterPosition() != position) {
                continue;
            }
            if ( videoView == null) {
                return;
            }
            // The one videoView is shared by all pages, so it is released and detached before it
            // is bound to the new page.
            videoView.release();
            removeFromParent(videoView);
            User user = presenter.getUser(position);
            TikTokView tikTokView = (TikTokView) holder.getView(com.module.usertransition.R.id.tiktok_view);
            if (user.isVideoCover()) {
                // Video covers are played through the cache server's proxy URL.
                String url = cacheServer.getProxyUrl(user.getCover_url());
                videoView.setUrl(url);
                videoController.removeAllControlComponent();
                videoController.addControlComponent(tikTokView, true);
                RelativeLayout layout = (RelativeLayout) holder.getView(R.id.container);
                videoView.setCallback(playCallback);
                videoView.setRootView(layout);
                videoView.setOnStateChangeListener(stateListener);
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onPlayStopped() {
                        // Shows the play icon when playback stops; the post runs it on the image
                        // view's UI thread.
                        if(holder!=null){
                            final ImageView imageView = (ImageView)holder.getView(R.id.iv_play);
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                    }

                    @Override
                    public void onStateChanged(IjkVideoView videoView, int state) {

                    }

                    @Override
                    public void onPlayerStateChanged(IjkVideoView videoView, int state) {

                    }
                });
                videoView.start();
            } else {
                helper.displayImage(user.getCover_url(), tikTokView.getThumbView());
            }
            if(guideView!=null){
                guideView.stopAnimation();
            }
            // The previous page's guide was stopped above, and guideView and followView now point
            // at the selected page, which onFollow and the EventBus handler rely on.
            guideView = (SVGAImageView) holder.getView(com.module.usertransition.R.id.svga_guide);
            followView = (SVGAImageView) holder.getView(com.module.usertransition.R.id.iv_follow);
            showCallGuide(user, guideView);
            break;
        }
    }

    private void prefetchUsers(int position){
        // Loads more only within the last five users of a round: with 20 users, position % 20 = 15
        // fails 15 < 15 and loads, while 14 returns.
        if(position % presenter.getUsers().size() < presenter.getUsers().size()-5){
            return;
        }
        //已经全部获取
        if(presenter.isLoadAll()){
            return;
        }
        presenter.loadMore();
    }

    /**
     * Lets the video view ask the app controller whether autoplay is currently allowed.
     */
    private MyVideoView.PlayCallback playCallback = new MyVideoView.PlayCallback() {
        @Override
        public boolean shouldPlay() {
            return AppController.getInstance().canAutoPlay();
        }
    };

    /**
     * 显示打招呼引导
     * @param user
     * @param guideView
     */
    private void showCallGuide(final User user, final SVGAImageView guideView){
        // A guide time of 0 turns the guide off for that user, and users already guided are not
        // shown it again.
        if(user.getCall_guide_time()==0||presenter.isGuided(user)){
            setVisibility(guideView,View.GONE);
            return;
        }
        if(guideEntity==null){
            guideView.loadAsset("invite_video_guide.svga", new CustomerCallback() {
                @Override
                public void customerCallback(int i) {
                    // The cached entity is set and played only when the load callback reports 0.
                    if(i==0){
                        guideEntity = guideView.getVideoEntity();
                        playGuideAnimation(user,guideView,guideEntity);
                    }
                }
            });
        }else{
            playGuideAnimation(user,guideView,guideEntity);
        }
    }
    private void playGuideAnimation(final User user, SVGAImageView guideView, SVGAVideoEntity videoEntity){
        if(guideView==null||videoEntity==null||user==null){
            return;
        }
        // Once the guide has been shown, the user is recorded as guided and their id is reported,
        // so showCallGuide skips them on later pages.
        guideView.setShowCallback(new CustomerCallback() {
            @Override
            public void customerCallback(int i) {
                presenter.addGuidedUser(user);
                presenter.reportCallGuide(String.valueOf(user.getId()));
            }
        });
        // Delay and duration arrive in seconds and are passed in milliseconds: a delay of 2 and a
        // time of 5 become 2000 and 5000.
        guideView.playEntity(videoEntity,(user.getCall_guide_delay_time()*1000),(user.getCall_guide_time()*1000));
    }
    @Override
    protected void addViewAction() {

    }
    protected void showTransitionGuide() {
        tipView.playAsset("usertransition_guide.svga" );
    }

    @Override
    public void onDataChanged(boolean clear) {
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * 与TA聊天
     * @param position
     */
    @Override
    public void onChat(int position) {
        User mUser = presenter.getUser(position);
        // A user cannot open a private chat with themselves.
        if (mUser.getId() == presenter.getCurrentUser().getId()) {
            showToast("不能私信自己");
            return;
        }
        UserForm userForm = new UserForm();
        userForm.setUserid(mUser.getId());
        userForm.setAvatar_url(mUser.getAvatar_url());
        presenter.getRouter().openChat(userForm);
    }

    @Override
    public void onFollow(int position) {
        // Plays on the follow view of the last selected page and marks the user as followed only
        // in the local list.
        followView.playAssetTimed("user_transition_follow.svga",0,1000);
        presenter.getUser(position).setFollowing(true);
    }

    @Override
    public void onUnfollow(int position) {
        // Despite its name, this opens the user's detail page instead of changing the follow
        // state.
        User user = presenter.getUser(position);
        presenter.getRouter().openUserDetail(user.getId());
    }

    @Subscribe
    public void onEventMainThread(User user){
        User currentUser = presenter.getUser(currentPosition);
        if(user.getId()==currentUser.getId()){
            currentUser.setFollowing(user.isFollowing());
            followView.setVisibility(currentUser.isFollowing()?View.GONE:View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateContent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if(presenter==null){
            presenter = new UserTransitionPresenter(this);
        }
        // A new image presenter is built on every call, while the presenter is created only once.
        helper = new ImagePresenter(0xffffffff);
        return presenter;
    }

    // 返回页面时继续播放
    @Override
    public void onResume() {
        super.onResume();
        if( videoView != null
                && !videoView.isPlaying()) {

            videoView.start();
        }
    }

    /**
     * Hides the tip and its background when the play state reaches 4.
     */
    VideoView.OnStateChangeListener stateListener = new VideoView.OnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == 4) {
                setVisibility(tipView, View.GONE);
                setVisibility(transitionBg, View.GONE);
            }
        }
    };
}
