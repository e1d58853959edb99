/*
 * Pages through a user's photos in a ViewPager, optionally behind a lock. One page layout per
 * photo is inflated up front and reused. instantiateItem either loads the photo directly or, in
 * lock mode, shows a mask. Tapping the mask leads either to a VIP upgrade prompt or, through
 * YCoinCheckCallback, to requestFreePhoto. A successful request marks the photo authorized and
 * calls notifyDataSetChanged, and because every page reports POSITION_NONE the pages are rebuilt
 * without the lock.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.CommonConfig;
import com.midalio.android.fate_it.bean.EventClass;
import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.MessageDialog;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.utils.GsonUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class UserPhotoPagerAdapter extends PagerAdapter {
    /**
     * When true, pages go through bindLockState and use getFileName; when false, they show
     * getPhoto with the mask and lock hidden.
     */
    private boolean lockEnabled;
    private ArrayList<UserPhoto> photos;
    private CommonConfig config;
    /**
     * Holds one inflated page per photo, indexed by position. It is sized once in the constructor,
     * and instantiateItem and destroyItem both address pages by that same position.
     */
    private RelativeLayout[] pageViews;
    Activity activity;


    public UserPhotoPagerAdapter(ArrayList<UserPhoto> photos, Activity activity, boolean lockEnabled) {
        this.activity = activity;
        this.lockEnabled = lockEnabled;
        this.photos = photos;
        int length = photos.size();
        pageViews = new RelativeLayout[length];
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        for (int i = 0; i < length; i++) {
            pageViews[i] = (RelativeLayout) layoutInflater.inflate(R.layout.e3, null);
        }

        // If this yields no config, bindLockState keeps its built-in notice text.
        String s = UserManager.getInstance().getConfig();
        config = (CommonConfig) GsonUtils.fromJsonType(s, CommonConfig.class);
    }

    /**
     * A null or empty path loads nothing. Paths starting with "http", which also covers "https",
     * are fetched as URLs, and anything else is read as a local file. Both branches decode to
     * RGB_565 and show the same error drawable.
     */
    private static void loadPhoto(String path, ImageView view) {
        if (TextUtils.isEmpty(path)) return;
        if (path.startsWith("http")) {
            RequestCreator create = Picasso
                    .get()
                    .load(path);
            create.config(Bitmap.Config.RGB_565);
            create.error(R.drawable.t8);
            create.into(view);
        } else {
            RequestCreator create =
                    Picasso
                            .get()
                            .load(new File(path));
            create.config(Bitmap.Config.RGB_565);
            create.error(R.drawable.t8);
            create.into(view);
        }
    }

    /**
     * Package-private so that YCoinCheckCallback can call it after the user confirms the charge.
     */
    final void requestFreePhoto(UserPhoto p, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", p.getUid());
        params.put("type", "1");
        params.put("pid", p.getId());

        // On success the photo is marked authorized before notifyDataSetChanged, so the rebuilt
        // page takes the unlocked branch in bindLockState. The position is carried in
        // FreePhotoEvent for other subscribers. A failure only shows the server's message.
        ApiClient.postVipPayAuthLower(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new EventClass.FreePhotoEvent(position));
                p.setIsAuth(1);
                UserPhotoPagerAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onFailure(String code, String errorMsg) {
                ToastHelper.showShortText(errorMsg);
            }
        });
    }

    private void bindLockState(final UserPhoto photo, final Button mask, final ImageView lock, final ImageView content, final int position) {
        // The listener is attached whatever the lock state is; for an authorized photo the mask is
        // GONE, so it cannot be tapped.
        mask.setOnClickListener(view -> {
            int level = UserManager.getInstance().getVip();
            MaterialDialog materialDialog = new MaterialDialog(view.getContext());

            // VIP level 0 gets an upgrade prompt instead of a charge. Any other level fetches the
            // account, so that YCoinCheckCallback can show the fee and check the balance.
            if (level == 0) {
                MessageDialog.Builder builder = new MessageDialog.Builder(activity);
                builder.setCancelable(true);
                CommonConfig config = this.config;
                String vipNotice = "您还没有开通钻石VIP，不可以查看用户相册";
                if (config != null) {
                    vipNotice = config.getVipnotice();
                }
                builder.setMessage(vipNotice);
                builder.setNegativeButton("继续转转", null);
                builder.setPositiveButton("华丽升级", (dialog, which) -> {
                    Intent intent = new Intent(activity, MyYCoinActivity.class);
                    // Passes true here, while YCoinCheckCallback opens the same screen with false.
                    intent.putExtra("from", true);
                    activity.startActivity(intent);
                    dialog.dismiss();
                });
                builder.build().show();

            } else {
                UserManager.getInstance().loadOtherAccount(new YCoinCheckCallback(this, materialDialog, photo, position), "");
            }

        });
        // A page without a file name loads no image and keeps the mask and lock visibility its
        // layout starts with.
        if (!TextUtils.isEmpty(photo.getFileName())) {
            if (photo.getIsAuth() == 1) {
                lock.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                RequestCreator creator = Picasso
                        .get()
                        .load(photo.getFileName());
                creator.config(Bitmap.Config.RGB_565);
                creator.error(R.drawable.q4);
                creator.into(content);
            } else {
                // A locked photo still loads its full image under the visible mask, and the lock
                // icon is scaled to a square dimension resource.
                lock.setVisibility(View.VISIBLE);
                RequestCreator creator1 =
                        Picasso.get()
                                .load(R.drawable.om);
                creator1.config(Bitmap.Config.RGB_565);
                creator1.resizeDimen(R.dimen.fx, R.dimen.fx);
                creator1.into(lock);

                mask.setVisibility(View.VISIBLE);
                RequestCreator creator2 = Picasso
                        .get()
                        .load(photo.getFileName());
                creator2.config(Bitmap.Config.RGB_565);
                creator2.error(R.drawable.t8);
                creator2.into(content);
            }
        }
    }

    /**
     * Only detaches the view; the page stays in pageViews and is reattached when that position is
     * instantiated again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object arg2) {
        container.removeView(pageViews[position]);
    }

    @Override
    public int getCount() {
        int count = photos.size();
        return count;
    }

    /**
     * notifyDataSetChanged, together with POSITION_NONE, makes every page bind again against the
     * new list.
     */
    public void setPhotos(ArrayList<UserPhoto> pts) {
        photos = pts;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no photos there is no page to attach.
        if (pageViews.length == 0) return null;
        try {
            ViewPagerFixed viewPager = (ViewPagerFixed) container;
            // The page view itself is the key object returned below, which isViewFromObject
            // compares using equals.
            viewPager.addView(pageViews[position], 0);

            View v = pageViews[position];
            ImageView content = (ImageView) v.findViewById(R.id.q3);
            Button mask = (Button) v.findViewById(R.id.a0v);
            ImageView lock = (ImageView) v.findViewById(R.id.pr);
            UserPhoto photo = photos.get(position);
            if (lockEnabled) {
                // In lock mode the first photo is always marked authorized, so it shows without
                // the mask.
                if (position == 0) {
                    photo.setIsAuth(1);
                }
                bindLockState(photo, mask, lock, content, position);
            } else {
                mask.setVisibility(View.GONE);
                lock.setVisibility(View.GONE);
                loadPhoto(photo.getPhoto(), content);
            }

        } catch (Exception e) {
        }
        // The page is returned even if binding above threw, because the catch discards the
        // exception.
        return pageViews[position];
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    /**
     * POSITION_NONE makes each notifyDataSetChanged destroy and recreate all pages, which is how
     * an unlock or setPhotos becomes visible.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
