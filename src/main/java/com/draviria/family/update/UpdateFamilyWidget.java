/*
 * Screen for one of three family edits, chosen by the update_type of the Family passed as the
 * widget parameter: renaming, editing the description, or dissolving with a written reason.
 * onCreateContent finds the input, counter and commit views; addViewAction wires the clicks and
 * the counter watcher; onAfterCreate reads the Family, shares it with the presenter and sets the
 * title, length limit, hint and starting text for that type. The commit tap checks the text and
 * calls the matching presenter method, and submit either opens a page after a dissolve or returns
 * the text as the activity result.
 */
package com.draviria.family.update;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Family;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.draviria.family.R;

public class UpdateFamilyWidget extends BaseWidget implements UpdateFamilyView {

    /**
     * Read from the widget parameter in onAfterCreate; clicks, the counter and submit all read its
     * update_type, so it must be set before the text first changes.
     */
    private Family family;
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.view_top_left) {
                goBack();
            } else if (viewId == R.id.tv_commit) {
                String content = String.valueOf(contentEdit.getText());
                // Empty input is refused with a toast for renaming and dissolving only; an empty
                // description still goes on to the presenter.
                if (TextUtils.isEmpty(content)) {
                    if (TextUtils.equals("update_name", family.getUpdate_type())) {
                        showToast("请输入家族昵称");
                        return;
                    } else if (TextUtils.equals("family_dissolve", family.getUpdate_type())) {
                        showToast("请填写解散原因");
                        return;
                    }
                }
                // The text travels in the third argument for update_name and in the fourth for
                // update_desc, with empty strings in the other positions.
                if (TextUtils.equals("update_name", family.getUpdate_type())) {
                    presenter.updateFamily(family.getId(), "", content, "");
                } else if (TextUtils.equals("update_desc", family.getUpdate_type())) {
                    presenter.updateFamily(family.getId(), "", "", content);
                } else if (TextUtils.equals("family_dissolve", family.getUpdate_type())) { // 解散家族
                    presenter.dissolveFamily(family.getId(), content);
                }
            }
        }
    };
    /**
     * Created lazily in getPresenter; onAfterCreate and the commit tap use it without a null
     * check, so getPresenter must have run before them.
     */
    private UpdateFamilyPresenter presenter;
    /**
     * Also created lazily in getPresenter, with -1 as its default image.
     */
    private ImagePresenter statePresenter;
    private EditText contentEdit;
    private TextView commitText;
    private TextView lengthText;

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_update_family);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        lengthText = (TextView) findViewById(R.id.tv_length);
        commitText = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.view_top_left, clickListener);
        //监听输入框字数的变化
        contentEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        contentEdit.clearFocus();
        family = (Family) getParam();
        // A missing Family parameter closes the widget before any view is configured.
        if (family == null) {
            finish();
            return;
        }
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);

        // The presenter works on this same Family instance.
        presenter.setFamily(family);
        if (TextUtils.equals("update_name", family.getUpdate_type())) { // 修改昵称
            lengthText.setText("0/10");
            // Names are limited to 10 characters; the description and the dissolve reason both
            // allow 50, and the counter's denominator follows the same split.
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            setText(R.id.txt_top_center, "家族昵称");
            contentEdit.setText(TextUtils.isEmpty(family.getName()) ? "" : family.getName());
            contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (TextUtils.equals("update_desc", family.getUpdate_type())) { // 修改简介
            lengthText.setText("0/50");
            contentEdit.setHint("写点什么吧～");
            setText(R.id.txt_top_center, "家族简介");
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            contentEdit.setText(TextUtils.isEmpty(family.getDescriptions()) ? "" : family.getDescriptions());
        } else if (TextUtils.equals("family_dissolve", family.getUpdate_type())) { // 解散家族
            lengthText.setText("0/50");
            // Only the dissolve mode relabels the commit button, and it starts with an empty
            // field.
            commitText.setText("提交");
            contentEdit.setHint("写点什么吧～");
            setText(R.id.txt_top_center, "解散家族");
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
        // 赋值后重新计算长度
        if (!TextUtils.isEmpty(contentEdit.getText())) {
            // Counts the trimmed text, so a stored name such as two spaces followed by ab shows
            // 2/10 even though the length filter counts all 4 characters.
            lengthText.setText(String.format("%d/%d", contentEdit.getText().toString().trim().length(),
                    TextUtils.equals("update_name", family.getUpdate_type()) ? 10 : 50));
        }
    }
    //监听输入框字数变化
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Recomputes the counter after every edit, including the setText calls in onAfterCreate;
        // it trims like the starting count, so leading and trailing spaces are not counted.
        @Override
        public void afterTextChanged(Editable s) {
            //设置字数
            lengthText.setText(s.toString().trim().length() + "/" + (TextUtils.equals("update_name",
                    family.getUpdate_type()) ? 10 : 50));
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the widget through goBack and is consumed; every other key goes to
        // the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public UpdateFamilyWidget(Context context) {
        super(context);
    }

    public UpdateFamilyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateFamilyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void goBack() {
        finish();
    }

    /**
     * For a dissolve, asks the presenter's router to open a page with an empty argument; for the
     * other types, hands the current text back as the activity result.
     */
    @Override
    public void submit() {
        if (TextUtils.equals("family_dissolve", family.getUpdate_type())) {
            presenter.getRouter().openPage("");
        } else {
            mActivity.setResult(String.valueOf(contentEdit.getText()));
        }
    }

    /**
     * Builds both presenters on the first call and returns the same UpdateFamilyPresenter on every
     * later call.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UpdateFamilyPresenter(this);
        }
        if (statePresenter == null) {
            statePresenter = new ImagePresenter(-1);
        }
        return presenter;
    }
}
