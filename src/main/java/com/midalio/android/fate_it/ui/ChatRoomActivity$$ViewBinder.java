/*
 * Wires ChatRoomActivity's annotated fields to the views and colors of its inflated layout, and
 * clears them again. bind looks up each view by id, casts it to its field's type and stores it. It
 * gives the eleven clickable views (seven seat avatars plus the voice, microphone, switch and exit
 * buttons) a debouncing listener that forwards to the single target.onClick, then reads nine color
 * resources into int fields. unbind nulls every view field it bound, and the activity's null
 * checks on tvMsg, progressView and others guard the calls that arrive after that.
 */
package com.midalio.android.fate_it.ui;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ex.CircleProgressView;

/**
 * The type bound T extends ChatRoomActivity lets bind write the activity's package-private fields
 * directly, so this class has to stay in the activity's package.
 */
public class ChatRoomActivity$$ViewBinder<T extends ChatRoomActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if source holds no view with that id, and each castView throws if
   * the view is not of the field's type; the quoted text names the field (and method) in that
   * error. The one local view is reused for every lookup, so each listener has to be attached
   * before the next lookup overwrites it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.k5, "field 'img1' and method 'onClick'");
    target.img1 = finder.castView(view, R.id.k5, "field 'img1'");
    // Every clickable view gets its own listener, but all of them call the same target.onClick,
    // which tells them apart by v.getId(). DebouncingOnClickListener drops a click that comes
    // before the main thread has re-enabled clicks after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.k9, "field 'img2' and method 'onClick'");
    target.img2 = finder.castView(view, R.id.k9, "field 'img2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ka, "field 'img3' and method 'onClick'");
    target.img3 = finder.castView(view, R.id.ka, "field 'img3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.kd, "field 'img4' and method 'onClick'");
    target.img4 = finder.castView(view, R.id.kd, "field 'img4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ke, "field 'img5' and method 'onClick'");
    target.img5 = finder.castView(view, R.id.ke, "field 'img5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.kg, "field 'img6' and method 'onClick'");
    target.img6 = finder.castView(view, R.id.kg, "field 'img6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ki, "field 'img7' and method 'onClick'");
    target.img7 = finder.castView(view, R.id.ki, "field 'img7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // imgVoice and imgMicro act as toggles: onClick flips their selected state and mutes remote or
    // local audio to match.
    view = finder.findRequiredView(source, R.id.nw, "field 'imgVoice' and method 'onClick'");
    target.imgVoice = finder.castView(view, R.id.nw, "field 'imgVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mr, "field 'imgMicro' and method 'onClick'");
    target.imgMicro = finder.castView(view, R.id.mr, "field 'imgMicro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // imgSwitch gets its listener here even though initRoom keeps it invisible until the room's
    // 30-second timer finishes.
    view = finder.findRequiredView(source, R.id.nj, "field 'imgSwitch' and method 'onClick'");
    target.imgSwitch = finder.castView(view, R.id.nj, "field 'imgSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The grade badges, names, banners, locations, seat layouts and speaking icons from here on
    // are only stored, with no listener attached.
    view = finder.findRequiredView(source, R.id.lp, "field 'imgGrade1'");
    target.imgGrade1 = finder.castView(view, R.id.lp, "field 'imgGrade1'");
    view = finder.findRequiredView(source, R.id.lq, "field 'imgGrade2'");
    target.imgGrade2 = finder.castView(view, R.id.lq, "field 'imgGrade2'");
    view = finder.findRequiredView(source, R.id.lr, "field 'imgGrade3'");
    target.imgGrade3 = finder.castView(view, R.id.lr, "field 'imgGrade3'");
    view = finder.findRequiredView(source, R.id.ls, "field 'imgGrade4'");
    target.imgGrade4 = finder.castView(view, R.id.ls, "field 'imgGrade4'");
    view = finder.findRequiredView(source, R.id.lt, "field 'imgGrade5'");
    target.imgGrade5 = finder.castView(view, R.id.lt, "field 'imgGrade5'");
    view = finder.findRequiredView(source, R.id.lu, "field 'imgGrade6'");
    target.imgGrade6 = finder.castView(view, R.id.lu, "field 'imgGrade6'");
    view = finder.findRequiredView(source, R.id.lw, "field 'imgGrade7'");
    target.imgGrade7 = finder.castView(view, R.id.lw, "field 'imgGrade7'");
    view = finder.findRequiredView(source, R.id.a7w, "field 'tvName1'");
    target.tvName1 = finder.castView(view, R.id.a7w, "field 'tvName1'");
    view = finder.findRequiredView(source, R.id.a7x, "field 'tvName2'");
    target.tvName2 = finder.castView(view, R.id.a7x, "field 'tvName2'");
    view = finder.findRequiredView(source, R.id.a7y, "field 'tvName3'");
    target.tvName3 = finder.castView(view, R.id.a7y, "field 'tvName3'");
    view = finder.findRequiredView(source, R.id.a7z, "field 'tvName4'");
    target.tvName4 = finder.castView(view, R.id.a7z, "field 'tvName4'");
    view = finder.findRequiredView(source, R.id.a80, "field 'tvName5'");
    target.tvName5 = finder.castView(view, R.id.a80, "field 'tvName5'");
    view = finder.findRequiredView(source, R.id.a81, "field 'tvName6'");
    target.tvName6 = finder.castView(view, R.id.a81, "field 'tvName6'");
    view = finder.findRequiredView(source, R.id.a82, "field 'tvName7'");
    target.tvName7 = finder.castView(view, R.id.a82, "field 'tvName7'");
    view = finder.findRequiredView(source, R.id.a7s, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.a7s, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.a7m, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.a7m, "field 'tvMine'");
    // progressView and tvTime show the 30-second room countdown that initRoom starts.
    view = finder.findRequiredView(source, R.id.xe, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.xe, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.a_k, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.a_k, "field 'tvTime'");
    // rv holds the incoming elope requests; the activity gives it its layout manager and adapter
    // in initMsgList, not here.
    view = finder.findRequiredView(source, R.id.a01, "field 'rv'");
    target.rv = finder.castView(view, R.id.a01, "field 'rv'");
    view = finder.findRequiredView(source, R.id.a77, "field 'tvLocation1'");
    target.tvLocation1 = finder.castView(view, R.id.a77, "field 'tvLocation1'");
    view = finder.findRequiredView(source, R.id.a78, "field 'tvLocation2'");
    target.tvLocation2 = finder.castView(view, R.id.a78, "field 'tvLocation2'");
    view = finder.findRequiredView(source, R.id.a79, "field 'tvLocation3'");
    target.tvLocation3 = finder.castView(view, R.id.a79, "field 'tvLocation3'");
    view = finder.findRequiredView(source, R.id.a7_, "field 'tvLocation4'");
    target.tvLocation4 = finder.castView(view, R.id.a7_, "field 'tvLocation4'");
    view = finder.findRequiredView(source, R.id.a7a, "field 'tvLocation5'");
    target.tvLocation5 = finder.castView(view, R.id.a7a, "field 'tvLocation5'");
    view = finder.findRequiredView(source, R.id.a7b, "field 'tvLocation6'");
    target.tvLocation6 = finder.castView(view, R.id.a7b, "field 'tvLocation6'");
    view = finder.findRequiredView(source, R.id.a7c, "field 'tvLocation7'");
    target.tvLocation7 = finder.castView(view, R.id.a7c, "field 'tvLocation7'");
    // layout1 to layout7 are plain View fields, so the found view is stored as it is, without a
    // castView check.
    view = finder.findRequiredView(source, R.id.qr, "field 'layout1'");
    target.layout1 = view;
    view = finder.findRequiredView(source, R.id.qs, "field 'layout2'");
    target.layout2 = view;
    view = finder.findRequiredView(source, R.id.qt, "field 'layout3'");
    target.layout3 = view;
    view = finder.findRequiredView(source, R.id.qu, "field 'layout4'");
    target.layout4 = view;
    view = finder.findRequiredView(source, R.id.qv, "field 'layout5'");
    target.layout5 = view;
    view = finder.findRequiredView(source, R.id.qw, "field 'layout6'");
    target.layout6 = view;
    view = finder.findRequiredView(source, R.id.qx, "field 'layout7'");
    target.layout7 = view;
    // The speaking icons are looked up out of numeric order; each lookup is independent, so the
    // order has no effect on which field gets which view.
    view = finder.findRequiredView(source, R.id.nb, "field 'imgSpeak1'");
    target.imgSpeak1 = finder.castView(view, R.id.nb, "field 'imgSpeak1'");
    view = finder.findRequiredView(source, R.id.nh, "field 'imgSpeak7'");
    target.imgSpeak7 = finder.castView(view, R.id.nh, "field 'imgSpeak7'");
    view = finder.findRequiredView(source, R.id.nf, "field 'imgSpeak5'");
    target.imgSpeak5 = finder.castView(view, R.id.nf, "field 'imgSpeak5'");
    view = finder.findRequiredView(source, R.id.nc, "field 'imgSpeak2'");
    target.imgSpeak2 = finder.castView(view, R.id.nc, "field 'imgSpeak2'");
    view = finder.findRequiredView(source, R.id.ne, "field 'imgSpeak4'");
    target.imgSpeak4 = finder.castView(view, R.id.ne, "field 'imgSpeak4'");
    view = finder.findRequiredView(source, R.id.nd, "field 'imgSpeak3'");
    target.imgSpeak3 = finder.castView(view, R.id.nd, "field 'imgSpeak3'");
    view = finder.findRequiredView(source, R.id.ng, "field 'imgSpeak6'");
    target.imgSpeak6 = finder.castView(view, R.id.ng, "field 'imgSpeak6'");
    view = finder.findRequiredView(source, R.id.m1, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.m1, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.kw, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.kw, "field 'imgBg'");
    // imgOut is the one clickable view bound after the plain ones; like the others it forwards to
    // target.onClick, where its id leads to leaveRoom and finish.
    view = finder.findRequiredView(source, R.id.mw, "field 'imgOut' and method 'onClick'");
    target.imgOut = finder.castView(view, R.id.mw, "field 'imgOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Colors are resolved once through the context of source and stored as ARGB ints, so the
    // fields keep these values until bind runs again.
    Resources res = finder.getContext(source).getResources();
    target.textBgColor = res.getColor(R.color.gz);
    target.textBgColor1 = res.getColor(R.color.gy);
    target.textBgBlue = res.getColor(R.color.h0);
    target.textMsgBg = res.getColor(R.color.e6);
    target.textBgRed = res.getColor(R.color.e5);
    target.redDark = res.getColor(R.color.av);
    target.redLight = res.getColor(R.color.aw);
    target.blueDark = res.getColor(R.color.as);
    target.blueLight = res.getColor(R.color.at);
  }

  /**
   * Nulls only the view fields: the nine color ints keep their values, and the click listeners set
   * in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
    target.img7 = null;
    target.imgVoice = null;
    target.imgMicro = null;
    target.imgSwitch = null;
    target.imgGrade1 = null;
    target.imgGrade2 = null;
    target.imgGrade3 = null;
    target.imgGrade4 = null;
    target.imgGrade5 = null;
    target.imgGrade6 = null;
    target.imgGrade7 = null;
    target.tvName1 = null;
    target.tvName2 = null;
    target.tvName3 = null;
    target.tvName4 = null;
    target.tvName5 = null;
    target.tvName6 = null;
    target.tvName7 = null;
    target.tvMsg = null;
    target.tvMine = null;
    target.progressView = null;
    target.tvTime = null;
    target.rv = null;
    target.tvLocation1 = null;
    target.tvLocation2 = null;
    target.tvLocation3 = null;
    target.tvLocation4 = null;
    target.tvLocation5 = null;
    target.tvLocation6 = null;
    target.tvLocation7 = null;
    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;
    target.layout4 = null;
    target.layout5 = null;
    target.layout6 = null;
    target.layout7 = null;
    target.imgSpeak1 = null;
    target.imgSpeak7 = null;
    target.imgSpeak5 = null;
    target.imgSpeak2 = null;
    target.imgSpeak4 = null;
    target.imgSpeak3 = null;
    target.imgSpeak6 = null;
    target.imgHeader = null;
    target.imgBg = null;
    // After this, activity code sees null view fields; the methods that check for null
    // (showMessage, placeRoomInfo, onChannelMessage, bindSeat, the room timer) return or skip
    // instead of throwing.
    target.imgOut = null;
  }
}
