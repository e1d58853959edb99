/*
 * Edits a user's profile as a list of EditInfoB rows. After creation the User passed in as the
 * widget parameter is bound to the presenter, the adapter is attached, data is loaded and the list
 * may scroll to a saved position. onItemClick routes each row by its type to a picker, a separate
 * edit screen, the avatar dialog, voice recording or verification. Pickers and onActivityResult
 * write each new value both into the row and into presenter.getChangedValues(), keyed by the row
 * key or by fixed address and avatar keys. Back always goes through confirmExit, which either
 * prompts, saves through submitInfo (create or update) or finishes.
 */
package com.module.editinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.dialog.ConfirmDialog;
import com.app.listener.ConfirmListener;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.KiwiAddressPicker;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditInfoWidget extends BaseWidget implements EditInfoView {

    protected EditInfoPresenter presenter;
    private RecyclerView recyclerView;
    private EditInfoAdapter adapter;

    public EditInfoWidget(Context context) {
        super(context);
    }

    public EditInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addViewAction() {
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_editinfo);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // A parameter that is not a User throws a ClassCastException, which finishes the widget.
        // finish() does not return from this method, so the adapter and loadData below still run.
        try {
            User data = (User) getParam();
            presenter.bindUser(data);
        } catch (Exception e) {
            finish();
        }
        adapter = new EditInfoAdapter(presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadData();
        // Scrolls only when the temp flag is true and the presenter's position is above 0; a
        // missing flag or position 0 leaves the list at the top.
        Boolean autoScrool = (Boolean) presenter.getAppController().getTempData("AutoScroolPosition", true);
        if (autoScrool != null && autoScrool && presenter.getScrollPosition() > 0) {
            recyclerView.scrollToPosition(presenter.getScrollPosition());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. When the temp value is "avatar", the avatar dialog opens after
        // a 300 ms delay rather than right away.
        String s = (String) presenter.getAppController().getTempData("type", true);
        if (TextUtils.equals("avatar", s)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAvatarTip();
                }
            }, 300);
        }
    }

    /**
     * New users go through createUser and existing ones through updateUser; the progress indicator
     * is shown first in both cases.
     */
    public void submitInfo() {
        showProgress();
        if (presenter.isNewUser()) {
            presenter.createUser();
        } else {
            presenter.updateUser();
        }
    }

    @Override
    public void finishWithResult() {
        if (mActivity != null)
            mActivity.setResult();
    }

    @Override
    public void onItemClick(int position) {
        EditInfoB item = presenter.getEditItem(position);
        if (item == null)
            return;
        // Type codes: 3 opens a chooser or a dedicated screen picked by the row's kind, 4 opens
        // the generic edit screen, 5 opens the avatar dialog, 2 opens voice recording and 6 opens
        // verification. Any other type does nothing.
        if (item.getType() == 3) {
            if (item.isNickName()) {//编辑昵称页面
                presenter.getRouter().openNickName(presenter.getUserOption(), item.getContent());
            } else if (item.isMonologue()) {//独白
                presenter.getRouter().openMonologue(item.getContent());
            } else if (item.isOccupation()) {//职业
                //缓存选项数据
                presenter.getAppController().putTempData("edituser_occupation_tmp", presenter.getUserOption());
                presenter.getRouter().openOccupation();
            } else if (item.isHomeTown()) {//家乡联动
                showAddressPicker(position, item);
            } else {
                showSingleSelectPicker(position, item);
            }
        } else if (item.getType() == 4) {
            openEditPage(position, item);
        } else if (item.getType() == 5) {
            showAvatarTip();
        } else if (item.getType() == 2) {
            // An audio_status of 0 blocks voice recording, so the click is ignored.
            if (presenter.getUser().getAudio_status() == 0)
                return;
            presenter.getRouter().openVoiceRecord();
        } else if (item.getType() == 6) {
            presenter.getRouter().openVerify();
        }
    }

    public void showSingleSelectPicker(final int position, final EditInfoB item) {
        // A row that cannot be selected, or whose key has no options, opens nothing.
        if (!item.canSelect())
            return;
        List<String> list = presenter.getOptions(item.getKey());
        if (list == null || list.isEmpty()) {
            return;
        }
        //选项选择器
        SinglePicker<String> picker = new SinglePicker<String>(mActivity, list);
        // findSelectedIndex gives -1 when the current value is not in the list. For example, with
        // options [A, B] and content C, -1 is returned and the wheel starts at A.
        int index = findSelectedIndex(list, item);
        if (index != -1) {
            picker.setSelectedIndex(index);
        } else {
            picker.setSelectedIndex(0);
        }
        picker.setLineSpaceMultiplier(3);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelTextColor(0xff999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xff0071fb);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);
        picker.setDividerConfig(new WheelView.DividerConfig().setThick(1).setColor(0xff999999)
                .setRatio(0));
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item1) {
                // The chosen text becomes the row's content, only that row is redrawn, and the
                // value is recorded under the row key for the later save.
                saveSelection(index, item1);
            }

            public void saveSelection(int index, String item1) {
                item.setContent(item1);
                adapter.notifyItemChanged(position);
                presenter.getChangedValues().put(item.getKey(), item1);
            }
        });
        picker.show();
        // Runs after show(), presumably once the submit button exists; any failure to bold it is
        // only logged.
        try {
            picker.getSubmitButton().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置粗体
        } catch (Exception e) {
            com.app.util.MLog.e("e", "" + e);
        }
    }

    public void openEditPage(int position, final EditInfoB item) {
        // The row and the option data go through fixed temp keys before the generic edit screen
        // opens; the position argument is not used.
        presenter.getAppController().putTempData("edit_info_tmp", item);
        presenter.getAppController().putTempData("edituser_option_tmp", presenter.getUserOption());
        presenter.getRouter().openGenericEdit();
    }

    /**
     * Current content is checked first, then the default value. If both are empty the result is 0,
     * not -1, so only a value missing from the list yields -1.
     */
    public int findSelectedIndex(List<String> list, EditInfoB item) {
        if (!TextUtils.isEmpty(item.getContent())) {
            return list.indexOf(item.getContent());
        } else if (!TextUtils.isEmpty(item.getDefaultValue())) {
            return list.indexOf(item.getDefaultValue());
        }
        return 0;
    }

    private void showAddressPicker(final int position, final EditInfoB item) {
        UserOptionP userOption = presenter.getUserOption();
        // Without option data there is no hometown list, so no picker is shown.
        if (userOption == null) {
            return;
        }
        KiwiAddressPicker picker = new KiwiAddressPicker(getActivity(), userOption.getHometown());
        picker.setLineSpaceMultiplier(3);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelTextColor(0xff999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xff0071fb);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {

                // The text is built as "province city", and the county is ignored. A province P
                // with no city gives "P"; no province and a city C gives " C", which is trimmed to
                // "C". Only the non-null parts are stored in changed values.
                String address = "";
                if (province != null) {
                    address += (province.getName());
                    presenter.getChangedValues().put("home_province_name", province.getName());
                }
                if (city != null) {
                    address += " " + city.getName();
                    presenter.getChangedValues().put("home_city_name", city.getName());
                }
                item.setContent(address.trim());
                adapter.notifyItemChanged(position);
            }
        });
        picker.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no current item nothing is handled, not even the redraw at the end.
        if (presenter.getCurrentItem() == null)
            return;
        // Request 18 returns tags as a comma-joined string: "a,b" becomes [a, b], and an empty
        // string gives an empty list. The value is recorded only when the row has tag data.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) //标签
        {
            String str = data.getStringExtra("str");
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(str)) {

                list.addAll(Arrays.asList(str.split(",")));
            }
            if (presenter.getCurrentItem().getTagData() != null) {
                presenter.getCurrentItem().getTagData().setList(list);
                presenter.getChangedValues().put(presenter.getCurrentItem().getKey(), str.trim());
            }
        } else if (resultCode == Activity.RESULT_OK
                && (requestCode == 16 || requestCode == 17 || requestCode == 19)) {
            // Requests 16, 17 and 19 return plain text, which is stored as both the row content
            // and the changed value.
            String str = data.getStringExtra("str");
            presenter.getCurrentItem().setContent(str);
            presenter.getChangedValues().put(presenter.getCurrentItem().getKey(), str);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            // For request 15 the cropped path is used when present, otherwise the original path.
            // The original path is also recorded under avatar_original_oss_url, and when several
            // media come back the last one wins.
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : medias) {
                String image = media.getPath();
                //media.c() 不为空时优先使用
                if (!TextUtils.isEmpty(media.getCutPath())) {
                    image = media.getCutPath();
                }
                MLog.i("dorin", "图片路径:" + image);
                MLog.i("dorin", "原图路径:" + media.getPath());
                presenter.getCurrentItem().setContent(image);
                if (!TextUtils.isEmpty(media.getPath())) {
                    presenter.getChangedValues().put("avatar_original_oss_url", media.getPath());
                }
                presenter.getChangedValues().put(presenter.getCurrentItem().getKey(), image);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 27) {
            // Request 27 fetches the user again; once a non-null user arrives, the current row is
            // redrawn 50 ms later.
            AppController.getInstance().requestUser(new RequestDataCallback<User>() {
                @Override
                public void dataCallback(User user) {
                    onUserRefreshed(user);
                }

                public void onUserRefreshed(final User user) {
                    if (user != null) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(presenter.getCurrentIndex());
                            }
                        }, 50);
                    }
                }
            });
        }
        // Reached for every result with a current item, including cancelled ones, so the current
        // row is always redrawn.
        adapter.notifyItemChanged(presenter.getCurrentIndex());
    }

    private void showAvatarTip() {
        // The tip is marked as shown before the dialog opens.
        presenter.markAvatarTipShown();
        AvatarTipDialog avatarTipDialog = new AvatarTipDialog(mActivity);
        avatarTipDialog.setConfirmListener(confirmListener);
        avatarTipDialog.show();
    }

    public void selectAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    private ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            // Pressing OK in the avatar dialog starts avatar selection.
            selectAvatar();
        }
    };

    public User getOtherUser() {
        return presenter.getOtherUser();
    }

    public void confirmExit() {
        // A prompt is needed if any sub-title is set, or if changed values exist and the presenter
        // reports a real change; otherwise the widget just finishes. When another user is present
        // it finishes even in the prompt case.
        if (hasSubTitle() || (!presenter.getChangedValues().isEmpty() && presenter.isDataChanged())) {
            if (getOtherUser() != null) {
                finish();
                return;
            }

            String title;
            String subTitle;
            String leftBtnTxt;
            String rightBtnTxt;
            // The sub-title case wins over the unsaved-changes case. The two tags decide what
            // dialogListener does: for redpaket_info a dismiss submits, and for save_info the
            // confirm action submits and a dismiss finishes.
            if (hasSubTitle()) {
                title = "红包未领取";
                subTitle = getString(R.string.confirm_editinfo);
                leftBtnTxt = "放弃";
                rightBtnTxt = "继续编辑";
                String tag = "redpaket_info";
                showConfirmDialog(title, subTitle, leftBtnTxt, rightBtnTxt, tag);
            } else {
                title = "";
                subTitle = getString(R.string.confirm_saveinfo);
                leftBtnTxt = "取消";
                rightBtnTxt = "保存";
                String tag = "save_info";
                showConfirmDialog(title, subTitle, leftBtnTxt, rightBtnTxt, tag);
            }
        } else {
            finish();
        }
    }

    /**
     * True when any of the four sub-title fields is non-empty.
     */
    private boolean hasSubTitle() {
        return !TextUtils.isEmpty(presenter.getUser().getSub_avatar_title())
                || !TextUtils.isEmpty(presenter.getUser().getSub_album_title())
                || !TextUtils.isEmpty(presenter.getUser().getSub_audio_title())
                || !TextUtils.isEmpty(presenter.getUser().getSub_base_profile_title());
    }


    public void showConfirmDialog(String title, String subTitle, String leftBtnTxt, String rightBtnTxt, String tag) {
        ConfirmDialog dialog = new ConfirmDialog(getContext(), subTitle, tag, dialogListener);
        dialog.setConfirmTextColor(getContext().getResources().getColor(R.color.main_button_bg_end));
        // The title is shown only when it is non-empty; the save_info prompt passes "", so it has
        // no title.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
            dialog.setViewVisibility(R.id.tv_title, View.VISIBLE);
        }
        dialog.setCancelText(leftBtnTxt);
        dialog.setConfirmText(rightBtnTxt);
        dialog.show();
    }

    private ConfirmDialog.ConfirmDialogListener dialogListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onDialogAction(String actionTag, String extra) {
            if (TextUtils.equals(actionTag, "save_info")) {
                submitInfo();
            }
        }

        @Override
        public void onDialogDismiss(String tag) {
            if (TextUtils.equals(tag, "redpaket_info")) {
                submitInfo();
            } else {
                finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed through confirmExit, which decides whether to prompt,
        // save or finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        MLog.i("velka", "onPause");
        // The adapter is created only in onAfterCreate, hence the null check before release.
        if (adapter != null) {
            adapter.release();
        }
        super.onPause();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new EditInfoPresenter(this);
        }
        return presenter;
    }
}
