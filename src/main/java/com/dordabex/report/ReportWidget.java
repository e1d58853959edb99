/*
 * Builds a report form with reason buttons, an explanation, a phone number, attached images and a
 * block switch. Inputs go to a lazily created ReportPresenter, which holds the type, phone and
 * image list; the widget reads that list for its four-column image grid and count label. Picked
 * images come back through onActivityResult, are appended to the presenter's list and trigger a
 * refresh. The report button sends everything through presenter.submit.
 */
package com.dordabex.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.form.UserForm;
import com.app.presenter.BasePresenter;
import com.app.util.PictureSelectUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ReportWidget extends BaseWidget
		implements View.OnClickListener, ReportView {
	protected ReportPresenter presenter;
	protected RadioGroup reasonRadioGroup;
	protected EditText explainEditText;
	protected RecyclerView imageRecyclerView;
	protected SwitchButton pullBlackSwitch;
	protected ReportImageAdapter imageAdapter;

	protected TextView imageNumberText, explainText, phoneText;

	/**
	 * Maps the checked radio button id to a string type code stored in the presenter; an id not
	 * listed leaves the stored type unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener reasonCheckedListener
			= new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rb_dissemination_pornography_violence) {
				presenter.setReportType("4");
			} else if (checkedId == R.id.rb_advertisement) {
				presenter.setReportType("1");
			} else if (checkedId == R.id.rb_cheat) {
				presenter.setReportType("2");
			} else if (checkedId == R.id.rb_other_report_type) {
				presenter.setReportType("3");
			} else if(checkedId==R.id.rb_nonage){
				presenter.setReportType("5");
			}
		}
	};

	public ReportWidget(Context context) {
		super(context);
	}

	public ReportWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReportWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.report_widget);
		this.reasonRadioGroup = findViewById(R.id.rg_report_reason);
		this.explainEditText = findViewById(R.id.et_explain);
		this.imageNumberText = findViewById(R.id.tv_report_image_number);
		this.pullBlackSwitch = findViewById(R.id.sb_meanwhile_pull_black);
		// The switch starts on without firing its change event, so by default a report is
		// submitted with the block flag 1.
		pullBlackSwitch.setCheckedNoEvent(true);
		this.explainText = findViewById(R.id.tv_report_explain);
		this.phoneText = findViewById(R.id.et_phone);
	}

	@Override
	protected void onAfterCreate() {
		super.onAfterCreate();
		UserForm userForm = (UserForm) getParam();
		// Without a UserForm parameter the widget finishes and returns early, so the presenter is
		// not initialised and imageAdapter stays null, which onDataChanged guards against.
		if (userForm == null) {
			finish();
			return;
		}
		presenter.initParam(userForm);
		setReportImageNumber(0);
		this.imageRecyclerView = findViewById(R.id.recyclerview);

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
		imageRecyclerView.setLayoutManager(layoutManager);

		imageRecyclerView.setAdapter(imageAdapter = new ReportImageAdapter(getContext(), presenter));

		// TextUtils.equals accepts null, so a form without a from value keeps the rl_black row
		// visible; only report_family hides it.
		if (TextUtils.equals(userForm.getFrom(), "report_family")) {
			setVisibility(R.id.rl_black, View.GONE);
		}
	}

	@Override
	protected void addViewAction() {
		this.setViewOnClick(R.id.tv_report, this);
		this.reasonRadioGroup.setOnCheckedChangeListener(reasonCheckedListener);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_report) {
			submitReport();
		}
	}

	public void submitReport() {
		String explain = explainEditText.getText().toString().trim();
		String phone = phoneText.getText().toString().trim();
		// The phone is stored before submit is called; the block flag is 1 when the switch is on
		// and 0 when off.
		presenter.setPhone(phone);
		presenter.submit(explain, pullBlackSwitch.isChecked() ? 1 : 0);
	}

	@Override
	public void onItemClick(int position) {
		// A position equal to the image count opens the picker. For example, with 2 images,
		// position 2 selects more, while 0 or 1 previews that image.
		if (position == presenter.getImages().size()) {
			selectImages();
		} else {
			PictureSelectUtil.preview(position, presenter.getImages());
		}
	}

	@Override
	public void onItemRemoved(int position) {
		if (presenter.getImages().isEmpty()) {
			findViewById(R.id.tv_report).setSelected(false);
		}
	}

	@Override
	public void onDataChanged(boolean isEmpty) {
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		setReportImageNumber(presenter.getImages().size());
	}

	@Override
	public void finishWithResult() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one; setResult runs 200 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mActivity.setResult();
			}
		}, 200);
	}

	/**
	 * 选择图片
	 */
	private void selectImages() {
		// Asks only for the remaining slots; for example, a maximum of 6 with 2 already chosen
		// allows 4 more.
		int maxNum = presenter.getMaxImageCount() - presenter.getImages().size();
		PictureSelectUtil.selectImage(maxNum, true, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Only request code 15 appends the selected items to the presenter's list; any other OK
		// result still refreshes the grid and counter below.
		if (requestCode == 15) {
			List<LocalMedia> images = PictureSelectUtil.getSelectResult(data);
			for (LocalMedia image : images) {
				presenter.getImages().add(image);
			}
			presenter.setSelectType(4);
		}
		onDataChanged(presenter.getImages().isEmpty());
	}

	/**
	 * 设置图片数量
	 */
	public void setReportImageNumber(int count) {
		// Shows the chosen count over the maximum; for example, 2 of 6 reads 2/6.
		imageNumberText.setText(count + "/" + presenter.getMaxImageCount());
	}


	@Override
	public BasePresenter getPresenter() {
		// Created on first call and reused afterwards, so every caller shares one presenter.
		if (this.presenter == null) {
			this.presenter = new ReportPresenter(this);
		}
		return this.presenter;
	}
}
