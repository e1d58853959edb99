/*
 * Shows the user's share QR code together with an invite count and an accumulated share amount,
 * and lets the user save or share the code. onViewCreate requests share info for the current uid.
 * A non-null response on a live activity is rendered by showShareData, which loads the code image
 * with Picasso, fills the two text views and only then attaches the save and share click handlers.
 * A failure shows the server message as a toast.
 */
package com.midalio.android.fate_it.ui.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.ShareData;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.FileUtils;

import java.util.HashMap;

public class ShareToMakeMoneyActivity extends BaseActivity {
    @Bind(R.id.ky)
    ImageView imgCode;
    @Bind(R.id.a_1)
    TextView tvSave;
    @Bind(R.id.a_3)
    TextView tvShare;
    @Bind(R.id.a8f)
    TextView tvNum;
    @Bind(R.id.a7p)
    TextView tvMoney;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.b1;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        loadShareData();
    }

    private void loadShareData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getInstance().getUser().getUid());
        ApiClient.getShareInfo(params, new ResponseCallback<ShareData>() {
            @Override
            public void onResponse(ShareData item) {
                // The callback can arrive after the screen has closed; rendering is skipped in
                // that case, and also for a null payload.
                if (isFinishing()) return;
                if (item != null) {
                    showShareData(item);
                }
            }

            @Override
            public void onAsyncResponse(ShareData item) {

            }

            @Override
            public void onFailure(String errorCode, String message) {
                ToastHelper.showShortText(message);
            }
        });
    }

    private void showShareData(final ShareData item) {
        RequestCreator creator = Picasso.get()
                .load(item.getQrcode());
        creator.error(R.drawable.q4);
        // RGB_565 stores 2 bytes per pixel instead of 4, which halves the memory the decoded code
        // image takes.
        creator.config(Bitmap.Config.RGB_565);
        creator.into(imgCode);
        // Concatenating with "" makes the argument a String, so setText shows the value as text
        // even if the getter returns a number.
        tvNum.setText(item.getInviteNum() + "");
        tvMoney.setText(("已累计奖励金额\n" + item.getAllShareMoney() + ""));
        // The handlers are attached only here, so taps before the share info arrives do nothing.
        tvSave.setOnClickListener(v -> {
            // Until the code has loaded, the view holds no bitmap (or the error drawable).
            if (imgCode.getDrawable() instanceof BitmapDrawable) {
                FileUtils.saveBitmapToGallery(ShareToMakeMoneyActivity.this, ((BitmapDrawable) imgCode.getDrawable()).getBitmap());
            }
        });
        tvShare.setOnClickListener(v -> {
            // The share image is built from the code URL rather than from the displayed bitmap, so
            // sharing does not depend on what the ImageView currently holds.
            UMImage image = new UMImage(mContext
                    , item.getQrcode());//网络图片
            ShareBoardConfig config = new ShareBoardConfig();
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            config.setTitleVisibility(false);
            config.setMenuItemBackgroundColor(mContext.getResources().getColor(R.color.a5));
            config.setShareboardBackgroundColor(mContext.getResources().getColor(R.color.iu
            ));
            config.setCancelButtonVisibility(false);
            // The cast requires mContext to be an Activity; the board then offers exactly four
            // share targets.
            new ShareAction((Activity) mContext)
                    .withMedia(image)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .open(config);

        });

    }
}
