/*
 * Renders ConcernBean entries as list rows. The base list adapter asks for a new
 * ConcernViewHolder, whose createView inflates the row and caches its child views, and bindData
 * then fills those cached views from each bean. Avatars load through Picasso, and a fallback
 * drawable is shown when the avatar URL is empty.
 */
package com.midalio.android.fate_it.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.ConcernBean;
import com.midalio.android.fate_it.ui.custom.CircleImageView;

public class ConcernAdapter extends BaseListAdapter<ConcernAdapter.ConcernViewHolder, ConcernBean> {

    @Override
    protected ConcernViewHolder createViewHolder(int viewType, View convertView, ViewGroup parent) {
        return new ConcernViewHolder();
    }


    /**
     * Holds one row's child views, which are assigned in createView, so bindData must only run
     * after createView on the same holder.
     */
    class ConcernViewHolder extends BaseViewHolder<ConcernBean> {

        private CircleImageView avatar;

        private TextView nameText;

        private TextView ageText;

        private TextView cityText;

        private TextView picCountText;

        @Override
        public View createView(int viewType, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bz, parent, false);
            avatar = view.findViewById(R.id.f7);
            nameText = view.findViewById(R.id.f9);
            ageText = view.findViewById(R.id.f3);
            cityText = view.findViewById(R.id.f6);
            picCountText = view.findViewById(R.id.fa);

            return view;
        }

        @Override
        public void bindData(ConcernBean concernBean, int position) {
            String avatarUrl = concernBean.getAvatar();

            // A null or empty avatar URL first cancels any pending Picasso load for this reused
            // view, so a late result from an earlier row cannot replace the fallback image.
            if (!TextUtils.isEmpty(avatarUrl)) {
                RequestCreator requestCreator = Picasso.get().load(avatarUrl);
                // RGB_565 uses two bytes per pixel instead of four and has no alpha. The error
                // drawable shows if loading fails, and resizeDimen scales the image to the same
                // dimension resource on both sides.
                requestCreator.config(Bitmap.Config.RGB_565);
                requestCreator.error(R.drawable.t8);
                requestCreator.resizeDimen(R.dimen.fx, R.dimen.fx);
                requestCreator.into(avatar);
            } else {
                Picasso.get().cancelRequest(avatar);
                avatar.setImageResource(R.drawable.t8);
            }
            nameText.setText(concernBean.getName());
            // Concatenating with an empty string makes sure the CharSequence overload of setText
            // is used, whatever type the getter returns.
            ageText.setText("" + concernBean.getAge());

            // A null or empty city id falls back to a fixed placeholder label.
            if (!TextUtils.isEmpty(concernBean.getCityId())) {
                cityText.setText(concernBean.getCityId());
            } else {
                cityText.setText("为设置");
            }

            picCountText.setText("" + concernBean.getPicCount());
        }
    }
}
