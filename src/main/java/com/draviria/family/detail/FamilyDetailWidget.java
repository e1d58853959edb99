/*
 * Shows one family's profile page. The presenter loads the family on every resume and on
 * pull-to-refresh, then calls back into showFamilyDetail, signInSuccess, exitSuccess and the other
 * view methods to fill or update the views. The widget keeps no family model of its own: it reads
 * the cached Family from the presenter, and several handlers return early while that is still
 * null. Clicks and the overflow menu lead to presenter actions or app controller screens. Results
 * from the avatar picker and the dissolve screen come back through onActivityResult, and scrolling
 * fades in a white title bar.
 */
package com.draviria.family.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.immersive.ImmersiveStatusHelper;
import com.app.cutout.callback.InsetsInfo;
import com.app.cutout.callback.InsetsListener;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.ListDialog;
import com.app.dialog.TipDialog;
import com.app.listener.ConfirmListener;
import com.app.listener.ViewClickListener;
import com.app.menu.ActionItem;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.ShareParam;
import com.app.permission.DeniedPermission;
import com.app.permission.PermissionListener;
import com.app.permission.PermissionRequester;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.views.LevelView;
import com.draviria.family.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilyDetailWidget extends BaseWidget implements FamilyDetailView {

    private FamilyDetailPresenter presenter;

    private RecyclerView membersRecycler;
    private FamilyMembersAdapter membersAdapter;

    private ImageView nobleView, patriarchAvatar, backButton, moreButton, coverView;
    private AnsenTextView patriarchAge;

    private ProgressBar levelProgress;
    private TextView dailyBonusView;
    private LevelView levelView;

    /**
     * Scroll distance in pixels over which the title bar goes from clear to opaque white; at
     * density 3 this is 720 px.
     */
    private int scrollThreshold = DisplayHelper.dp2px(240);

    /**
     * Set by applySuccess so that later taps on the apply button show a toast instead of sending
     * another request; nothing in this class clears it.
     */
    private boolean applyPending;

    private ImagePresenter imageLoader;

    /**
     * Request codes passed to openFamilyEdit; onActivityResult acts only on dissolveRequestCode,
     * so results for the other two codes are ignored here.
     */
    private int nicknameRequestCode = 20;
    private int descriptionRequestCode = 21;

    private int dissolveRequestCode = 22;

    private NestedScrollView scrollView;
    private View titleBar;

    /**
     * True until the first onResume, so only the first load is flagged as the initial one.
     */
    private boolean firstResume = true;

    public FamilyDetailWidget(Context context) {
        super(context);
    }

    public FamilyDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created once, but imageLoader is replaced by a new ImagePresenter on
        // every call.
        if (null == presenter)
            presenter = new FamilyDetailPresenter(this);
        imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    @Override
    protected void onCreateContent() {
        // The presenter must already exist here, since setFamilyId is called on it right away; the
        // family id comes from the widget's string parameter.
        loadLayout(R.layout.widget_family_detail);
        String id = getParamStr();
        presenter.setFamilyId(id);

        titleBar = findViewById(R.id.rl_title);
        scrollView = findViewById(R.id.scrollview);
        membersRecycler = findViewById(R.id.recyclerview_members);
        dailyBonusView = findViewById(R.id.tv_daily_bonus);
        coverView = findViewById(R.id.iv_family_cover);
        levelView = findViewById(R.id.iv_family_level);
        nobleView = findViewById(R.id.iv_patriarch_noble);
        patriarchAge = findViewById(R.id.tv_patriarch_age);
        patriarchAvatar = findViewById(R.id.iv_patriarch_avatar);
        moreButton = findViewById(R.id.iv_more);
        levelProgress = findViewById(R.id.pb_level);
        backButton = findViewById(R.id.iv_back);

        // Only pull-down refresh is enabled; load-more is switched off.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        // The two params objects are captured so the insets callback can change their margins and
        // apply them later.
        final RelativeLayout.LayoutParams moreL = (RelativeLayout.LayoutParams) moreButton.getLayoutParams();
        final RelativeLayout.LayoutParams backL = (RelativeLayout.LayoutParams) backButton.getLayoutParams();

        // Push the top buttons below the first display cutout, if there is one
        ImmersiveStatusHelper.getInstance().requestInsets(getActivity(), new InsetsListener() {
            @Override
            public void onResult(InsetsInfo statusBarHeight) {
                // Both buttons start at a 30dp top margin before the cutout check.
                moreL.topMargin = DisplayHelper.dp2px(30);
                backL.topMargin = DisplayHelper.dp2px(30);
                if (statusBarHeight.hasCutout) {
                    // The loop returns during its first pass, so only the first rect is used. If
                    // that rect is null, the 30dp default stays, and a bottom of 0 also falls back
                    // to 30dp. Example at density 3: a bottom of 80 px plus 5dp (15 px) gives a 95
                    // px top margin.
                    for (Rect rect : statusBarHeight.cutoutRects) {
                        if (rect != null) {
                            moreL.topMargin = (rect.bottom == 0 ? DisplayHelper.dp2px(30) : rect.bottom) + DisplayHelper.dp2px(5);
                            backL.topMargin = (rect.bottom == 0 ? DisplayHelper.dp2px(30) : rect.bottom) + DisplayHelper.dp2px(5);
                        }
                        moreButton.setLayoutParams(moreL);
                        backButton.setLayoutParams(backL);
                        return;
                    }
                } else {
                    moreL.topMargin = DisplayHelper.dp2px(30);
                    backL.topMargin = DisplayHelper.dp2px(30);
                    moreButton.setLayoutParams(moreL);
                    backButton.setLayoutParams(backL);
                }
            }
        });
    }


    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Horizontal strip of members. The adapter is given the presenter rather than a list, and
        // showFamilyDetail only notifies it of changes.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        membersRecycler.setLayoutManager(layoutManager);
        membersAdapter = new FamilyMembersAdapter(presenter);
        membersRecycler.setAdapter(membersAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the family on every resume; true is passed only the first time.
        presenter.loadFamilyDetail(firstResume);
        firstResume = false;
    }

    private void setBottomButton(Family family) {
        if (family.isInFamily()) {
            setVisibility(R.id.ll_bottom, View.VISIBLE);
            setVisibility(R.id.tv_apply, View.GONE);
        } else {
            setVisibility(R.id.ll_bottom, View.GONE);
            setVisibility(R.id.tv_apply, View.VISIBLE);
        }
    }

    @Override
    protected void addViewAction() {
        scrollView.setOnScrollChangeListener(scrollListener);
        setViewOnClick(R.id.iv_back, clickListener);
        setViewOnClick(R.id.iv_more, clickListener);
        setViewOnClick(R.id.iv_members_right, clickListener);
        setViewOnClick(R.id.rl_members_container, clickListener);
        setViewOnClick(R.id.ll_announcement, clickListener);
        setViewOnClick(R.id.tv_chat, clickListener);
        setViewOnClick(R.id.rl_patriarch, clickListener);
        setViewOnClick(R.id.tv_daily_bonus, clickListener);
        setViewOnClick(R.id.tv_apply, clickListener);
        setViewOnClick(R.id.tv_share, clickListener);
        setViewOnClick(R.id.iv_family_doubt, clickListener);

        // The cast needs the runtime object to implement OnRefreshListener; onRefresh at the end
        // of the class is the callback.
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
    }

    private void openPatriarchProfile() {
        if (null == presenter.getFamily())
            return;
        presenter.getRouter().openUserDetail(presenter.getFamily().getPatriarch_info().getId());
    }

    private void editAnnouncement() {
        if (null == presenter.getFamily())
            return;
        // Only the patriarch can open the editor; for anyone else a tap on the announcement does
        // nothing. update_type tells the edit screen which field to change, and the cached Family
        // object itself is passed.
        if (presenter.getFamily().isPatriarch()) {
            presenter.getFamily().setUpdate_type("update_desc");
            presenter.getAppController().openFamilyEdit(presenter.getFamily(), descriptionRequestCode);
        }
    }

    private void showMoreMenu() {
        if (null == presenter.getFamily())
            return;
        // Items depend on role. The patriarch gets review, avatar, nickname and dissolve; an elder
        // gets review and exit; a plain member gets exit. Everyone but the patriarch also gets
        // report, so an outsider sees only report and cancel, and cancel is always last.
        List<ActionItem> actionItems = new ArrayList<>();
        if (presenter.getFamily().isPatriarch()) {
            actionItems.add(new ActionItem("申请审核", "family_apply", -1));
            actionItems.add(new ActionItem("更改家族头像", "family_update_avatar", -1));
            actionItems.add(new ActionItem("更改家族昵称", "family_update_nickname", -1));
            actionItems.add(new ActionItem("解散家族", "family_dissolve", -1));
        } else if (presenter.getFamily().isElder()) {
            actionItems.add(new ActionItem("申请审核", "family_apply", -1));
            actionItems.add(new ActionItem("退出家族", "family_exit", -1));
        } else if (presenter.getFamily().isInFamily()) {
            actionItems.add(new ActionItem("退出家族", "family_exit", -1));
        }
        if (!presenter.getFamily().isPatriarch()) {
            actionItems.add(new ActionItem("举报", "report", -1));
        }
        actionItems.add(new ActionItem("取消", "cancle", -1));
        ListDialog listDialog = new ListDialog(mActivity, actionItems);
        listDialog.setListener(menuItemListener);
        listDialog.show();
    }

    private void confirmExit() {
        // The dialog is built once and reused. On reuse its content, cancel text and type are set
        // again, and the type "exit" is what exitDialogListener matches before calling exitFamily.
        if(null == exitDialog) {
            exitDialog = new ConfirmDialog(mActivity, "确定要退出家族吗？本家族贡献记录会被清零哦", "exit", exitDialogListener);
        } else {
            exitDialog.setContent("确定要退出家族吗？本家族贡献记录会被清零哦");
            exitDialog.setCancelText("取消");
            exitDialog.setType("exit");
        }
        exitDialog.show();
    }

    @Override
    public void showFamilyDetail(Family family) {
        // For a dissolved family only a dialog appears, and its confirm leaves the page; root_view
        // is not made visible and no field is filled.
        if (family.isFamilyDissolution()) {
            showGotItDialog(family.getStatus_text());
            return;
        }
        setVisibility(R.id.root_view, View.VISIBLE);

        imageLoader.displayImage(family.getAvatar_url(), coverView);
        setText(R.id.tv_family_name, family.getName());
        setText(R.id.tv_family_id, "ID:" + family.getId());
        setText(R.id.tv_week_rank, family.getWeek_rank());
        setText(R.id.tv_rank, family.getRank());
        setText(R.id.tv_active, family.getActive_score_text());
        setText(R.id.tv_patriarch_name, family.getPatriarch_info().getNickname());
        setText(R.id.tv_patriarch_age, family.getPatriarch_info().getAge());
        // tv_announcement first gets the patriarch's monologue, which is overwritten below by the
        // description whenever the announcement block is shown.
        setText(R.id.tv_announcement, family.getPatriarch_info().getMonologue());
        setText(patriarchAge, family.getPatriarch_info().getAge());
        patriarchAge.setSelected(family.getPatriarch_info().isMan(), true);
        setVisibility(R.id.tv_patriarch_age, View.VISIBLE);

        // The title shows user_num, not the size of the members list, and it is updated only when
        // the list is present.
        if (null != family.getMembers())
            setText(R.id.tv_family_members, (String.format("家族成员(%d)", family.getUser_num())));
        // For a non-noble patriarch the icon view keeps whatever it showed before.
        if (family.getPatriarch_info().isNoble()) {
            imageLoader.displayImage(family.getPatriarch_info().getNoble_icon_url(), nobleView);
        }

        levelView.setLevel(family.getLevel_info());
        imageLoader.displayImage(family.getPatriarch_info().getAvatar_url(), patriarchAvatar);
        // The member strip is hidden while the presenter holds no members.
        setVisibility(R.id.rl_members_container, presenter.getMembers().size() > 0);
        membersAdapter.notifyDataSetChanged();
        setVisibility(dailyBonusView, family.isInFamily());
        setDailyBonusw(family.isSign_in());
        // The announcement section is hidden only when the description is empty and the viewer is
        // not the patriarch. The patriarch instead sees the placeholder text and the edit arrow.
        if (TextUtils.isEmpty(family.getDescriptions()) && !family.isPatriarch()) {
            setVisibility(R.id.ll_announcement, View.GONE);
            setVisibility(R.id.tv_announcement_title, View.GONE);
        } else {
            setText(R.id.tv_announcement, TextUtils.isEmpty(family.getDescriptions()) ? "未设置" : family.getDescriptions());
            setVisibility(R.id.iv_announcement_right, presenter.getFamily().isPatriarch());
            setVisibility(R.id.ll_announcement, View.VISIBLE);
            setVisibility(R.id.tv_announcement_title, View.VISIBLE);
        }


        setBottomButton(family);
        updateLevelProgress(family.getLevel_info());
    }

    private void showGotItDialog(String message) {
        TipDialog dialog = new TipDialog(getContext(), message);
        dialog.setConfirmText(getString(R.string.got_it));
        dialog.setListener(gotItDialogListener);
        dialog.show();
    }

    private void updateLevelProgress(Level level) {
        // A missing level or a zero fraction sets the bar to 0 and skips the text, which avoids a
        // division by zero. Otherwise the ratio is rounded up: molecule 3 over fraction 8 is
        // 0.375, and 37.5 becomes 38.
        if (null == level || level.getFraction() == 0) {
            levelProgress.setProgress(0);
        } else {
            setText(R.id.tv_pb_level, level.getDescribe());
            float progress = (float) level.getMolecule() / level.getFraction();
            MLog.i("FamilyDetail", "progress" + progress);
            levelProgress.setProgress((int) Math.ceil(progress * 100));
        }
    }

    /**
     * Up to half the threshold the title bar is hidden. Past that it shows, and its white
     * background's alpha grows linearly to 255 at the threshold. With a 720 px threshold, y 360
     * stays hidden and y 540 is visible with alpha 191.
     */
    private NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int x, int y, int oX, int oY) {
            int absY = Math.abs(y);
            if (absY <= scrollThreshold / 2) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
            if (absY <= scrollThreshold) {
                int bg = (int) ((absY / (float) scrollThreshold) * 255);
                titleBar.setBackgroundColor(Color.argb(bg, 255, 255, 255));
            } else {
                titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            }
        }
    };

    public void selectAvatar() {
        // Only a granted permission opens the picker; both denial callbacks do nothing. The picked
        // images come back through onActivityResult.
        PermissionRequester.getInstance().requestAlbumPermission(new PermissionListener() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                PictureSelectUtil.selectAvatar();
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> permissions) {

            }
        }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 15: result of the avatar picker
        if (requestCode == 15) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            // Each picked item is shown and uploaded in turn, and a cropped path is used over the
            // original when one exists.
            for (LocalMedia local : selectList) {
                String path = local.getPath();
                if (!TextUtils.isEmpty(local.getCutPath())) {
                    path = local.getCutPath();
                }
                imageLoader.displayLocalImage(path, coverView);
                presenter.uploadAvatar(path);
            }
        } else if (requestCode == dissolveRequestCode) {
            // Returning with OK from the dissolve screen closes this page.
            finish();
        }
    }

    @Override
    public void signInSuccess(Family family) {
        setDailyBonusw(true);
        updateLevelProgress(family.getLevel_info());
        setText(R.id.tv_active, family.getActive_score_text());
        EventBus.getDefault().post(19);
    }

    public void setDailyBonusw(boolean signIn) {
        if (signIn) {
            dailyBonusView.setText("已签到");
            dailyBonusView.setBackgroundResource(R.mipmap.icon_family_daily_bonus_true);
        } else {
            dailyBonusView.setText("签到");
            dailyBonusView.setBackgroundResource(R.mipmap.icon_family_daily_bonus_false);
        }
    }

    @Override
    public void applySuccess() {
        // Kept only in memory; the apply button stays visible, but later taps show a toast
        // instead.
        applyPending = true;
    }

    @Override
    public void updateFamilySuccess(Family family) {
        // refreshAfterDelay waits 200 ms and then leaves the page through goBack.
        refreshAfterDelay(200);
    }

    @Override
    public void exitSuccess() {
        // The family id is parsed as an int to delete the family's chat-list entry, so it must be
        // numeric or parseInt throws. The user's cached family is cleared before leaving.
        ChatListDM.deleteByUserId(Integer.parseInt(presenter.getFamilyId()));
        EventBus.getDefault().post(24);
        presenter.getUser().setFamily(null);
        presenter.getAppController().goBack("");
    }

    @Override
    public void receiveMemberGroup(MemberGroup memberGroup) {
        // A kick notice reloads the family. A disband notice shows the dialog whose confirm leaves
        // the page. A rename updates both the cached model, when loaded, and the title text.
        if (memberGroup.isKick()) {
            presenter.loadFamilyDetail(false);
        } else if (memberGroup.isDisband()) {
            showGotItDialog(memberGroup.getContent());
        } else if (memberGroup.isUpdateName()) {
            if(null != presenter.getFamily())
                presenter.getFamily().setName(memberGroup.getContent());
            setText(R.id.tv_family_name, memberGroup.getContent());
        }
    }

    public void refreshAfterDelay(long delay) {
        // Runs on this view's message queue after the delay and leaves the page rather than
        // reloading it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getAppController().goBack("");
            }
        }, delay);
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_more) {
                showMoreMenu();
            } else if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.iv_members_right || v.getId() == R.id.rl_members_container) {
                if (null == presenter.getFamily())
                    return;
                presenter.getAppController().openFamilyMembers(presenter.getFamily());
            } else if (v.getId() == R.id.tv_chat) {
                Family family;
                // Chat can open before the family has loaded; in that case a bare Family holding
                // only the parsed id is sent.
                if (null == presenter.getFamily()) {
                    family = new Family();
                    family.setId(Integer.parseInt(presenter.getFamilyId()));
                } else {
                    family = presenter.getFamily();
                }
                presenter.getAppController().openFamilyChat(family);
            } else if (v.getId() == R.id.ll_announcement) {
                editAnnouncement();
            } else if (v.getId() == R.id.rl_patriarch) {
                openPatriarchProfile();
            } else if (v.getId() == R.id.tv_daily_bonus) {
                // Only members can sign in; for others the tap is ignored.
                if (presenter.getFamily().isInFamily()) {
                    presenter.signIn();
                }
            } else if (v.getId() == R.id.tv_apply) {
                if (applyPending) {
                    showToast("申请已发出，等待族长审核");
                } else {
                    presenter.applyJoin();
                }
            } else if (v.getId() == R.id.tv_share) {
                ShareParam param = new ShareParam();
                param.setId(presenter.getFamilyId());
                param.setType("family");
                presenter.getAppController().share(param);
            }
            else if(v.getId() == R.id.iv_family_doubt){
                presenter.getAppController().openUrl("url://m/product_channels/family_member_explain", true);
            }
        }
    };

    private ListDialog.ListDialogListener menuItemListener = new ListDialog.ListDialogListener() {
        @Override
        public void onItemClick(int index, ActionItem item) {
            // Matches the type strings set in showMoreMenu. The cancel item has no branch, so it
            // triggers nothing here.
            if (TextUtils.equals(item.getType(), "family_apply")) {
                presenter.getAppController().openFamilyApplyList(presenter.getFamilyId());
            } else if (TextUtils.equals(item.getType(), "family_update_avatar")) {
                selectAvatar();
            } else if (TextUtils.equals(item.getType(), "family_update_nickname")) {
                if (null == presenter.getFamily())
                    return;
                // Nickname and dissolve both open the same edit screen with different update_type
                // values and request codes.
                presenter.getFamily().setUpdate_type("update_name");
                presenter.getAppController().openFamilyEdit(presenter.getFamily(), nicknameRequestCode);
            } else if (TextUtils.equals(item.getType(), "family_dissolve")) {
                if (null == presenter.getFamily())
                    return;
                presenter.getFamily().setUpdate_type("family_dissolve");
                presenter.getAppController().openFamilyEdit(presenter.getFamily(), dissolveRequestCode);
            } else if (TextUtils.equals(item.getType(), "family_exit")) {
                confirmExit();
            } else if (TextUtils.equals(item.getType(), "report")) {
                UserForm form = new UserForm();
                form.setFamily_id(presenter.getFamilyId());
                form.setFrom("report_family");
                presenter.getAppController().openReport(form);
            }
        }
    };
    private ConfirmDialog exitDialog;
    private ConfirmDialog.ConfirmDialogListener exitDialogListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm(String result, String page) {
            if(TextUtils.equals(result, "family_dissolve")) {

            } else if("exit".equals(result)){
                presenter.exitFamily();
            }
        }

        @Override
        public void onCancel(String type) {

        }
    };
    /**
     * Used by both dialogs from showGotItDialog, for a dissolved family or a disband notice;
     * confirming leaves the page.
     */
    private ConfirmListener gotItDialogListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            presenter.getAppController().goBack("");
        }
    };

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Guarded because smartRefreshLayout is assigned only in onCreateContent.
        if (null != smartRefreshLayout)
            smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // firstResume is false after the first resume, so from then on pull-to-refresh loads with
        // false.
        presenter.loadFamilyDetail(firstResume);
    }
}
