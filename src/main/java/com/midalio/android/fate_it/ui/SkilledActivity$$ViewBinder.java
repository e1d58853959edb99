/*
 * Binds and releases the view fields of SkilledActivity for the ButterKnife binding step. bind
 * looks up each of the nine views by resource id in the source, casts it to the field's declared
 * type and assigns it to the target. findRequiredView fails when a view is missing, and the quoted
 * field names label those errors. unbind sets the same nine fields back to null.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class SkilledActivity$$ViewBinder<T extends SkilledActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each pair finds one view and then casts it to the field's type, so a layout view of the
	 * wrong class fails here at bind time rather than at its first use.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.a3q, "field 'titleBar'");
		target.titleBar = finder.castView(view, R.id.a3q, "field 'titleBar'");
		view = finder.findRequiredView(source, R.id.acv, "field 'videoPic'");
		target.videoPic = finder.castView(view, R.id.acv, "field 'videoPic'");
		view = finder.findRequiredView(source, R.id.acu, "field 'videoIcon'");
		target.videoIcon = finder.castView(view, R.id.acu, "field 'videoIcon'");
		view = finder.findRequiredView(source, R.id.yc, "field 'reVideoBt'");
		target.reVideoBt = finder.castView(view, R.id.yc, "field 'reVideoBt'");
		view = finder.findRequiredView(source, R.id.b7, "field 'audioLayoutView'");
		target.audioLayoutView = finder.castView(view, R.id.b7, "field 'audioLayoutView'");
		view = finder.findRequiredView(source, R.id.a0y, "field 'desEt'");
		target.desEt = finder.castView(view, R.id.a0y, "field 'desEt'");
		view = finder.findRequiredView(source, R.id.mt, "field 'imgOne'");
		target.imgOne = finder.castView(view, R.id.mt, "field 'imgOne'");
		view = finder.findRequiredView(source, R.id.no, "field 'imgTwo'");
		target.imgTwo = finder.castView(view, R.id.no, "field 'imgTwo'");
		view = finder.findRequiredView(source, R.id.nl, "field 'imgThree'");
		target.imgThree = finder.castView(view, R.id.nl, "field 'imgThree'");
	}

	/**
	 * Clears all nine fields so the activity keeps no references to its views after unbinding.
	 */
	@Override public void unbind(T target) {
		target.titleBar = null;
		target.videoPic = null;
		target.videoIcon = null;
		target.reVideoBt = null;
		target.audioLayoutView = null;
		target.desEt = null;
		target.imgOne = null;
		target.imgTwo = null;
		target.imgThree = null;
	}
}
