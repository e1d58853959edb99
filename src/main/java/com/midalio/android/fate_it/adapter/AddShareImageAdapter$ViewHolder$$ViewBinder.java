/*
 * ButterKnife binder for the image holder: bind looks up view R.id.at and stores it in mImageView,
 * and unbind clears the field again.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class AddShareImageAdapter$ViewHolder$$ViewBinder<T extends AddShareImageAdapter$ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder f, final T t, Object obj) {
        // findRequiredView fails with the quoted field name if the layout lacks the view.
        t.mImageView = (ImageView) f.castView((View) f.findRequiredView(obj, R.id.at, "field 'mImageView'"), R.id.at, "field 'mImageView'");
    }

    @Override
    public void unbind(T t) {
        t.mImageView = null;
    }
}
