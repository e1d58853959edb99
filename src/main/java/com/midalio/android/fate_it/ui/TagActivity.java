/*
 * Lets the user choose tags from two groups and saves the choice through a presenter. Tags whose
 * ids arrive in the comma-separated "tagIds" extra start out checked. onViewCreate builds the
 * presenter. showLoading then reads the ids, styles the lists, wires the check listeners and asks
 * for tags by the user's gender id. showTags fills both groups. The title bar's save button sends
 * the ids shown in tagview1 and tagview3 with the user's uid, and showSaveSuccess closes the
 * screen.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.Tags;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.widget.Tag;
import com.midalio.android.fate_it.ui.custom.widget.TagListView;
import com.midalio.android.fate_it.ui.custom.widget.TagView;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 标签选择
 */

public class TagActivity extends BaseActivity implements TagsView {

	@Bind(R.id.a3u)
	TitleBar bar;
	@Bind(R.id.a2m)
	TextView tagTitle;
	@Bind(R.id.a2s)
	TagListView tagview1;
	@Bind(R.id.a2t)
	TagListView tagview2;
	@Bind(R.id.a2n)
	TextView tagTitle2;
	@Bind(R.id.a2u)
	TagListView tagview3;
	@Bind(R.id.a2v)
	TagListView tagview4;

	/**
	 * The allTags lists hold every tag of a group, and the checkedTags lists hold only the tags
	 * preselected from the extra. showTags fills them and hands them to the list views.
	 */
	private final List<Tag> allTags1 = new ArrayList<>();
	private final List<Tag> checkedTags1 = new ArrayList<>();
	private final List<Tag> allTags2 = new ArrayList<>();
	private final List<Tag> checkedTags2 = new ArrayList<>();

	private TagsPresenter presenter;
	private List<String> tagIds;
	private List<Tag> selectedTags = new ArrayList<>();

	/**
	 * The extra must be present. For example, "3,7" becomes ["3","7"], and these strings are later
	 * matched against the beans' string ids.
	 */
	private void readTagIds() {
		String ids = getIntent().getStringExtra("tagIds");
		tagIds = Arrays.asList(ids.split(","));
	}

	/**
	 * Collects the tags in tagview1 and tagview3, which mirror the checks made in tagview2 and
	 * tagview4, and joins their ids. With no tags it shows a toast and sends nothing.
	 */
	private void submitTags() {
		StringBuilder tags = new StringBuilder();
		List<Tag> sel1 = tagview1.getTags();
		List<Tag> sel3 = tagview3.getTags();
		selectedTags.clear();
		selectedTags.addAll(sel1);
		selectedTags.addAll(sel3);
		for (Tag tag : selectedTags) {
			tags.append(tag.getId()).append(",");
		}
		if (TextUtils.isEmpty(tags)) {
			ToastHelper.showShortText("请选择标签");
			return;
		}
		// Drops the trailing comma left by the loop, so "3,7," becomes "3,7".
		String substring = tags.toString().substring(0, tags.toString().length() - 1);
		// submit tags to server
		HashMap<String, String> params = new HashMap<>();
		params.put("uid", UserManager.getInstance().getUser().getUid());
		params.put("tagIds", substring);
		presenter.saveTags(params);
	}

	@Override
	protected int setContentViewLayoutId() {
		return R.layout.b4;
	}

	@Override
	protected void onViewCreate(Bundle savedInstanceState) {
		// The presenter hands itself back through showData, which must happen before
		// showLoading uses it.
		new TagsPresenterImpl(this, this);
	}

	@Override
	public void showLoading() {
		readTagIds();
		initTitleBar();
		tagview1.setTagViewBackgroundRes(R.drawable.it);
		tagview1.setTagViewTextColorRes(R.color.ge);
		tagview2.setTagViewTextColorRes(R.color.iu);
		tagview3.setTagViewBackgroundRes(R.drawable.it);
		tagview3.setTagViewTextColorRes(R.color.ge);
		tagview4.setTagViewTextColorRes(R.color.iu);
		// tagview2 allows one checked tag. Each check or uncheck is copied into tagview1 by adding
		// or removing that tag.
		tagview2.setCheckTagMaxNumbers(1);
		tagview2.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {
			@Override
			public void onTagCheckedChanged(TagView tagview, Tag tag) {
				if (tagview.isChecked()) {
					tagview1.addTag(tag);
				} else {
					tagview1.removeTag(tag);
				}
			}
		});
		// tagview4 allows up to three checked tags, and its changes are mirrored into tagview3 in
		// the same way.
		tagview4.setCheckTagMaxNumbers(3);
		tagview4.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {
			@Override
			public void onTagCheckedChanged(TagView tagview, Tag tag) {
				if (tagview.isChecked()) {
					tagview3.addTag(tag);
				} else {
					tagview3.removeTag(tag);
				}
			}
		});
		HashMap<String, String> param = new HashMap<>();
		param.put("genderId", UserManager.getInstance().getUser().getGenderId());
		presenter.loadTags(param);
	}

	@Override
	public void showTags(Tags tags) {
		// Ignores results that arrive after the activity started finishing, or that carry no data.
		if (isFinishing() || tags == null) {
			return;
		}
		populateTagGroup1(tags);
		populateTagGroup2(tags);
		tagview2.setTags(allTags1, true);
		tagview4.setTags(allTags2, true);
	}

	@Override
	public void showError(String str, String errMsg) {
		ToastHelper.showShortText(str + ": " + errMsg);
	}

	/**
	 * Stores the presenter that loadTags and saveTags are later called on.
	 */
	@Override
	public void showData(TagsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showSaveSuccess() {
		ToastHelper.showShortText("标签提交成功");
		finish();
	}

	private void initTitleBar() {
		bar.setRightBtText("保存");
		bar.setRightBtClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitTags();
			}
		});
	}

	/**
	 * Turns each bean of the first group into a Tag. The id is parsed to an int, so a non-numeric
	 * id throws. Matching against tagIds uses the raw string, so "07" would not match "7".
	 * Preselected tags are shown in tagview1, and their count is passed to tagview2.
	 */
	private void populateTagGroup1(Tags tags) {
		List<Tags._$1Bean> ts = tags.get_$1();
		if (ts == null) {
			return;
		}
		for (Tags._$1Bean t : ts) {
			Tag tag = new Tag();
			tag.setType(t.getType());
			tag.setTitle(t.getTagName());
			tag.setId(Integer.parseInt(t.getId()));
			if (tagIds.contains(t.getId())) {
				tag.setChecked(true);
				checkedTags1.add(tag);
			} else {
				tag.setChecked(false);
			}
			allTags1.add(tag);
		}
		tagview1.addTags(checkedTags1);
		tagview2.setTempNum(checkedTags1.size());
	}

	/**
	 * Does the same for the second group, feeding tagview3 and passing the preselected count to
	 * tagview4.
	 */
	private void populateTagGroup2(Tags tags) {
		List<Tags._$2Bean> ts2 = tags.get_$2();
		if (ts2 == null) {
			return;
		}
		for (Tags._$2Bean t2 : ts2) {
			Tag tag2 = new Tag();
			tag2.setId(Integer.parseInt(t2.getId()));
			tag2.setType(t2.getType());
			tag2.setTitle(t2.getTagName());
			if (tagIds.contains(t2.getId())) {
				tag2.setChecked(true);
				checkedTags2.add(tag2);
			} else {
				tag2.setChecked(false);
			}
			allTags2.add(tag2);
		}
		tagview3.addTags(checkedTags2);
		tagview4.setTempNum(checkedTags2.size());
	}

}
