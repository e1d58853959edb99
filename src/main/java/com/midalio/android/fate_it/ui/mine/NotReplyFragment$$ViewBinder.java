/*
 * Connects the fragment's eleven view fields to views in its layout and clears them again. bind
 * looks up each view by id through the ButterKnife finder, which fails if a required view is
 * absent. It then casts the view to the field's declared type. unbind sets the same fields back to
 * null, so the fragment holds no views after its view is torn down.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.AudioRecorderButton;
import com.midalio.android.fate_it.ui.custom.XListView;

public class NotReplyFragment$$ViewBinder<T extends NotReplyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each id only labels the finder's error message when the
   * lookup or the cast fails. The order of lookups has no effect on the result.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.md, "field 'imgKeyboard'");
    target.imgKeyboard = (ImageView) finder.castView(view, R.id.md, "field 'imgKeyboard'");
    view = finder.findRequiredView(source, R.id.ym, "field 'rlReply'");
    target.rlReply = (RelativeLayout) finder.castView(view, R.id.ym, "field 'rlReply'");
    view = finder.findRequiredView(source, R.id.zt, "field 'rlWord'");
    target.rlWord = (RelativeLayout) finder.castView(view, R.id.zt, "field 'rlWord'");
    view = finder.findRequiredView(source, R.id.hc, "field 'etMsg'");
    target.etMsg = (EditText) finder.castView(view, R.id.hc, "field 'etMsg'");
    view = finder.findRequiredView(source, R.id.d_, "field 'btnSend'");
    target.btnSend = (Button) finder.castView(view, R.id.d_, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.d5, "field 'recorderButton'");
    target.recorderButton = (AudioRecorderButton) finder.castView(view, R.id.d5, "field 'recorderButton'");
    view = finder.findRequiredView(source, R.id.d8, "field 'btnReplyAll'");
    target.btnReplyAll = (Button) finder.castView(view, R.id.d8, "field 'btnReplyAll'");
    view = finder.findRequiredView(source, R.id.u2, "field 'mListView'");
    target.mListView = (XListView) finder.castView(view, R.id.u2, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.v7, "field 'mRlCover'");
    target.mRlCover = (LinearLayout) finder.castView(view, R.id.v7, "field 'mRlCover'");
    view = finder.findRequiredView(source, R.id.bw, "field 'goAuth'");
    target.goAuth = (Button) finder.castView(view, R.id.bw, "field 'goAuth'");
    view = finder.findRequiredView(source, R.id.a71, "field 'tvInvite'");
    target.tvInvite = (TextView) finder.castView(view, R.id.a71, "field 'tvInvite'");
  }

  /**
   * Nulls every field that bind set. This is why the fragment's asynchronous callbacks test some
   * of these views for null before touching them.
   */
  @Override public void unbind(T target) {
    target.imgKeyboard = null;
    target.rlReply = null;
    target.rlWord = null;
    target.etMsg = null;
    target.btnSend = null;
    target.recorderButton = null;
    target.btnReplyAll = null;
    target.mListView = null;
    target.mRlCover = null;
    target.goAuth = null;
    target.tvInvite = null;
  }
}
