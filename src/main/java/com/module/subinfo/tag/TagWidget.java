/*
 * Lets the user pick profile tags from a list and returns them to the hosting activity as one
 * comma-joined string. onAfterCreate pulls both an EditInfoB and a UserOptionP from the app
 * controller's temp data, passes them to the presenter, and then builds the adapter around the
 * presenter; if either object is missing, the widget finishes. The presenter owns the selection
 * and reports changes through refreshItem. submit, which also runs on back, checks the selection
 * count against the presenter's maximum before returning a result.
 */
package com.module.subinfo.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;
import com.app.presenter.BasePresenter;
import com.module.editinfo.R;

public class TagWidget extends BaseWidget implements TagView {

    private TagPresenter presenter;
    private RecyclerView tagList;
    private TagAdapter tagAdapter;

    public TagWidget(Context context) {
        super(context);
    }

    public TagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_tag);
        tagList = findViewById(R.id.recyclerview);
        tagList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        EditInfoB editInfo = (EditInfoB) presenter.getAppController().getTempData("edit_info_tmp", true);
        UserOptionP userOption = (UserOptionP) presenter.getAppController().getTempData("edituser_option_tmp", true);
        // The presenter needs both objects, so either one being null ends the widget before the
        // adapter exists.
        if(editInfo == null || userOption == null) {
            finish();
            return;
        }
        presenter.setEditInfo(editInfo);
        presenter.setUserOption(userOption);
        tagAdapter = new TagAdapter(presenter);
        tagList.setAdapter(tagAdapter);
    }

    @Override
    protected void addViewAction() {

    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new TagPresenter(this);
        }
        return presenter;
    }

    @Override
    public void refreshItem(int position) {
        if(tagAdapter != null) {
            // Only the changed row is rebound, not the whole list.
            tagAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 提交标签
     */
    public void submit() {

        // Over the limit, for example 6 selected with a maximum of 5, a toast names the limit and
        // no result is set.
        if (presenter.getSelectedTags().size() > presenter.getMaxTagCount()) {
            showToast("选中标签不能超过" + presenter.getMaxTagCount() + "个");
            return;
        }

        if (!presenter.getSelectedTags().isEmpty()) {

            // Each tag is appended with a trailing comma and the last comma is cut off, so tags a,
            // b, c give "a,b,c". The isEmpty check above ensures substring never runs on an empty
            // string.
            String tag = "";
            for (String s : presenter.getSelectedTags()
                    ) {
                tag += s + ",";
            }
            String tags = tag.substring(0, tag.length() - 1);
            mActivity.setResult(tags);
        } else {
            // An empty selection is returned as an empty string.
            mActivity.setResult("");
        }
    }

    public String getTagTitle() {
        // Falls back to an empty string when the presenter holds no options.
        if(presenter.getUserOption() != null) {
            return presenter.getUserOption().getTag_title();
        }
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
