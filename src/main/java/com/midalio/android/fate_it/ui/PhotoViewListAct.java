/*
 * Pages through a list of user photos passed in the intent and, for the user's own photos, lets
 * one be deleted on the server. onViewCreate reads the start position, the photo list and two
 * flags, then sets up the title bar button, the ActiveSlide indicator and the pager, whose
 * listener keeps position in step with the visible page. Deleting asks for confirmation in a
 * MaterialDialog and posts uid and pid through ApiClient. On success it removes the photo locally
 * and hands the shorter list to the adapter, the indicator and UserPhotoAct.photoPresenterHolder,
 * closing the screen when none remain.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.UserPhotoPagerAdapter;
import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.ActiveSlide;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.UserPhotoAct;
import com.midalio.android.fate_it.utils.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class PhotoViewListAct extends BaseActivity {
    @Bind(R.id.adb)
    ViewPagerFixed mViewPager;
    @Bind(R.id.wi)
    ActiveSlide slView;
    @Bind(R.id.a3q)
    TitleBar bar;
    private ArrayList<UserPhoto> photos;
    private UserPhotoPagerAdapter photoAdapter;
    /**
     * Index of the photo on screen: it starts from the intent extra, onPageSelected updates it,
     * and deletion both reads and removes at this index.
     */
    private int position = 0;
    private MaterialDialog deleteDialog;
    /**
     * isOther hides the delete button and is also passed to the adapter.
     */
    private boolean isOther;
    /**
     * Defaults to true; when false, the delete button is hidden even for the user's own photos.
     */
    private boolean canDelete = true;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.ge;
    }

    /**
     * A progress dialog stays up until the call returns, whether it succeeds or fails.
     */
    private void deletePhoto(final HashMap<String, String> params) {
        DialogHelper.getInstance().showProgressDialog(mContext, "正在删除。。。。");
        ApiClient.postDeletePhoto(params, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onResponse(String response) {
                DialogHelper.getInstance().dismissProgressDialog();
                // Removes the entry at the value position holds when the response arrives, not
                // when the request was sent.
                photos.remove(position);
                photoAdapter.setPhotos(photos);
                slView.setTagImage(photos.size());
                // UserPhotoAct.photoPresenterHolder is handed the same shortened list as the
                // adapter and the indicator.
                UserPhotoAct.photoPresenterHolder.dispatchPhotos(photos);
                // Deleting the last photo closes the screen, since nothing is left to page
                // through.
                if (photos.size() == 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(String code, String reason) {
                // On failure the list is untouched and a fixed message is shown; the server's
                // reason is not used.
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText("删除失败,可能网络出现错误");
            }


        });
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to position 0, isOther false and canDelete true.
            position = intent.getIntExtra("position", 0);
            photos = (ArrayList<UserPhoto>) intent.getSerializableExtra("pics");
            isOther = intent.getBooleanExtra("isOther", false);
            canDelete = intent.getBooleanExtra("canDelete", true);
        }
        // For the user's own photos, the right title button becomes a delete action that asks for
        // confirmation first.
        if (isOther) {
            hideTitleBarButtons();
        } else {
            bar.setRightBtText("删除");
            bar.setRightBtClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog = new MaterialDialog(PhotoViewListAct.this.mContext);
                    deleteDialog.setTitle("删除照片");
                    deleteDialog.setMessage("确定要删除这张照片么？");
                    deleteDialog.setCanceledOnTouchOutside(true);
                    deleteDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                            HashMap<String, String> params = new HashMap<>();
                            // uid comes from the logged-in user, and pid is read from the photo at
                            // position when confirm is pressed, so the photo deleted is the one
                            // shown at that moment.
                            params.put("uid", UserManager.getInstance().getUser().getUid());
                            params.put("pid", photos.get(position).getPid());
                            deletePhoto(params);
                        }
                    });
                    deleteDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                }
            });
        }
        // Checked after the isOther branch, so canDelete false hides the button that branch has
        // just set up.
        if (!canDelete) {
            bar.hideRightButton();
        }
        // Sets the two indicator drawables, then one indicator per photo.
        slView.setIndicatorImages(R.drawable.dz, R.drawable.e0);
        slView.setTagImage(photos.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int currentPosition) {

                position = currentPosition;
                // The indicator is only moved while it is visible.
                if (slView.getVisibility() == View.VISIBLE) {
                    slView.setCurrentIndex(currentPosition);
                }
            }
        });
        photoAdapter = new UserPhotoPagerAdapter(photos, this, isOther);
        mViewPager.setAdapter(photoAdapter);
        // This follows setAdapter so the pager has pages to move to the starting photo.
        mViewPager.setCurrentItem(position);
    }

    private void hideTitleBarButtons() {
        bar.hideRightButton();
    }
}
