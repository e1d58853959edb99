/*
 * Builds the settings screen. initViews finds the toggles and rows, restores the toggle states
 * from TipPrefs, shows the cache size and routes row clicks through onClick. Notification toggles
 * write boolean flags to PrefsManager and show or hide two dependent rows. Cache clearing deletes
 * two folders on external storage after a confirmation dialog. Account actions go through
 * ApiClient: loadCloseStatus reads a server flag into accountClosed and its toggle,
 * toggleAccountClosed inverts both after the server accepts, and cancelAccount requests deletion.
 * Both the logout dialog and a successful deletion end in logout, which clears local user state
 * and restarts at SplashActivity.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.weltetia.android.push.provider.ChatMessageDao;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.SplashActivity;
import com.midalio.android.fate_it.bean.EventCloseActivity;
import com.midalio.android.fate_it.call.CallInvitationManager;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.chatsession.TipPrefs;
import com.midalio.android.fate_it.dialog.UpdateDialogFragment;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.base.BaseFragmentActivity;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.UserPrivacyActivity;
import com.midalio.android.fate_it.ui.login.UserProtocolActivity;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.UserModifyPwdAct;
import com.midalio.android.fate_it.utils.ChannelUtil;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.PrefsManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initViews registers this activity as the click listener for each row handled in onClick;
 * tvUpdate alone gets its own lambda.
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ToggleButton vibrateToggle;
    private ToggleButton soundToggle;
    private ToggleButton detailToggle;
    private ToggleButton messageToggle;
    private ToggleButton closeAccountToggle;
    /**
     * Package-private rather than private because the generated SettingActivity$$ViewBinder
     * assigns it directly.
     */
    @Bind(R.id.a_s)
    TextView tvUpdate;
    private LinearLayout genderLayout;
    /**
     * Read from the current user in initViews. Only the value "2" makes genderLayout visible, and
     * that row also carries the account-close toggle.
     */
    private String genderId;
    /**
     * Shows the formatted byte total written by refreshCacheSize.
     */
    @Bind(R.id.a13)
    TextView tvCache;
    /**
     * Created on first use by showLogoutDialog and reused afterwards, so its button listeners are
     * attached only once.
     */
    private MaterialDialog logoutDialog = null;
    /**
     * Local copy of the server's close state. loadCloseStatus sets it, toggleAccountClosed inverts
     * it, and it stays false until a status response arrives.
     */
    private boolean accountClosed;

    /**
     * Flips a notification toggle by hand and stores the new value under a key chosen by the
     * button's tag. The tag must parse as an int, since a non-numeric tag throws
     * NumberFormatException. Tags other than 1 to 4 change only the button's background and
     * checked state. Turning a toggle on writes true and turning it off writes false; for example,
     * tag 3 going on stores voiceTip = true.
     */
    private void toggleSetting(ToggleButton button) {
        String viewTag=(String) button.getTag();
        if (!button.isChecked()) {
            button.setBackgroundResource(R.drawable.wy);
            button.setChecked(true);
            switch (Integer.parseInt(viewTag)) {
                case 1:
                    PrefsManager.getInstance().putBoolean2("msgTip", true);
                    // Tag 1 going on hides the two dependent rows, matching what syncToggleStates
                    // does when canShowMsgTip is false.
                    findViewById(R.id.a1e).setVisibility(View.GONE);
                    findViewById(R.id.a1g).setVisibility(View.GONE);
                    break;
                case 2:
                    PrefsManager.getInstance().putBoolean2("snikTip", true);
                    break;
                case 3:
                    PrefsManager.getInstance().putBoolean2("voiceTip", true);
                    break;
                case 4:
                    PrefsManager.getInstance().putBoolean2("exitTip", true);
                    break;
            }
        } else {
            // Clearing the background undoes the drawable set in the checking branch.
            button.setBackgroundDrawable(null);
            button.setChecked(false);
            switch (Integer.parseInt(viewTag)) {
                case 1:
                    PrefsManager.getInstance().putBoolean2("msgTip", false);
                    // Tag 1 going off brings back the two dependent rows and re-reads their
                    // toggles from TipPrefs, so they show the stored values when they reappear.
                    findViewById(R.id.a1e).setVisibility(View.VISIBLE);
                    findViewById(R.id.a1g).setVisibility(View.VISIBLE);
                    detailToggle.setChecked(!TipPrefs.canShowSnikTip());
                    soundToggle.setChecked(!TipPrefs.canShowVoiceTip());
                    break;
                case 2:
                    PrefsManager.getInstance().putBoolean2("snikTip", false);
                    break;
                case 3:
                    PrefsManager.getInstance().putBoolean2("voiceTip", false);
                    break;
                case 4:
                    PrefsManager.getInstance().putBoolean2("exitTip", false);
                    break;
            }
        }
    }

    /**
     * Sets each toggle to the inverse of its TipPrefs check, so a toggle is checked when that tip
     * cannot be shown. It dereferences all four toggles, so it must run after initViews has looked
     * them up.
     */
    private void syncToggleStates() {
        messageToggle.setChecked(!TipPrefs.canShowMsgTip());
        detailToggle.setChecked(!TipPrefs.canShowSnikTip());
        soundToggle.setChecked(!TipPrefs.canShowVoiceTip());
        vibrateToggle.setChecked(!TipPrefs.canShowExitTip());
        // This mirrors toggleSetting's tag-1 branch. There is no else, so otherwise the two rows
        // keep the visibility the layout gives them.
        if (!TipPrefs.canShowMsgTip()) {
            findViewById(R.id.a1e).setVisibility(View.GONE);
            findViewById(R.id.a1g).setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons dismiss the dialog first, before logout finishes this activity. The positive
     * button also clears the user's bind flag before logging out.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new MaterialDialog(this);
            logoutDialog.setTitle("退出登录");
            logoutDialog.setMessage("确定要退出登录么?");
            logoutDialog.setNegativeButton("取消", v -> {
                logoutDialog.dismiss();
            });
            logoutDialog.setPositiveButton("确定", v -> {
                logoutDialog.dismiss();
                UserManager.getInstance().setBind(false);
                logout();
            });
        }
        logoutDialog.show();
    }


    private void startPage(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * The callback adds a toast only when no update exists; when hasUpdate is true, nothing
     * further happens here.
     */
    private void checkUpdate() {
        UpdateDialogFragment.checkUpdate(selfUid,getSupportFragmentManager(), new UpdateDialogFragment.UpdateChoiceListener() {
            @Override
            public void onChoice(boolean hasUpdate) {
                if (!hasUpdate) {
                  ToastHelper.showShortText("已经是最新版了");
                }
            }
        });
    }


    /**
     * Revokes the QQ and WeChat authorisations as two separate calls. Start, completion and cancel
     * are ignored, and only an error reaches the user, as a toast with the throwable's text.
     */
    private void removeOauth() {
        // QQ解除授权
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastHelper.showShortText(throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
        // 微信解除授权
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastHelper.showShortText(throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }

    /**
     * 注销账号
     */
    private void cancelAccount() {
        // The request carries only the current user's uid, so getUser() must not return null here
        // or this line throws.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", UserManager.getInstance().getUser().getUid());
        ApiClient.postDeleteUid(hashMap, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {
            }

            @Override
            public void onResponse(String response) {
                // Only a successful response ends the session. On failure the user stays logged in
                // and sees errMsg.
                logout();
            }

            @Override
            public void onFailure(String response, String errMsg) {
                ToastHelper.showShortText(errMsg);
            }
        });
    }

    /**
     * 清除本地登录数据并回到启动页
     */
    private void logout() {
        ChatManager.getInstance().stopChatService(App.getContext());
        PrefsManager.getInstance().clearUserPrefs();
        PrefsManager.getInstance().clearAppPrefs();
        App.getInstance().setUser(null, false);
        // selfUid is this screen as a Context; the stored chats go with the user.
        ChatMessageDao.cleanupShards(selfUid);
        // Revocation results arrive through listeners, and none of the later steps depend on them.
        removeOauth();
        CallInvitationManager.getInstance().release();
        // Other screens hear of the logout through this EventBus event naming MainActivity.
        // SplashActivity is then started, and finish() removes this screen so Back cannot return
        // to it.
        EventBus.getDefault().post(new EventCloseActivity(MainActivity.class));
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ha;
    }

    /**
     * Base-class setup hook; all view work is delegated to initViews.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * Sums the byte sizes of the tempHeap and PhotoCropper folders under external storage, shows
     * the total in tvCache and returns it. For example, 2048 bytes in one folder and 1024 in the
     * other gives 3072. onClick treats a total of 0 as nothing to clear.
     */
    private long refreshCacheSize() {
        String path = Environment.getExternalStorageDirectory() + "/tempHeap";
        File file = new File(path);
        long fileSize = FileUtils.getFolderSize(file);

        String path2 = Environment.getExternalStorageDirectory() + "/PhotoCropper";
        File file2 = new File(path2);
        long fileSize2 = FileUtils.getFolderSize(file2);
        long length = fileSize + fileSize2;
        tvCache.setText(FileUtils.formatFileSize(length));
        return length;
    }

    @Override
    public void onClick(View v) {
        // Each id handled here had this activity set as its click listener in initViews.
        switch (v.getId()) {
            case R.id.a18:
                toggleSetting(messageToggle);
                break;
            case R.id.a1c:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
            case R.id.a1d:
                startActivity(new Intent(this, UserPrivacyActivity.class));
                break;
            case R.id.a1e:
                toggleSetting(detailToggle);
                break;
            case R.id.a1a:
                toggleSetting(vibrateToggle);
                break;
            case R.id.a1g:
                toggleSetting(soundToggle);
                break;
            case R.id.a10:
                startPage(AboutActivity.class);
                break;
            case R.id.a12: {
                // A total of 0 ends with a toast and no dialog. Otherwise the call has already
                // refreshed the shown size before the user is asked.
                if (refreshCacheSize() == 0) {
                    ToastHelper.showShortText("缓存已清空");
                    return;
                }
                //弹出dialog,确认是否删除缓存
                DialogHelper.getInstance().showActionDialog(this, "是否清除缓存？离线内容及图片均会被清除。", "取消", "确定", new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Both deletes run inside this callback, between showing and dismissing
                        // the progress dialog. refreshCacheSize then re-reads both folders so
                        // tvCache shows what is left.
                        DialogHelper.getInstance().showProgressDialog(selfUid, "正在清除");
                        String path = Environment.getExternalStorageDirectory() + "/tempHeap";
                        File file = new File(path);
                        FileUtils.deleteRecursive(file);

                        //清除裁剪图片缓存
                        String path2 = Environment.getExternalStorageDirectory() + "/PhotoCropper";
                        File file2 = new File(path2);
                        FileUtils.deleteRecursive(file2);
                        DialogHelper.getInstance().dismissProgressDialog();
                        ToastHelper.showShortText("清除成功");
                        refreshCacheSize();
                    }
                });
            }
            break;
            case R.id.a9y: {
                Intent intent= new Intent(this, CustomerChatActivity.class);
                // The uid is put as a long, so the receiving screen has to read it with a long
                // getter; the nickname is a fixed display label.
                intent.putExtra("uid",100000L);
                intent.putExtra("nickname","官方客服");
                startActivity(intent);
            }
            break;
            case R.id.a5i:
                // Channels whose name starts with 'z' delete the account on the server after
                // confirmation. Other channels only record a local request.
                if (ChannelUtil.getChannel().charAt(0) == 'z') {
                    DialogHelper.getInstance().showActionDialog(this, "确定要注销账号吗？注销后你的账号将：\n1.所有信息将永久删除（动态、相册等内容），你的好友无法再与你取得联系; \n 2.绑定手机/QQ/微信/华为账号将会解绑，解绑后可再次注册（注意：注册需满足通用规定，同一手机/微信/QQ/华为账号48小时内只能注册一个账号）;\n3.你的实名信息会解绑，并永久删除。", "取消", "确定注销", new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            cancelAccount();
                        }
                    });
                } else {
                    // Once "submit_clear" is true, every later tap stops at this toast and the
                    // dialog is not shown again.
                    if (PrefsManager.getInstance().getBoolean("submit_clear")) {
                        ToastHelper.showShortText("您已经提交过申请了，待客服审核核实后会联系您哦！");
                        return;
                    }
                    DialogHelper.getInstance().showActionDialog(this, "确定要注销账号吗？为确保该行为为您本人操作，您的申请后续会由客服审核核实后注销，账号注销后您的账号信息和个人资料将会被清除，请您一定要考虑清楚哦！", "取消", "提交申请", new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Confirming stores the flag and shows a toast; this branch sends no
                            // server request.
                            PrefsManager.getInstance().putBoolean2("submit_clear", true);
                            ToastHelper.showShortText("已提交申请");
                        }
                    });
                }
                break;
            case R.id.a17:
                //退出登录,提示用户
                showLogoutDialog();
                break;
            case R.id.a16://意见反馈
                startPage(FeedbackActivity.class);
                break;
            case R.id.a1_:
                //修改密码
                startPage(UserModifyPwdAct.class);
                break;
            // This id is genderLayout, shown only for genderId "2"; tapping it flips the close
            // state on the server.
            case R.id.a14:
                toggleAccountClosed();
                break;
            default:
                break;
        }

    }

    /**
     * Fetches the close flag for the current uid. Failures are ignored, leaving both the toggle
     * and accountClosed unchanged.
     */
    public void loadCloseStatus() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", UserManager.getInstance().getUser().getUid());
        ApiClient.getPhoneStatus(hashMap,new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onFailure(String response, String errMsg) {

            }

            @Override
            public void onResponse(String response) {
                //{"isClose":1}
                try {
                    JSONObject object = new JSONObject(response);
                    // A value of 0 turns the toggle on and sets accountClosed; any other value,
                    // such as the {"isClose":1} sample, turns both off. A missing key or a
                    // non-JSON body throws JSONException, which is only printed.
                    if (object.getInt("isClose") == 0) {
                        closeAccountToggle.setChecked(true);
                        accountClosed=true;
                    } else {
                        closeAccountToggle.setChecked(false);
                        accountClosed=false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The toggles are looked up before syncToggleStates, which reads all four. The status request
     * goes out last, after closeAccountToggle exists for its callback.
     */
    private void initViews() {
        genderId = UserManager.getInstance().getUser().getGenderId();
        messageToggle=(ToggleButton) findViewById(R.id.a19);
        detailToggle=(ToggleButton) findViewById(R.id.a1f);
        soundToggle=(ToggleButton) findViewById(R.id.a1h);
        vibrateToggle=(ToggleButton) findViewById(R.id.a1b);
        closeAccountToggle=(ToggleButton) findViewById(R.id.a15);

        syncToggleStates();
        refreshCacheSize();
        // Click listeners go on the rows rather than on the toggles inside them; toggleSetting
        // flips each toggle by hand.
        findViewById(R.id.a18).setOnClickListener(this);
        findViewById(R.id.a1e).setOnClickListener(this);
        findViewById(R.id.a1g).setOnClickListener(this);
        findViewById(R.id.a1a).setOnClickListener(this);

        findViewById(R.id.a5i).setOnClickListener(this);
        genderLayout=(LinearLayout) findViewById(R.id.a14);
        genderLayout.setOnClickListener(this);
        // For any genderId other than "2" the row keeps its listener but is gone from the screen.
        if ("2".equals(genderId)) {
            genderLayout.setVisibility(View.VISIBLE);
        } else {
            genderLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.a9y).setOnClickListener(this);
        findViewById(R.id.a1_).setOnClickListener(this);

        findViewById(R.id.a16).setOnClickListener(this);
        findViewById(R.id.a1d).setOnClickListener(this);
        findViewById(R.id.a1c).setOnClickListener(this);
        findViewById(R.id.a10).setOnClickListener(this);
        findViewById(R.id.a12).setOnClickListener(this);
        findViewById(R.id.a17).setOnClickListener(this);
        // The update text uses its own lambda instead of going through onClick.
        tvUpdate.setOnClickListener(v -> {
            checkUpdate();
        });
        loadCloseStatus();
    }

    /**
     * Sends only the uid, so the server decides the new state. On success the local flag and the
     * toggle are inverted together, so accountClosed must already match the server for the toggle
     * to show the right state.
     */
    public void toggleAccountClosed() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", UserManager.getInstance().getUser().getUid());
        ApiClient.postSetPhoneStatus(hashMap,new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onFailure(String response, String errMsg) {
                ToastHelper.showShortText(errMsg);
            }

            @Override
            public void onResponse(String response) {
                accountClosed=!accountClosed;
                closeAccountToggle.setChecked(accountClosed);
            }
        });

    }
}
