/*
 * Shows a paged, pull-to-refresh list of one user's dynamics, with per-item menus, gifts and like
 * and greeting animations. The user comes from the page parameter, and the presenter fetches pages
 * and calls back onDynamicsUpdated to refresh the adapter and title. The dynamic field remembers
 * the item last acted on, so the menu listener and onGiftSent know which user to target. An
 * EventBus subscription is registered on content creation and released in onDestroy. The adapter's
 * player is paused on pause and refresh and reset on resume and destroy.
 */
package com.module.userdynamic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.ListDialog;
import com.app.listener.ViewClickListener;
import com.app.menu.ActionItem;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.presenter.BasePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.views.GiftView;
import com.app.views.WLinearLayoutManager;
import com.module.userdetail.R;
import com.opensource.svgaplayer.SVGACallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.bravatro.kiwi.util.GiftSender;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDynamicWidget extends BaseWidget implements GiftView.GiftViewListener, DynamicView {
    private UserDynamicPresenter presenter;
    private UserForm userForm;
    private SwipeRecyclerView recyclerView;
    private DynamicAdapter adapter;
    private GiftView giftView;
    /**
     * Set by showMoreMenu and loadGifts. The menu listener and onGiftSent read it later, so those
     * callbacks act on the item chosen last.
     */
    private Dynamic dynamic;
    private TextView titleText;

    public UserDynamicWidget(Context context) {
        super(context);
    }

    public UserDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        this.loadLayout(R.layout.user_dynamic_widget);
        // This field comes from the base class, which handles refresh and load-more for the
        // layout.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        giftView = findViewById(R.id.giftview);
        titleText = findViewById(R.id.txt_top_center);
        giftView.setCallback(this);
        initRecyclerView();
        // Paired with the unregister in onDestroy. Without it the widget would stay referenced by
        // the bus after it is destroyed.
        EventBus.getDefault().register(this);
    }

    public void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // Disabling the item animator avoids change animations when single items are refreshed
        // with notifyItemChanged.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getContext()));
        // The presenter must already exist here, because the adapter keeps the reference it
        // receives.
        adapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        userForm = (UserForm) getParam();
        // Without a UserForm there is no user to load, so the page closes at once.
        if (null == userForm) {
            finish();
            return;
        }
        titleText.setTextSize(16);
        titleText.setMaxEms(30);
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        giftView.init(mActivity, -1, null, false);
        // The user id must be set before the first page is requested, because the fetch is for
        // that user.
        presenter.setUserId(userForm.userid);
        presenter.getFirstPage();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_top_left, backClickListener);
    }

    /**
     * 关闭页面
     */
    ViewClickListener backClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                //关闭页面
                finish();
            }
        }
    };

    @Subscribe
    public void onEventMainThread(Integer event) {
        // Only the integer event 18 reloads local data and redraws the whole list. Any other
        // integer is ignored.
        if (event == 18) {
            if (null != adapter) {
                presenter.refreshLocalData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDynamicsUpdated(boolean hasData, int position) {
        setVisibility(R.id.tv_empty, hasData);
        if (adapter == null) {
            return;
        }
        // Tells the refresh layout loading has finished. The last-page flag from the result stops
        // further load-more, and with no result it is treated as not last.
        requestDataFinish(presenter.getListResult() != null ? presenter.getListResult().isLastPaged() : false);
        // Marks the list as the viewer's own when the page's user id equals the logged-in user's
        // id.
        adapter.setSelf(userForm.userid == presenter.getCurrentUser().getId());
        // The title comes from the first item's author nickname. An empty list or a missing user
        // leaves the title unchanged.
        Dynamic dynamic = presenter.getDynamic(0);
        if (null != dynamic && null != dynamic.getUser()) {
            setText(R.id.txt_top_center, dynamic.getUser().getNickname() + "的动态");
        }
        if (adapter != null) {
            // A position of -1 means redraw every row. Any other value refreshes only that row.
            if (position == -1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void showMoreMenu(Dynamic dynamic) {
        this.dynamic = dynamic;
        List<ActionItem> menuList = new ArrayList<>();
        menuList.add(new ActionItem(getString(dynamic.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        menuList.add(new ActionItem(getString(R.string.report), "report", -1));
        menuList.add(new ActionItem(getString(dynamic.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        menuList.add(new ActionItem(getString(R.string.cancel), "cancle", -1));
        ListDialog moreMenuDialog = new ListDialog(getActivity(), menuList);
        moreMenuDialog.setListener(moreMenuListener);
        moreMenuDialog.show();
    }

    private ListDialog.ListDialogListener moreMenuListener = new ListDialog.ListDialogListener() {
        @Override
        public void onItemClick(int position, ActionItem item) {
            // Each branch acts on the author of the dynamic stored by the most recent showMoreMenu
            // call.
            if (TextUtils.equals(item.getType(), "report")) {
                //举报
                presenter.getRouter().openReport(dynamic.getUser().getId());
            } else if (TextUtils.equals(item.getType(), "change_black")) {
                //添加或移除黑名单
                presenter.changeBlack(dynamic.getUser());
            } else if (TextUtils.equals(item.getType(), "change_follow")) {
                //添加或取消关注
                presenter.changeFollow(dynamic.getUser());
            } else if (TextUtils.equals(item.getType(), "look_person_info")) {
                presenter.getRouter().openUserDetail(dynamic.getUser().getId());
            }
        }
    };


    @Override
    public void loadGifts(Dynamic dynamic) {
        // Stored so that onGiftSent can later credit the gift to this dynamic's author.
        this.dynamic = dynamic;
        giftView.setUserId(dynamic.getUser().getId());
        giftView.loadGifts();
        giftView.show();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (adapter != null) {
            // Playback stops before reloading, so media does not keep playing for rows about to be
            // replaced.
            if (adapter.isPlayerActive()) {
                adapter.pausePlayer();
            }
        }
        presenter.getFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.getNextPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            if (adapter.isPlayerActive()) {
                adapter.resetPlayer();
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserDynamicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onGiftSent(Gift gift) {
        giftView.setVisibility(GONE);
        // Uses the dynamic stored by loadGifts. The gift view is hidden before the send is
        // reported.
        GiftSender.onGiftSent(gift, null, null, dynamic.getUser().getId());
    }

    /**
     * 播放打招呼动画
     */
    @Override
    public void playAccostAnimation(boolean isAnima, int position) {

        if (null != recyclerView) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (null != view) {
                SVGAImageView svagImageView = view.findViewById(R.id.svga_accost);
                AnsenTextView iv_svga_container = view.findViewById(R.id.iv_svga_container);
                iv_svga_container.setSelected(false);
                svagImageView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onFinished() {
                        iv_svga_container.setSelected(true);
                    }

                    @Override
                    public void onRepeat() {

                    }
                });
                // A single loop makes sure onFinished fires after one playback and restores the
                // selected state.
                svagImageView.setLoops(1);
                svagImageView.playAsset("svag_dynamic_accost.svga");
            }
        }
    }

    /**
     * 播放点赞动画
     */
    @Override
    public void playLikeAnimation(boolean isAnima, int position) {

        if (null != recyclerView) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (null != view) {
                SVGAImageView svga_like = view.findViewById(R.id.svga_like);
                AnsenImageView likeImageView = view.findViewById(R.id.iv_like);
                AnsenTextView likeTextView = view.findViewById(R.id.tv_like);
                // The count is updated from the presenter's data before the animation, so the
                // number changes immediately.
                likeTextView.setText(presenter.getDynamic(position).getLike_num());
                likeImageView.setSelected(false);
                // The static icon is hidden while the animation plays over it. onFinished shows it
                // again in the selected, liked state.
                likeImageView.setVisibility(View.INVISIBLE);
                svga_like.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onFinished() {
                        likeImageView.setVisibility(View.VISIBLE);
                        likeImageView.setSelected(true);
                    }

                    @Override
                    public void onRepeat() {

                    }
                });
                svga_like.setLoops(1);
                svga_like.playAsset("svag_dynamic_like.svga");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            if (adapter.isPlayerActive()) {
                // Only an active player is paused, so an idle one is left as it is.
                adapter.pausePlayer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The player is reset unconditionally here, unlike pause and resume, which check
            // isPlayerActive first.
            adapter.resetPlayer();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.i("dev", "onActivityResult");
        // Only this request and result code pair carries like updates back from the opened screen.
        // Other results are ignored.
        if (25 == requestCode && resultCode == 200) {
            if (data.getExtras() == null) {
                return;
            }
            // Bundle getters return 0, null or false for missing keys, so absent extras would
            // target row 0 with a null count.
            int adapterPositon = data.getExtras().getInt("ADAPTER_POSITION");
            String likeNum = data.getExtras().getString("LIKE_NUM");
            boolean isLike = data.getExtras().getBoolean("IS_LIKE");
            // An out-of-range or stale position yields no dynamic, and the result is dropped.
            if (presenter.getDynamic(adapterPositon) == null) {
                return;
            }
            presenter.getDynamic(adapterPositon).setIs_like(isLike);
            presenter.getDynamic(adapterPositon).setLike_num(likeNum);
            if (adapter != null) {
                // Only the changed row is redrawn to show the new like state and count.
                adapter.notifyItemChanged(adapterPositon);
            }
        }
    }


}
