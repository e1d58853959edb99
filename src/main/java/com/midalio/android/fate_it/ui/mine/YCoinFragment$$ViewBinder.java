/*
 * Copies each view of an inflated layout into the matching field of a YCoinFragment, and later
 * clears those fields again. bind runs one findRequiredView/castView pair per field, so a layout
 * that lacks any of the 31 ids fails at bind time rather than when the field is first used. unbind
 * sets the same 31 fields back to null, so the fragment stops holding views after its view is torn
 * down. The quoted field names only serve to build the error message for a missing or wrongly
 * typed view.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

  public class YCoinFragment$$ViewBinder<T extends com.midalio.android.fate_it.ui.mine.YCoinFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair first finds the view by id in source, then casts it to the declared type of the
     * target field. Both steps report the quoted field name on failure. Every lookup is
     * independent, so the order of the pairs has no effect on the outcome.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

      // A single local is reused for every lookup; only the cast result is kept, in the target
      // field.
      View view;
      view = finder.findRequiredView(source, R.id.fl, "field 'curYcoinNumTv'");
      target.curYcoinNumTv = finder.castView(view, R.id.fl, "field 'curYcoinNumTv'");
      view = finder.findRequiredView(source, R.id.wd, "field 'numContainerLl'");
      target.numContainerLl = finder.castView(view, R.id.wd, "field 'numContainerLl'");
      view = finder.findRequiredView(source, R.id.yk, "field 'relationTv'");
      target.relationTv = finder.castView(view, R.id.yk, "field 'relationTv'");
      view = finder.findRequiredView(source, R.id.ae_, "field 'wxPayYcoinBt'");
      target.wxPayYcoinBt = finder.castView(view, R.id.ae_, "field 'wxPayYcoinBt'");
      // The six package rows and their icons are bound as pairs (bt10/iv10, bt30/iv30 and so on),
      // and highlightPackage later restyles each pair together.
      view = finder.findRequiredView(source, R.id.aep, "field 'bt10'");
      target.bt10 = finder.castView(view, R.id.aep, "field 'bt10'");
      view = finder.findRequiredView(source, R.id.k6, "field 'iv10'");
      target.iv10 = finder.castView(view, R.id.k6, "field 'iv10'");
      view = finder.findRequiredView(source, R.id.aet, "field 'bt30'");
      target.bt30 = finder.castView(view, R.id.aet, "field 'bt30'");
      view = finder.findRequiredView(source, R.id.kb, "field 'iv30'");
      target.iv30 = finder.castView(view, R.id.kb, "field 'iv30'");
      view = finder.findRequiredView(source, R.id.aev, "field 'bt50'");
      target.bt50 = finder.castView(view, R.id.aev, "field 'bt50'");
      view = finder.findRequiredView(source, R.id.kf, "field 'iv50'");
      target.iv50 = finder.castView(view, R.id.kf, "field 'iv50'");
      view = finder.findRequiredView(source, R.id.aeq, "field 'bt100'");
      target.bt100 = finder.castView(view, R.id.aeq, "field 'bt100'");
      view = finder.findRequiredView(source, R.id.k7, "field 'iv100'");
      target.iv100 = finder.castView(view, R.id.k7, "field 'iv100'");
      view = finder.findRequiredView(source, R.id.aeu, "field 'bt300'");
      target.bt300 = finder.castView(view, R.id.aeu, "field 'bt300'");
      view = finder.findRequiredView(source, R.id.kc, "field 'iv300'");
      target.iv300 = finder.castView(view, R.id.kc, "field 'iv300'");
      view = finder.findRequiredView(source, R.id.aew, "field 'bt600'");
      target.bt600 = finder.castView(view, R.id.aew, "field 'bt600'");
      view = finder.findRequiredView(source, R.id.kh, "field 'iv600'");
      target.iv600 = finder.castView(view, R.id.kh, "field 'iv600'");
      // The price labels and coin labels are six parallel slots; showPrices fills slot n of each
      // from entry n+1 of the price list.
      view = finder.findRequiredView(source, R.id.a93, "field 'tvPrice1'");
      target.tvPrice1 = finder.castView(view, R.id.a93, "field 'tvPrice1'");
      view = finder.findRequiredView(source, R.id.a94, "field 'tvPrice2'");
      target.tvPrice2 = finder.castView(view, R.id.a94, "field 'tvPrice2'");
      view = finder.findRequiredView(source, R.id.a95, "field 'tvPrice3'");
      target.tvPrice3 = finder.castView(view, R.id.a95, "field 'tvPrice3'");
      view = finder.findRequiredView(source, R.id.a96, "field 'tvPrice4'");
      target.tvPrice4 = finder.castView(view, R.id.a96, "field 'tvPrice4'");
      view = finder.findRequiredView(source, R.id.a97, "field 'tvPrice5'");
      target.tvPrice5 = finder.castView(view, R.id.a97, "field 'tvPrice5'");
      view = finder.findRequiredView(source, R.id.a98, "field 'tvPrice6'");
      target.tvPrice6 = finder.castView(view, R.id.a98, "field 'tvPrice6'");
      view = finder.findRequiredView(source, R.id.aa9, "field 'tvYcoin1'");
      target.tvYcoin1 = finder.castView(view, R.id.aa9, "field 'tvYcoin1'");
      view = finder.findRequiredView(source, R.id.aa_, "field 'tvYcoin2'");
      target.tvYcoin2 = finder.castView(view, R.id.aa_, "field 'tvYcoin2'");
      view = finder.findRequiredView(source, R.id.aaa, "field 'tvYcoin3'");
      target.tvYcoin3 = finder.castView(view, R.id.aaa, "field 'tvYcoin3'");
      view = finder.findRequiredView(source, R.id.aab, "field 'tvYcoin4'");
      target.tvYcoin4 = finder.castView(view, R.id.aab, "field 'tvYcoin4'");
      view = finder.findRequiredView(source, R.id.aac, "field 'tvYcoin5'");
      target.tvYcoin5 = finder.castView(view, R.id.aac, "field 'tvYcoin5'");
      view = finder.findRequiredView(source, R.id.aad, "field 'tvYcoin6'");
      target.tvYcoin6 = finder.castView(view, R.id.aad, "field 'tvYcoin6'");
      view = finder.findRequiredView(source, R.id.da, "field 'btnShare'");
      target.btnShare = finder.castView(view, R.id.da, "field 'btnShare'");
      view = finder.findRequiredView(source, R.id.a5z, "field 'tvDes'");
      target.tvDes = finder.castView(view, R.id.a5z, "field 'tvDes'");
      view = finder.findRequiredView(source, R.id.a4l, "field 'tvContact'");
      target.tvContact = finder.castView(view, R.id.a4l, "field 'tvContact'");
    }

    /**
     * Nulling every bound field lets the old view hierarchy be released, and lets later callbacks
     * detect that no view is attached, as the curYcoinNumTv check in showMine does.
     */
    @Override
    public void unbind(T target) {
      target.curYcoinNumTv = null;
      target.numContainerLl = null;
      target.relationTv = null;
      target.wxPayYcoinBt = null;
      target.bt10 = null;
      target.iv10 = null;
      target.bt30 = null;
      target.iv30 = null;
      target.bt50 = null;
      target.iv50 = null;
      target.bt100 = null;
      target.iv100 = null;
      target.bt300 = null;
      target.iv300 = null;
      target.bt600 = null;
      target.iv600 = null;
      target.tvPrice1 = null;
      target.tvPrice2 = null;
      target.tvPrice3 = null;
      target.tvPrice4 = null;
      target.tvPrice5 = null;
      target.tvPrice6 = null;
      target.tvYcoin1 = null;
      target.tvYcoin2 = null;
      target.tvYcoin3 = null;
      target.tvYcoin4 = null;
      target.tvYcoin5 = null;
      target.tvYcoin6 = null;
      target.btnShare = null;
      target.tvDes = null;
      target.tvContact = null;
    }
  }
