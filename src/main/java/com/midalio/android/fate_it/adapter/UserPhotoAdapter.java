/*
 * Fills a photo list from UserPhoto items. The base adapter makes a UserPhotoViewHolder per row,
 * createView inflates it and caches the image and tag views, and bindData shows a fixed drawable
 * at position 0 and the item's photo at other positions.
 */
package com.midalio.android.fate_it.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.UserPhoto;

public class UserPhotoAdapter extends BaseListAdapter<UserPhotoAdapter.UserPhotoViewHolder, UserPhoto> {

    @Override
    protected UserPhotoViewHolder createViewHolder(int viewType, View convertView, ViewGroup parent) {
        return new UserPhotoViewHolder();
    }


    class UserPhotoViewHolder extends BaseViewHolder<UserPhoto> {

        private ImageView photo;

        private TextView tagText;

        @Override
        public View createView(int viewType, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.at, parent, false);
            photo = view.findViewById(R.id.ma);
            tagText = view.findViewById(R.id.a8z);
            return view;
        }

        @Override
        public void bindData(UserPhoto userPhoto, int position) {
            // Position 0 ignores its item and shows a fixed drawable with the tag hidden. The
            // other branch does not make the tag visible again.
            if (position == 0) {
                photo.setImageResource(R.drawable.px);
                tagText.setVisibility(View.GONE);
            } else {
                String photoUrl = userPhoto.getPhoto();

                // An empty URL starts no load, so the view keeps whatever image it showed before.
                if (!TextUtils.isEmpty(photoUrl)) {
                    RequestCreator requestCreator = Picasso.get().load(photoUrl);
                    requestCreator.config(Bitmap.Config.RGB_565);
                    requestCreator.error(R.drawable.t8);
                    requestCreator.into(photo);
                }
            }
        }
    }
}
