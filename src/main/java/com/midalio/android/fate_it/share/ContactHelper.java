/*
 * Opens a share board for a web link with a thumbnail through the Umeng social SDK. After a
 * successful share, it posts the current user's uid to the server to claim a coin reward and shows
 * the server's reply as a toast. share() takes the title, description and link from the stored
 * config JSON when there is one, and otherwise uses the app name plus built-in text and link. The
 * build channel decides which platforms appear. Every share() call uses the same listener field,
 * so all shares report through the same toasts.
 */
package com.midalio.android.fate_it.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dordevio.miliao.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.midalio.android.fate_it.bean.CommonConfig;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.ChannelUtil;
import com.midalio.android.fate_it.utils.GsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactHelper {

    /**
     * Used for strings, resources and the thumbnail, and cast to Activity in share(), so it must
     * be an Activity when sharing.
     */
    private Context context;

    public ContactHelper(Context context) {
        this.context = context;
    }


    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Only logs; nothing is shown to the user when a share starts.
            Log.d("111", platform.name() + "开始");

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The reward request below is sent only on success, and it uses the uid of the
            // currently signed-in user.
            ToastHelper.showShortText("分享成功");
            HashMap<String,String> param = new HashMap<>();
            param.put("uid", UserManager.getInstance().getUser().getUid());
            // onAsyncResponse is left empty, so the reply is shown only in onResponse.
            ApiClient.postShareGetCoin(param, new ResponseCallback<String>() {
                @Override
                public void onAsyncResponse(String response) {

                }

                @Override
                public void onResponse(String response) {
                    // If the reply is not JSON or has no "message" key, the parse fails and an
                    // empty toast is shown.
                    String message = "";
                    try {
                        message = new JSONObject(response).getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ToastHelper.showShortText(message);
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    ToastHelper.showShortText(msg);

                }
            });
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The fixed prefix is joined to the throwable's message, which may be "null" when the
            // SDK gives no text.
            ToastHelper.showShortText("失败" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastHelper.showShortText("取消分享");

        }
    };

    public void share() {
        String content;
        String title;
        String share_url;
        // An empty string means no config is stored, and the built-in values below are used.
        String config = UserManager.getInstance().getConfig();
        title = context.getString(R.string.a_name);
        if (!"".equals(config)) {
            // With a config present, its title replaces the app name set just above, and its
            // content and share URL are used as-is.
            CommonConfig commonConfig = GsonUtils.fromJsonType(config, CommonConfig.class);
            title = commonConfig.getTitle();
            content = commonConfig.getContent();
            share_url = commonConfig.getShareUrl();
        } else {
            // Fallback description and link, used only when no config is stored; the title stays
            // the app name.
            content = "一对一视频互动娱乐平台，1分钟找到附近美女，8分钟告别单身寂寞！找对象，同城约会，附近美女聊天，恋爱约会，在线交友，一键Get，女神变女友不是段子！";
            share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.dordevio.miliao";
        }

        UMImage thumb = new UMImage(context, R.drawable.ic_launcher);

        UMWeb web = new UMWeb(share_url);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(content);//描述
        ShareBoardConfig smc = new ShareBoardConfig();
        smc.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        smc.setTitleVisibility(false);

        smc.setTitleText("分享可得随机数量的Y币");
        smc.setMenuItemBackgroundColor(context.getResources().getColor(R.color.a5));
        smc.setShareboardBackgroundColor(context.getResources().getColor(R.color.iu));
        smc.setCancelButtonVisibility(false);
        // Channels whose name starts with "p" offer only WEIXIN and WEIXIN_CIRCLE. All other
        // channels also offer QQ and QZONE. Both branches use the same media, listener and board
        // style.
        if (ChannelUtil.getChannel().startsWith("p")) {
            new ShareAction((Activity) context).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).open(smc);
        } else {
            new ShareAction((Activity) context).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(shareListener).open(smc);
        }

    }
}
