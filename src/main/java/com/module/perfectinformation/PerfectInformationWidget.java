/*
 * Lets a user complete a profile by editing a user object held by the presenter, which each
 * handler reads and changes. onAfterCreate copies the cached runtime user into the presenter and
 * fills the nickname, age, sex and avatar views from it. Sex icons, the age wheel picker and the
 * picture-selection result each write straight into that user. submit checks sex and nickname,
 * then either uploads a local avatar or saves directly, and onSaveSuccess replaces the task with
 * the main screen. getPresenter must run before onAfterCreate, since only it creates the presenter
 * and the image loader used there.
 */
package com.module.perfectinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.listener.ViewClickListener;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.draviria.perfectinformation.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PerfectInformationWidget extends BaseWidget implements PerfectInformationView {

    protected ImageView avatarView;
    protected EditText nicknameInput;
    protected TextView ageText;
    protected ImageView boyIcon, girlIcon;
    protected TextView manText, womanText;
    protected EditText invitationCodeInput;
    protected PerfectInformationPresenter presenter;
    protected ImagePresenter imageLoader;
    /**
     * Recreated on each sex change and only used to show it, so the field holds the most recently
     * shown dialog.
     */
    private ConfirmDialog sexDialog = null;

    public PerfectInformationWidget(Context context) {
        super(context);
    }

    public PerfectInformationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerfectInformationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_perfect_information);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        ageText = (TextView) findViewById(R.id.tv_select_age);
        boyIcon = (ImageView) findViewById(R.id.iv_boy);
        girlIcon = (ImageView) findViewById(R.id.iv_girl);
        manText = (TextView) findViewById(R.id.tv_man);
        womanText = (TextView) findViewById(R.id.tv_woman);
        invitationCodeInput = (EditText) findViewById(R.id.et_invitation_code);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        User cache = BaseRuntimeData.getInstance().getUser();
        // With no cached user there is nothing to edit, so the screen closes before the presenter
        // or any view is touched.
        if (cache == null) {
            finish();
            return;
        }
        // Hands the cached user to the presenter; every later read and write goes through
        // presenter.getUser().
        presenter.setUser(cache);
        nicknameInput.setText(cache.getNickname());
        // 设置焦点在昵称输入框，并移到末尾
        nicknameInput.requestFocus();
        // Cursor goes to the end of the prefilled nickname, e.g. after the 5th character of a
        // 5-character name.
        nicknameInput.setSelection(nicknameInput.getText().toString().length());
        ageText.setText(cache.getAge_text());
        updateSexSelection(cache.getSex());
        // Shows the placeholder upload icon when the cached user has no avatar URL.
        imageLoader.displayImage(cache.getAvatar_url(), avatarView, R.mipmap.icon_upload_avatar);
    }

    private void showSexDialog() {
        // Any value other than 1 picks the female text, so this must only run after sex was set to
        // 0 or 1.
        String message = presenter.getUser().getSex() == 1 ? "当前选择性别男，注册后不可更改" : "当前选择性别女，注册后不可更改";
        if (getContext() != null) {
            sexDialog = new ConfirmDialog(getContext(), null, message, getString(R.string.confirm), "");
            sexDialog.setConfirmTextColor(getContext().getResources().getColor(R.color.confirm_button_color));
            sexDialog.show();
        }
    }

    /**
     * 更新选择性别UI
     *
     * @param sex 性别。1:男 0:女
     */
    private void updateSexSelection(int sex) {
        // Values other than 1 or 0, such as -1 for a user who has not chosen yet, leave both icons
        // and labels unchanged.
        if (sex == 1) {
            boyIcon.setImageResource(R.mipmap.icon_boy_select);
            girlIcon.setImageResource(R.mipmap.icon_girl_normal);
            manText.setSelected(true);
            womanText.setSelected(false);
        } else if (sex == 0) {
            boyIcon.setImageResource(R.mipmap.icon_boy_nomal);
            girlIcon.setImageResource(R.mipmap.icon_girl_select);
            manText.setSelected(false);
            womanText.setSelected(true);
        }
    }


    @Override
    protected void addViewAction() {
        setViewOnClick(avatarView, clickListener);
        setViewOnClick(boyIcon, clickListener);
        setViewOnClick(girlIcon, clickListener);
        setViewOnClick(R.id.tv_select_age, clickListener);
        setViewOnClick(R.id.tv_change_another_one, clickListener);
        setViewOnClick(R.id.tv_finish, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created once, but the image loader is replaced on every call.
        if (presenter == null) {
            presenter = new PerfectInformationPresenter(this);
        }
        imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_change_another_one) {
                // 随机数据
                presenter.requestRandomNickname();
            } else if (v.getId() == R.id.tv_select_age) {
                showAgePicker();
            } else if (v.getId() == R.id.iv_avatar) {
                // 上传图像
                chooseAvatar();
            } else if (v.getId() == R.id.tv_finish) {
                // 完成
                submit();
            } else if (v.getId() == R.id.iv_boy) {
                // 选择男生
                if (presenter.getUser().getSex() == 1) {
                    // Clicking the sex already chosen returns early, so the confirmation dialog is
                    // not shown again.
                    return;
                }
                // The UI is updated first, then the user, and the dialog last, because
                // showSexDialog reads the sex from the user.
                updateSexSelection(1);
                presenter.getUser().setSex(1);
                showSexDialog();
            } else if (v.getId() == R.id.iv_girl) {
                // 选择女生
                if (presenter.getUser().getSex() == 0) {
                    return;
                }
                updateSexSelection(0);
                presenter.getUser().setSex(0);
                showSexDialog();
            }
        }
    };

    /**
     * 点击选择年龄
     */
    private void showAgePicker() {

        final String[] ages = getResources().getStringArray(R.array.array_age_string);
        List<String> list = new ArrayList<>(Arrays.asList(ages));
        SinglePicker<String> picker = new SinglePicker<>(mActivity, list);
        if (!TextUtils.isEmpty(presenter.getUser().getAge())) {
            // The picker rows start at age 18, so the stored age maps to a row by subtracting 18,
            // e.g. age "25" selects row 7.
            int selectAgeIndex = Integer.parseInt(presenter.getUser().getAge()) - 18;
            picker.setSelectedIndex(selectAgeIndex);//初始化选中的条目
        } else {
            // With no stored age, the first row (age 18) starts selected.
            picker.setSelectedIndex(0);//初始化选中的条目
        }

        picker.setLineSpaceMultiplier(3);
        picker.setDividerColor(0XFFAEAEAE);//分割线颜色
        picker.setCancelTextColor(0XFF999999);//取消按钮的颜色值
        picker.setCancelVisible(false); //取消按钮是否显示
        picker.setSubmitTextColor(0XFF0071FB);//确定按钮颜色
        picker.setTextColor(0XFF333333);
        //设置边框线样式
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0XFF999999);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(0);//线样性（首尾是否渐变）
        config.setThick(1);//线粗
        config.setColor(0XFF999999);
        picker.setDividerConfig(config);

        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Reverses the offset used for the initial selection: row 7 gives age 25, which is
                // stored as the string "25", while the row text is shown as is.
                int age = index + 18;
                presenter.getUser().setAge(age + "");
                ageText.setText(item);
                MLog.i("meadow", "index" + index);
                MLog.i("meadow", "age" + age);
                MLog.i("meadow", "item" + item);
            }
        });
        picker.show();
    }

    @Override
    public void onSaveSuccess() {
        // Clears the back stack so that going back cannot return to this screen after saving.
        mActivity.goTo(presenter.getMainTarget(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.finish();
    }

    @Override
    public void showNickname(String nickname) {
        // An empty or null random nickname leaves the current input untouched.
        if (!TextUtils.isEmpty(nickname)) {
            nicknameInput.setText(nickname);
            nicknameInput.setSelection(nicknameInput.getText().toString().length());
        }
    }

    private void submit() {
        String nick = nicknameInput.getText().toString().trim();
        // A negative sex means none was chosen; the sex check runs before the nickname check, so
        // it is reported first.
        if (presenter.getUser().getSex() < 0) {
            showToast(R.string.please_check_sex);
            return;
        }
        if (TextUtils.isEmpty(nick)) {
            showToast(R.string.nickname_not_null);
            return;
        }

        presenter.getUser().setNickname(nick);
        // The invitation code is only set when non-blank, so a blank field leaves any earlier
        // value on the user.
        if (invitationCodeInput.getText() != null && !TextUtils.isEmpty(invitationCodeInput.getText().toString().trim())) {
            presenter.getUser().setInvitation_code(invitationCodeInput.getText().toString().trim());
        }

        // With no avatar the profile is saved directly without an upload.
        if (TextUtils.isEmpty(presenter.getUser().getAvatar_url())) {
            // 没有头像
            presenter.saveInformation();
        } else {
            // 已经选择头像，判断是否需要上传网络
            if (!presenter.getUser().getAvatar_url().startsWith("http://") && !presenter.getUser().getAvatar_url().startsWith("https://")) {
                // 本地图片库
                presenter.uploadAvatar();
            } else {
                presenter.saveInformation();
            }
        }
    }

    public void chooseAvatar() {
        PictureSelectUtil.selectAvatar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 15 with RESULT_OK is handled; cancelled picks and other codes
            // change nothing.
            switch (requestCode) {
                case 15:
                    List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
                    for (LocalMedia media : selectList) {
                        String imgPath = media.getPath();
                        // The cropped path, when present, wins over the original path.
                        if (!TextUtils.isEmpty(media.getCutPath())) {
                            imgPath = media.getCutPath();
                        }
                        MLog.i("harbor", "图片路径:" + imgPath);
                        imageLoader.displayLocalImage(imgPath, avatarView);
                        // Each selected item overwrites the avatar, so with several items the last
                        // one is kept, and submit later uploads it because it is a local path.
                        presenter.getUser().setAvatar_url(imgPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
