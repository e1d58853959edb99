/*
 * Shows the detail screen for one dynamic and handles its comments, likes, menus and gifts.
 * initData reads a UserForm for the dynamic id and has the presenter load the detail into a
 * single-column RecyclerView. Two DynamicListFragment tabs, comments and likes, sit in a
 * ViewPager. The presenter reports back through the DynamicDetailView callbacks, and this widget
 * passes each change on to the matching fragment. Comment text goes from ChatInput2 through the
 * presenter, aimed at replyComment when one is set. After a comment is added or deleted the widget
 * posts the Integer 18 on EventBus; it is registered itself, so its own onEventMainThread also
 * receives that post and refreshes the detail.
 */
package com.module.dynamicdetail;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ansen.chatinput.ChatInput2;
import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenTextView;
import com.app.adapter.TabPagerAdapter;
import com.app.activity.BaseWidget;
import com.app.dialog.ListDialog;
import com.app.menu.ActionItem;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.Gift;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.views.CustomGridLayoutManager;
import com.app.views.GiftView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.module.dynamiclist.R;
import com.opensource.svgaplayer.SVGACallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravatro.kiwi.util.UiHelper;
import com.bravatro.kiwi.util.GiftSender;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 动态详情Widget
 */
public class DynamicDetailWidget extends BaseWidget implements DynamicListFragment.DynamicListFragmentCallback, DynamicDetailView {

    /**
     * Comments tab, set up as list type 1. Its counts come back through updateTabTitle with
     * position 1.
     */
    private DynamicListFragment mFragment01;
    /**
     * Likes tab, set up as list type 2.
     */
    private DynamicListFragment mFragment02;
    protected TabPagerAdapter pagerAdapter;
    private String dynamicId;
    private DynamicDetailPresenter presenter;
    private RecyclerView recyclerView;
    private DynamicDetailAdapter adapter;
    /**
     * Comment the next send replies to. Null means the next send is a top-level comment on the
     * dynamic.
     */
    private DynamicComment replyComment;
    /**
     * Adapter position of the comment whose long-press menu is open, or -1 when there is none. It
     * is passed to deleteComment so the presenter can report which row to remove.
     */
    private int replyPosition = -1;
    /**
     * Stays null until bindGift runs. giftCallback reads it to find who receives a gift.
     */
    private Dynamic dynamic;
    /**
     * Copied from the launch form. When true, onAfterCreate opens the keyboard on arrival.
     */
    private boolean isNeedStartShowSofterInput = false;
    private SlidingTabLayout slidingtablayout;
    private ViewPager viewpager;
    private ChatInput2 chatInput2;
    private AppBarLayout appBarLayout;
    private GiftView giftview;

    public DynamicDetailWidget(Context context) {
        super(context);
    }

    public DynamicDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_dynamic_detail);
        slidingtablayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        chatInput2 = (ChatInput2) findViewById(R.id.chat_input);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is on. Both lists are reloaded in onRefresh, not by paging here.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        giftview = (GiftView) findViewById(R.id.giftview);
        // This registration must be paired with the unregister in onDestroy. It is also what lets
        // this widget receive the 18 events it posts itself.
        EventBus.getDefault().register(this);
        initData();
    }

    public void initData() {
        UserForm form;
        // A missing param, or one that is not a UserForm, closes the screen instead of continuing
        // with no dynamic id.
        try {
            form = (UserForm) getParam();
        } catch (Exception ex) {
            finish();
            return;
        } catch (Throwable ex) {
            finish();
            return;
        }
        if (form == null) {
            finish();
            return;
        }
        dynamicId = form.dynamicid;
        isNeedStartShowSofterInput = form.isNeedStartShowSofterInput;
        // Uses the presenter field without a null check, so getPresenter must already have created
        // it.
        presenter.setDynamicId(dynamicId);
        presenter.loadDetail();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged from the like and accost flows rebinds a row in
        // place with no change animation.
        recyclerView.setItemAnimator(null);
        // A grid with a span count of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(adapter = new DynamicDetailAdapter(getContext(), presenter));
        // The null checks keep the existing fragments if initData runs again.
        if (mFragment01 == null) {
            mFragment01 = new DynamicListFragment();
            mFragment01.setup(1, dynamicId, this);
        }
        if (mFragment02 == null) {
            mFragment02 = new DynamicListFragment();
            mFragment02.setup(2, dynamicId, this);
        }
        pagerAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager());
        pagerAdapter.addFragment(mFragment01, "评论");
        pagerAdapter.addFragment(mFragment02, "点赞");
        viewpager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tab pages alive, so each fragment keeps loading and reporting
        // counts while it is not on screen.
        viewpager.setOffscreenPageLimit(2);
        slidingtablayout.setViewPager(viewpager);
        giftview.init(mActivity, -1, null, false);
        giftview.setCallback(giftCallback);

    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        smartRefreshLayout.setOnRefreshListener(this);
        chatInput2.setCallback(chatInputCallback);
        chatInput2.setHint("有爱的评论，说点好听的!");
        chatInput2.setShowBottom(false);
        chatInput2.setShowVoiceBtn(false);
        chatInput2.setBtnText("评论");
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        viewpager.setCurrentItem(0, true);
        slidingtablayout.setCurrentTab(0);
        // The 500 ms delay gives the layout time to settle before the keyboard is requested.
        if (chatInput2 != null && isNeedStartShowSofterInput) {
            postDelayed(() -> focusChatInput(), 500);
        }
    }

    private void focusChatInput() {
        chatInput2.showSoftInput();
    }

    @Override
    public void updateTabTitle(int count, int position) {
        TextView textView;
        String oldString;
        if (position == 1) {
            textView = slidingtablayout.getTitleView(0);
            oldString = "评论";
        } else {
            textView = slidingtablayout.getTitleView(1);
            oldString = "点赞";
        }
        SpannableString spannableString = new SpannableString(oldString + "(" + count + ")");
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12f)), oldString.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void onCommentSent(int count) {
        replyTo(null);
    }

    @Override
    public void onCommentClick(DynamicComment item, int position) {
        // Tapping one's own comment opens a plain comment, not a reply to oneself.
        if (item.getUser_id() == presenter.getCurrentUser().getId()) {
            replyTo(null);
        } else {
            replyTo(item);
        }
    }

    @Override
    public void onCommentLongClick(DynamicComment item, int position) {
        replyPosition = position;
        showCommentMenu(item);
    }

    public void replyTo(DynamicComment comment) {
        // If the keyboard is already up, the call only hides it and returns. The reply target and
        // hint stay unchanged until a later call.
        if (chatInput2 != null && chatInput2.isSoftInputShowing()) {
            chatInput2.hideSoftInput();
            return;
        }
        replyComment = comment;
        if (chatInput2 != null) {
            chatInput2.setContent("");
        }
        // The keyboard opens after 300 ms. The hint below is set at once, so it is already right
        // when the keyboard appears.
        postDelayed(() -> openChatInput(), 300);
        if (comment != null) {
            chatInput2.setHint("回复@" + comment.getNickname());
        } else {
            chatInput2.setHint("有爱的评论，说点好听的!");
        }
    }

    private void openChatInput() {
        chatInput2.showSoftInput();
    }

    private View.OnClickListener clickListener = view -> {
        onTopButtonClick(view);
    };


    private void onTopButtonClick(View view) {
        // The top-right button opens the follow, report and block menu. The top-left button closes
        // the screen.
        if (view.getId() == R.id.view_top_right) {
            showTopMenu();
        } else if (view.getId() == R.id.view_top_left) {
            finish();
        }
    }

    @Override
    public void onListItemChanged(boolean scrollTop, int position) {
        if (adapter == null) {
            return;
        }
        // Positions -1 and -2 rebind every row. Any other position rebinds only that row.
        if (position == -1 || position == -2) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
        // A positive comment length from the dynamic caps the input width in ems. Zero or less
        // leaves the current limit.
        if (presenter.getDynamic().getComment_length() > 0) {
            chatInput2.setMaxEms(presenter.getDynamic().getComment_length());
        }
        // The top-right menu is shown only when the dynamic belongs to someone else. Nothing here
        // hides it again.
        if (presenter.getCurrentUser().getId() != presenter.getDynamic().getUser().getId()) {
            setVisibility(R.id.view_top_right, View.VISIBLE);
            setVisibility(R.id.iv_top_right, View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventMainThread(Integer type) {
        switch (type) {
            // posted after a comment is added or deleted
            case 18:
                if (adapter != null) {
                    // The dynamic is refreshed from the presenter before the full rebind, so
                    // counts shown in the header rows match it.
                    presenter.updateDynamic();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The widget unregisters before releasing views, so an 18 posted later cannot reach a
        // released adapter.
        EventBus.getDefault().unregister(this);
        if (giftview != null) {
            giftview.release();
        }
        // With giftview set to null, a bindGift that arrives late does nothing.
        giftview = null;
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void playAccostAnimation(boolean suc, int position) {
        // The animation plays only when the row is currently laid out. An off-screen position
        // returns without doing anything.
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return;
        }
        SVGAImageView svgaImageView = (SVGAImageView) view.findViewById(R.id.svga_accost);
        AnsenTextView linearContainer = (AnsenTextView) view.findViewById(R.id.iv_svga_container);
        // The container stays deselected while the animation runs and is selected again in
        // onFinished.
        linearContainer.setSelected(false);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onFinished() {
                linearContainer.setSelected(true);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }
        });
        // One loop means the asset plays a single time before onFinished fires.
        svgaImageView.setLoops(1);
        svgaImageView.playAsset("svag_dynamic_accost.svga");
    }

    @Override
    public void playLikeAnimation(boolean suc, int position) {
        if (recyclerView == null) {
            return;
        }
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        SVGAImageView img_icon = (SVGAImageView) itemView.findViewById(R.id.svga_like);
        AnsenImageView iv_like = (AnsenImageView) itemView.findViewById(R.id.iv_like);
        AnsenTextView textView = (AnsenTextView) itemView.findViewById(R.id.tv_like);
        // The like count comes from the presenter's item at the same position, so that item must
        // already hold the new count.
        textView.setText(presenter.getItem(position).getLike_num());
        iv_like.setSelected(false);
        // The static heart is hidden while the animation plays over it, then shown and selected
        // when it finishes.
        iv_like.setVisibility(View.INVISIBLE);
        img_icon.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onFinished() {
                iv_like.setVisibility(View.VISIBLE);
                iv_like.setSelected(true);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }
        });
        img_icon.setLoops(1);
        img_icon.playAsset("svag_dynamic_like.svga");
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onCommentSucceeded(DynamicComment bean) {
        chatInput2.setContent("");
        chatInput2.setHint("有爱的评论，说点好听的!");
        chatInput2.hideSoftInput();
        scheduleScrollReset();
        replyComment = null;
        if (mFragment01 != null) {
            mFragment01.addComment(bean);
        }
        EventBus.getDefault().post(18);
    }

    protected void scheduleScrollReset() {
        postDelayed(() -> hideGiftAndResetTabs(), 300);
    }

    /**
     * Switches to the comments tab and collapses the app bar, so the list holding the new comment
     * is in view.
     */
    private void hideGiftAndResetTabs() {
        if (appBarLayout != null) {
            viewpager.setCurrentItem(0, true);
            slidingtablayout.setCurrentTab(0);
            appBarLayout.setExpanded(false);
        }
    }

    @Override
    public void onCommentDeleted(int position) {
        if (mFragment01 != null) {
            mFragment01.removeComment(position);
        }
        // The reply state is cleared, because the comment being replied to may be the one that was
        // just deleted.
        replyComment = null;
        replyPosition = -1;
        chatInput2.setHint("有爱的评论，说点好听的!");
        EventBus.getDefault().post(18);
    }

    @Override
    public void onLikeUpdated() {
        if (mFragment02 != null) {
            mFragment02.refreshData();
        }
    }

    @Override
    public void onDynamicLoaded(Dynamic data) {
        if (mFragment02 != null) {
            mFragment02.setDynamic(data);
        }
        if (mFragment01 != null) {
            mFragment01.setDynamic(data);
        }
    }

    //顶部菜单
    public void showTopMenu() {
        // The follow and block labels show the action that will happen, based on the author's
        // current state. Each type string matches a branch in menuListener. "cancle" matches none,
        // so choosing it starts no action.
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(getString(
                presenter.getDynamic().getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        items.add(new ActionItem(getString(R.string.report), "report", -1));
        items.add(new ActionItem(getString(
                presenter.getDynamic().getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        items.add(new ActionItem(getString(R.string.cancel), "cancle", -1));
        ListDialog dialog = new ListDialog(getActivity(), items);
        dialog.setListener(menuListener);
        dialog.show();
    }

    //回复菜单
    public void showCommentMenu(DynamicComment comment) {
        List<ActionItem> items = new ArrayList<>();
        // If the viewer wrote the dynamic and the comment is someone else's, they can reply or
        // delete. If the comment is the viewer's own, they can only delete it. Otherwise they can
        // reply or report. Each item carries the comment, and menuListener casts it back.
        if (presenter.getDynamic() != null &&
                presenter.getDynamic().getUser().getId() == presenter.getCurrentUser().getId() &&
                presenter.getCurrentUser().getId() != comment.getUser_id()) {
            items.add(new ActionItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            items.add(new ActionItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else if (comment.getUser_id() == presenter.getCurrentUser().getId()) {
            items.add(new ActionItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else {
            items.add(new ActionItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            items.add(new ActionItem(getString(R.string.report), "dynamic_comment_report", -1, comment));
        }
        items.add(new ActionItem(getString(R.string.cancel), "cancle", -1, comment));
        ListDialog dialog = new ListDialog(getActivity(), items);
        dialog.setListener(menuListener);
        dialog.show();
    }

    //动态菜单
    @Override
    public void showDynamicMenu(String content) {
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(getString(R.string.copy), "dynamic_copy", -1));
        // Copying is always offered. Reporting is offered only when the viewer did not write the
        // dynamic.
        if (presenter.getDynamic().getUser().getId() != presenter.getCurrentUser().getId()) {
            items.add(new ActionItem(getString(R.string.report), "dynamic_report", -1));
        }
        items.add(new ActionItem(getString(R.string.cancel), "cancle", -1));
        ListDialog dialog = new ListDialog(getActivity(), items);
        dialog.setListener(menuListener);
        dialog.show();
    }

    /**
     * 菜单点击
     */
    private ListDialog.ListDialogListener menuListener = new ListDialog.ListDialogListener() {

        @Override
        public void onItemClick(int position, ActionItem item) {
            if (TextUtils.equals(item.getType(), "report")) {
                presenter.getRouter().openReport(presenter.getDynamic().getUser().getId());
            } else if (TextUtils.equals(item.getType(), "change_black")) {
                presenter.toggleBlack(presenter.getDynamic().getUser());
            } else if (TextUtils.equals(item.getType(), "change_follow")) {
                presenter.toggleFollow(presenter.getDynamic().getUser());
            } else if (TextUtils.equals(item.getType(), "look_person_info")) {
                presenter.getRouter().openUserDetail(presenter.getDynamic().getUser().getId());
            } else if (TextUtils.equals(item.getType(), "dynamic_reply")) {
                DynamicComment comment = (DynamicComment) item.getData();
                replyTo(comment);
            } else if (TextUtils.equals(item.getType(), "dynamic_delete")) {
                DynamicComment comment = (DynamicComment) item.getData();
                presenter.deleteComment(comment.getId(), replyPosition);
            } else if (TextUtils.equals(item.getType(), "dynamic_comment_report")) {
                DynamicComment comment = (DynamicComment) item.getData();
                presenter.reportComment(comment);
            } else if (TextUtils.equals(item.getType(), "dynamic_report")) {
                presenter.reportDynamic();
            } else if (TextUtils.equals(item.getType(), "dynamic_copy")) {
                // The toast is shown before the content is copied.
                showToast("复制成功");
                UiHelper.copyText(presenter.getDynamic().getContent());
            }
        }
    };

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh indicator once the base class reports that the request has
        // finished.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads the detail and both tab lists together.
        presenter.loadDetail();
        if (mFragment01 != null) {
            mFragment01.refreshData();
        }
        if (mFragment02 != null) {
            mFragment02.refreshData();
        }

    }

    @Override
    public void bindGift(Dynamic dynamic) {
        // Keeps the dynamic for giftCallback and points the gift panel at its author before
        // reloading the gift list.
        this.dynamic = dynamic;
        if (giftview != null) {
            giftview.setUserId(dynamic.getUser().getId());
            giftview.refreshView();
            giftview.loadGifts();
        }
    }

    protected ChatInput2.InputCallback chatInputCallback = new ChatInput2.InputCallback() {

        @Override
        public void onInputHidden() {
            chatInput2.setHint("有爱的评论，说点好听的!");
            // The reply target survives hiding the keyboard only while draft text remains. An
            // empty input drops it.
            if (chatInput2.isContentEmpty()) {
                replyComment = null;
            }
        }

        @Override
        public void onSend(int type, String text) {
            // A second send that comes too soon after the first is ignored.
            if (com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) return;
            if (replyComment != null) {
                // A reply sends the replied-to user's id and comment id as strings. A top-level
                // comment sends two empty strings.
                presenter.sendComment(String.valueOf(replyComment.getUser_id()), String.valueOf(replyComment.getId()), text);
            } else {
                presenter.sendComment("", "", text);
            }
            chatInput2.hideSoftInput();
        }
    };

    @Override
    public DynamicDetailPresenter getPresenter() {
        // Creates the presenter on first call and returns the same instance after that.
        if (presenter == null) {
            presenter = new DynamicDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The chat input gets the touch first. If it consumes the touch, normal dispatch is
        // skipped.
        if (chatInput2 != null && chatInput2.handleTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The presenter syncs its dynamic state before the screen closes.
        presenter.syncDynamic();
        super.finish();
    }

    GiftView.GiftViewListener giftCallback = new GiftView.GiftViewListener() {

        @Override
        public void onGiftSent(Gift gift) {
            giftview.setVisibility(View.GONE);
            // The gift goes to the dynamic's author, so bindGift must have set dynamic first.
            GiftSender.onGiftSent(gift, null, null, dynamic.getUser().getId());
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from another screen, the widget syncs the dynamic and reloads the likes
        // tab.
        presenter.syncDynamic();
        if (mFragment02 != null) {
            mFragment02.refreshData();
        }
    }

}
