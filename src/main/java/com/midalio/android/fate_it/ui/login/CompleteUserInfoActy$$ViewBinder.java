/*
 * Copies the screen's views into the fields of a CompleteUserInfoActy and clears them again. bind
 * looks up each view by resource id in source through the finder, casts it to the field's declared
 * type and stores it on target. unbind sets the same seventeen fields back to null. The two
 * methods must name the same fields, and bind must run before the target touches any of them.
 */
package com.midalio.android.fate_it.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.TitleBar;

/**
 * The type parameter lets one binder serve the activity and any subclass of it, since it only
 * writes fields those classes inherit.
 */
public class CompleteUserInfoActy$$ViewBinder<T extends CompleteUserInfoActy> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of lines finds a view and then casts and
        // assigns it.
        View view;
        // Every view is required: findRequiredView fails with an error naming the quoted field
        // when the id is absent from source. castView fails the same way when the view is not of
        // the field's type. A layout change therefore breaks binding at once instead of leaving a
        // null field.
        view = finder.findRequiredView(source, R.id.n4, "field 'imgRegInfoUploadPhoto'");
        // castView's result type is inferred from the field it is assigned to, here
        // CircleImageView.
        target.imgRegInfoUploadPhoto = finder.castView(view, R.id.n4, "field 'imgRegInfoUploadPhoto'");
        view = finder.findRequiredView(source, R.id.aba, "field 'txtRegInfoJob'");
        target.txtRegInfoJob = finder.castView(view, R.id.aba, "field 'txtRegInfoJob'");
        view = finder.findRequiredView(source, R.id.rd, "field 'layoutRegInfoJob'");
        target.layoutRegInfoJob = finder.castView(view, R.id.rd, "field 'layoutRegInfoJob'");
        view = finder.findRequiredView(source, R.id.ab6, "field 'txtRegInfoEduDesc'");
        target.txtRegInfoEduDesc = finder.castView(view, R.id.ab6, "field 'txtRegInfoEduDesc'");
        view = finder.findRequiredView(source, R.id.ab5, "field 'txtRegInfoEdu'");
        target.txtRegInfoEdu = finder.castView(view, R.id.ab5, "field 'txtRegInfoEdu'");
        view = finder.findRequiredView(source, R.id.ra, "field 'layoutRegInfoEdu'");
        target.layoutRegInfoEdu = finder.castView(view, R.id.ra, "field 'layoutRegInfoEdu'");
        view = finder.findRequiredView(source, R.id.ab_, "field 'txtRegInfoIncomeDesc'");
        target.txtRegInfoIncomeDesc = finder.castView(view, R.id.ab_, "field 'txtRegInfoIncomeDesc'");
        view = finder.findRequiredView(source, R.id.ab9, "field 'txtRegInfoIncome'");
        target.txtRegInfoIncome = finder.castView(view, R.id.ab9, "field 'txtRegInfoIncome'");
        view = finder.findRequiredView(source, R.id.rc, "field 'layoutRegInfoIncome'");
        target.layoutRegInfoIncome = finder.castView(view, R.id.rc, "field 'layoutRegInfoIncome'");
        view = finder.findRequiredView(source, R.id.ab8, "field 'txtRegInfoHeightDesc'");
        target.txtRegInfoHeightDesc = finder.castView(view, R.id.ab8, "field 'txtRegInfoHeightDesc'");
        view = finder.findRequiredView(source, R.id.ab7, "field 'txtRegInfoHeight'");
        target.txtRegInfoHeight = finder.castView(view, R.id.ab7, "field 'txtRegInfoHeight'");
        view = finder.findRequiredView(source, R.id.rb, "field 'layoutRegInfoHeight'");
        target.layoutRegInfoHeight = finder.castView(view, R.id.rb, "field 'layoutRegInfoHeight'");
        view = finder.findRequiredView(source, R.id.abd, "field 'txtRegInfoMarryDesc'");
        target.txtRegInfoMarryDesc = finder.castView(view, R.id.abd, "field 'txtRegInfoMarryDesc'");
        view = finder.findRequiredView(source, R.id.abc, "field 'txtRegInfoMarry'");
        target.txtRegInfoMarry = finder.castView(view, R.id.abc, "field 'txtRegInfoMarry'");
        view = finder.findRequiredView(source, R.id.re, "field 'layoutRegInfoMarry'");
        target.layoutRegInfoMarry = finder.castView(view, R.id.re, "field 'layoutRegInfoMarry'");
        view = finder.findRequiredView(source, R.id.acf, "field 'userRegInfoCompleteSubmit'");
        target.userRegInfoCompleteSubmit = finder.castView(view, R.id.acf, "field 'userRegInfoCompleteSubmit'");
        view = finder.findRequiredView(source, R.id.a3q, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.a3q, "field 'titleBar'");
    }

    @Override
    public void unbind(T target) {
        target.imgRegInfoUploadPhoto = null;
        target.txtRegInfoJob = null;
        target.layoutRegInfoJob = null;
        target.txtRegInfoEduDesc = null;
        target.txtRegInfoEdu = null;
        target.layoutRegInfoEdu = null;
        target.txtRegInfoIncomeDesc = null;
        target.txtRegInfoIncome = null;
        target.layoutRegInfoIncome = null;
        target.txtRegInfoHeightDesc = null;
        target.txtRegInfoHeight = null;
        target.layoutRegInfoHeight = null;
        target.txtRegInfoMarryDesc = null;
        target.txtRegInfoMarry = null;
        target.layoutRegInfoMarry = null;
        target.userRegInfoCompleteSubmit = null;
        target.titleBar = null;
    }
}
