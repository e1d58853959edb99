/*
 * Connects AuthenticaionActivity's fifteen view fields to views found by resource id, and routes
 * clicks on five of them (bank name, account region and the three photo tiles) to the activity's
 * onClick. bind must run after the layout is inflated and before any field is read, and unbind
 * sets every one of those fields back to null.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class AuthenticaionActivity$$ViewBinder<T extends AuthenticaionActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each view is looked up as required, so a missing id makes binding fail with a message naming
	 * the field. The view is then cast to the field's type, and views with a click handler get
	 * their listener right after the field is set.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.a3q, "field 'titleBar'");
		target.titleBar = finder.castView(view, R.id.a3q, "field 'titleBar'");
		view = finder.findRequiredView(source, R.id.h8, "field 'etName'");
		target.etName = finder.castView(view, R.id.h8, "field 'etName'");
		// The description names both the field and the method, so a failure message shows which
		// binding needed this view.
		view = finder.findRequiredView(source, R.id.a5_, "field 'tvBankName' and method 'onClick'");
		target.tvBankName = finder.castView(view, R.id.a5_, "field 'tvBankName'");
		// ButterKnife's debouncing listener drops a click that arrives while an earlier one is
		// still pending, so a quick double tap does not open two pickers or two screens.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.h6, "field 'etCardAdd' and method 'onClick'");
		target.etCardAdd = finder.castView(view, R.id.h6, "field 'etCardAdd'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.hb, "field 'etIdCard'");
		target.etIdCard = finder.castView(view, R.id.hb, "field 'etIdCard'");
		view = finder.findRequiredView(source, R.id.h9, "field 'etCardNum'");
		target.etCardNum = finder.castView(view, R.id.h9, "field 'etCardNum'");
		view = finder.findRequiredView(source, R.id.z6, "field 'rlUploadFront' and method 'onClick'");
		target.rlUploadFront = finder.castView(view, R.id.z6, "field 'rlUploadFront'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.z7, "field 'rlUploadBack' and method 'onClick'");
		target.rlUploadBack = finder.castView(view, R.id.z7, "field 'rlUploadBack'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.z8, "field 'rlUploadHand' and method 'onClick'");
		target.rlUploadHand = finder.castView(view, R.id.z8, "field 'rlUploadHand'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ac3, "field 'tvUploadFront'");
		target.tvUploadFront = finder.castView(view, R.id.ac3, "field 'tvUploadFront'");
		view = finder.findRequiredView(source, R.id.ac4, "field 'tvUploadBack'");
		target.tvUploadBack = finder.castView(view, R.id.ac4, "field 'tvUploadBack'");
		view = finder.findRequiredView(source, R.id.ac5, "field 'tvUploadHand'");
		target.tvUploadHand = finder.castView(view, R.id.ac5, "field 'tvUploadHand'");
		view = finder.findRequiredView(source, R.id.i6, "field 'imgFront'");
		target.imgFront = finder.castView(view, R.id.i6, "field 'imgFront'");
		view = finder.findRequiredView(source, R.id.bb, "field 'imgBack'");
		target.imgBack = finder.castView(view, R.id.bb, "field 'imgBack'");
		view = finder.findRequiredView(source, R.id.ix, "field 'imgHand'");
		target.imgHand = finder.castView(view, R.id.ix, "field 'imgHand'");
	}

	/**
	 * Clears the same fifteen fields that bind set. The click listeners stay attached to the views
	 * themselves.
	 */
	@Override
	public void unbind(T target) {
		target.titleBar = null;
		target.etName = null;
		target.tvBankName = null;
		target.etCardAdd = null;
		target.etIdCard = null;
		target.etCardNum = null;
		target.rlUploadFront = null;
		target.rlUploadBack = null;
		target.rlUploadHand = null;
		target.tvUploadFront = null;
		target.tvUploadBack = null;
		target.tvUploadHand = null;
		target.imgFront = null;
		target.imgBack = null;
		target.imgHand = null;
	}
}
