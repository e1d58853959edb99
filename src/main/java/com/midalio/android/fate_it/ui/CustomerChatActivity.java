/*
 * Runs a one-to-one chat screen with the peer whose id and nickname arrive as the intent extras
 * "uid" and "nickname". On create it registers itself with the ChatManager singleton as a
 * message-sent listener. It fills the list with recent messages behind a locally built welcome
 * message, then fetches an upload address into preferences. Text, album pictures, camera photos
 * and recorded videos are all handed to ChatManager. Messages delivered to onMessageSent are
 * appended only when their uid matches the peer. onDestroy must undo the listener registration and
 * reset the current uid to 0.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.ChatMessageAdapter2;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.ChatMessageResponse;
import com.midalio.android.fate_it.bean.CommonConfig;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.PendingMessage;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.net.request.UploadCallback;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.ChatViewListener;
import com.midalio.android.fate_it.utils.DeviceInfo;
import com.midalio.android.fate_it.utils.DoubleClickListener;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.ImageCompressUtils;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomerChatActivity extends BaseActivity implements ChatViewListener, ChatManager.MessageSentListener {
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell the camera,
     * video-recorder and album results apart; each must stay distinct.
     */
    private static final int TAKE_CAMERA = 11;
    private static final int TAKE_VIDEO = 5;
    private static final int GET_ALBUM = 2;
    /**
     * Peer id from the "uid" extra, 0 when absent; used for every send and to filter incoming
     * messages in onMessageSent.
     */
    private long userId;
    private String nickname;
    private IRecyclerView recyclerView;
    private View sendButton;
    private EditText inputEditText;
    private ChatMessageAdapter2 adapter;
    /**
     * Backing list shared with the adapter; index 0 holds the local welcome message, and appends
     * and scroll targets are based on its size.
     */
    private List<ChatMessage> messages;
    private LinearLayoutManager layoutManager;
    private boolean greetingSent;// 首条消息前是否已上报设备信息
    private View moreButton;
    private View morePanel;
    /**
     * Mirrors morePanel's visibility; only setPanelVisible writes it.
     */
    private boolean panelShown = false;

    private ConstraintLayout rootLayout;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.c2;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra yields 0, which is still passed to ChatManager as the current uid.
        userId = intent.getLongExtra("uid", 0);
        nickname = intent.getStringExtra("nickname");
        // Views are set up before fetchUploadUrl, whose callback only writes preferences and
        // touches no view.
        initViews();
        fetchUploadUrl();
    }

    //监听输入框在键盘展开收缩时的变化
    private void scrollOnKeyboardShow(final View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on every layout pass instead of allocating a new Rect each time.
            private Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // rect.bottom is the position above soft keypad or device button.
                // if keypad is shown, the rect.bottom is smaller than that before.
                int keypadHeight = screenHeight - rect.bottom;
                // Example: a root height of 2000 and a visible bottom of 1200 give 800, so the
                // list is laid out again and scrolled to its end; a navigation bar alone also
                // makes this value positive.
                if (keypadHeight > 0) {
                    rootView.requestLayout();
                    layoutManager.scrollToPosition(messages.size() + 1);
                }
            }
        });
    }

    /**
     * Builds a message that is shown only locally: it is marked as received (send false), uses the
     * fixed uid 100000 and type 1, and is stamped with the current time in seconds, not
     * milliseconds.
     */
    private ChatMessage createWelcomeMessage() {
        String config = UserManager.getInstance().getConfig();
        // An empty config string skips JSON parsing and uses the built-in greeting instead.
        String welcome = "";
        // 从公共配置中获取欢迎语
        if (!"".equals(config)) {
            welcome = ((CommonConfig) GsonUtils.fromJson(config, CommonConfig.class)).getMsg();
        } else {
            welcome = "您好，有什么可以帮到您的？";
        }
        ChatMessage msg = new ChatMessage();
        msg.setUid(100000);
        msg.setSend(false);
        msg.setContent(welcome);
        msg.setMsgType(1);
        msg.setNickName(getString(R.string.a_name) + "官方客服");
        msg.setSendTime(System.currentTimeMillis() / 1000L);
        return msg;
    }

    private void initRecyclerView() {
        // This registration is paired with removeMessageListener in onDestroy.
        ChatManager.getInstance().addMessageListener(this);
        layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads this same list instance, so loadMessages and onMessageSent change
        // messages in place rather than replacing it.
        adapter = new ChatMessageAdapter2(this, messages);
        recyclerView.setIAdapter(adapter);
        loadMessages();
        // rootLayout must already be assigned, which is why initViews looks it up before calling
        // this method.
        scrollOnKeyboardShow(rootLayout);
    }

    private void initViews() {
        // Marks this peer as the one being viewed; onDestroy resets it to 0.
        ChatManager.getInstance().setCurrentUid(userId);
        ChatManager.getInstance().setCurrentUid(userId);
        // Must exist before initRecyclerView builds the adapter over it.
        messages = new ArrayList<>();
        // One listener instance serves the send, more, album, camera and video buttons; it is
        // built on this activity, whose onCheckDoubleClick switches on the view id.
        DoubleClickListener touchListener = new DoubleClickListener(this);
        TitleBar titleBar = findViewById(R.id.a3u);
        rootLayout = findViewById(R.id.fb);
        titleBar.setTitle(nickname);
        recyclerView = findViewById(R.id.er);
        initRecyclerView();

        sendButton = findViewById(R.id.d_);
        inputEditText = findViewById(R.id.gt);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Toggles the two buttons so exactly one shows: empty text shows more, any text
                // shows send. moreButton is assigned further down, which works because no text
                // change fires before initViews returns.
                String content = s.toString();
                sendButton.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                moreButton.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focusing the input closes the more panel, so the panel and the keyboard are not shown
        // together.
        inputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) setPanelVisible(false);
        });
        sendButton.setOnClickListener(touchListener);

        moreButton = findViewById(R.id.by);
        moreButton.setOnClickListener(touchListener);
        // The initial state matches empty input, since onTextChanged has not run yet.
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);

        morePanel = findViewById(R.id.hl);
        findViewById(R.id.t1).setOnClickListener(touchListener);
        findViewById(R.id.sa).setOnClickListener(touchListener);
        findViewById(R.id.t8).setOnClickListener(touchListener);
        // panelShown is still false, so this only hides the panel without touching focus or the
        // keyboard.
        setPanelVisible(false);
    }

    private boolean isPanelShown() {
        return panelShown;
    }

    private void loadMessages() {
        // Replaces the list contents with recent history from ChatManager, then inserts the
        // welcome message at index 0 so it always comes first.
        List<ChatMessage> data = ChatManager.getInstance().loadRecentMessages();
        messages.clear();
        messages.addAll(data);
        messages.add(0, createWelcomeMessage());
        adapter.notifyDataSetChanged();
    }

    private void reportChatStart(String deviceInfo) {
        // Sends the device info with the fixed arguments 1 and 0L; every callback is empty, so
        // success and failure are both ignored.
        ApiClient.postChatMessage(userId, 1, deviceInfo, 0L, new ResponseCallback<ChatMessageResponse>() {
            @Override
            public void onAsyncResponse(ChatMessageResponse asyncResp) {

            }

            @Override
            public void onResponse(ChatMessageResponse resp) {

            }

            @Override
            public void onFailure(String errCode, String errMess) {

            }
        });
    }


    private void sendImage(String path, boolean original) {
        // Progress and success need no UI here; only failure shows a toast, and each callback
        // returns early once the activity is finishing so no toast appears after leaving.
        ChatManager.getInstance().sendImage(userId, path, original, new UploadCallback() {
            @Override
            public void onProgress(PendingMessage pending, double progress) {
                if (isFinishing()) return;
            }

            @Override
            public void onFailure(PendingMessage image, int errorCode, String errorMsg) {
                if (isFinishing()) return;
                ToastHelper.showShortText("图片发送失败 错误：" + errorMsg);
            }

            @Override
            public void onSuccess(PendingMessage image) {
                if (isFinishing()) return;
            }
        });
    }

    private void sendText(String content) {
        // Device info goes out once per activity instance, before the first text; album, camera
        // and video sends do not trigger it.
        if (!greetingSent) {
            reportChatStart(DeviceInfo.buildDeviceInfo(this));
            greetingSent = true;
        }
        ChatManager.getInstance().sendTextMessage(userId, content, new ChatManager.ChatMessageCallback() {
            @Override
            public void onError(ChatMessage sendMessage, int errCode, String errMsg) {
                if (isFinishing()) return;
                ToastHelper.showShortText(TextUtils.isEmpty(errMsg) ? "消息发送失败" : errMsg);
            }

            @Override
            public void onSuccess(ChatMessageResponse resp) {
                if (isFinishing()) return;
                // The input was already cleared before sending; clearing it again and refocusing
                // readies the field for the next message.
                inputEditText.setText("");
                inputEditText.requestFocus();
            }
        });
    }

    private void sendVideo(String videoUri, String thumbPath, int duration) {
        // Only failure is reported, with a toast that includes the error message.
        ChatManager.getInstance().sendVideo(userId, videoUri, thumbPath, duration, new UploadCallback() {
            @Override
            public void onProgress(PendingMessage pending, double progress) {
            }

            @Override
            public void onFailure(PendingMessage video, int errorCode, String errorMsg) {
                if (isFinishing()) return;
                ToastHelper.showShortText("视频发送失败 错误：" + errorMsg);
            }

            @Override
            public void onSuccess(PendingMessage video) {
            }
        });
    }

    private void setPanelVisible(boolean visible) {
        // Showing the panel hides the keyboard from whichever view has focus and clears the
        // input's focus, so tapping the input again fires the focus listener and hides the panel.
        // Both steps run only when the input method service is available. Hiding the panel leaves
        // the keyboard alone.
        panelShown = visible;
        morePanel.setVisibility(panelShown ? View.VISIBLE : View.GONE);
        if (panelShown) {
            View view = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                inputEditText.clearFocus();
            }
        }
    }

    /**
     * Temporary path for a camera shot, or the placeholder path made when picking from the album;
     * onActivityResult reads it and then resets it to null.
     */
    private String cameraPath;

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //调用系统的相机
        // The capture starts only when some app can handle the intent; otherwise a toast reports
        // the failure.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // A millisecond timestamp keeps names apart; this .jpg.tmp file is the camera's raw
            // output, later compressed into a separate .jpg and deleted.
            cameraPath = Environment.getExternalStorageDirectory() + "/com.dordevio.miliao/Imgs/" + System.currentTimeMillis() + ".jpg.tmp";
            File file = new File(cameraPath);
            File parentFile = file.getParentFile();
            // The camera app writes to this file, so its folder must exist first; the result of
            // mkdirs is not checked.
            if (!parentFile.exists()) parentFile.mkdirs();
            Uri outUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri); //将拍取的照片保存到指定URI
            startActivityForResult(intent, TAKE_CAMERA);
        } else {
            ToastHelper.showShortText("相机启动失败");
        }
    }

    private void openVideoRecorder() {
        // Custom capture action whose extras ask for the front camera, clips of 1 to 10 seconds,
        // and output folders for the video and its thumbnail; the result arrives under TAKE_VIDEO.
        Intent intent = new Intent("pjc.action.VIDEO_CAPTURE");
        intent.putExtra("USE_CAMERA_FACING_FRONT", true); // 用前置摄像头
        intent.putExtra("MIN_DURATION", 1); // 录制视频的最小时长（秒）
        intent.putExtra("DURATION_LIMIT", 10); // 录制视频的最大时长（秒）
        intent.putExtra("VIDEO_OUTPUT_DIR", StoragePaths.getVideoPath()); // 录制视频保存目录
        intent.putExtra("VIDEO_THUMBNAIL_OUTPUT_DIR", StoragePaths.getVideoThumbnailPath()); // 录制视频的预览图保存目录
        startActivityForResult(intent, TAKE_VIDEO);
    }

    @Override
    public void onMessageSent(ChatMessage message) {
        // Only messages whose uid matches this peer are appended; others are ignored.
        if (userId == message.getUid()) {
            messages.add(messages.size(), message);
            // The notified position is the inserted index (size - 1).
            adapter.notifyItemInserted(messages.size() - 1);
            // Scrolls to the end of the list so the new row is visible.
            layoutManager.scrollToPosition(messages.size() + 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_ALBUM: { // 相册
                if (resultCode == RESULT_OK) {
                    try {
                        // The picked content URI is turned into a file path; a missing file stops
                        // handling with a toast.
                        String realPathFromUri = FileUtils.getRealPathFromUri(this, data.getData());
                        File file = new File(realPathFromUri);
                        if (!file.exists()) {
                            ToastHelper.showShortText("选择的文件不存在");
                            return;
                        }
                        // The compressed copy keeps the picked file's name inside the app image
                        // folder and is sent as a non-original image.
                        String targetPath = Environment.getExternalStorageDirectory() +
                                "/com.dordevio.miliao/Imgs/" + file.getName();
                        ImageCompressUtils.compressImage(realPathFromUri, targetPath);
                        sendImage(targetPath, false);
                    } catch (Exception e) {

                    }
                }
                // The album flow never writes to the placeholder file, so its path is only
                // forgotten, not deleted.
                cameraPath = null;
            }
            break;
            case TAKE_CAMERA: {
                if (resultCode == RESULT_OK) {
                    try {
                        // The camera's temporary file is compressed into a new timestamped .jpg,
                        // and that copy is what gets sent.
                        String capturePath = Environment.getExternalStorageDirectory() +
                                "/com.dordevio.miliao/Imgs/" + System.currentTimeMillis() + ".jpg";
                        ImageCompressUtils.compressImage(cameraPath, capturePath);
                        sendImage(capturePath, false);
                    } catch (Exception e) {

                    }
                }
                // cameraPath may be null, e.g. when the activity was recreated while the
                // camera was open; there is then no temp file to delete.
                if (cameraPath != null) {
                    File file = new File(cameraPath);
                    if (file.exists()) file.delete();
                }
                cameraPath = null;
            }
            break;
            case TAKE_VIDEO: {
                if (resultCode == RESULT_OK) {
                    // Duration arrives in milliseconds and is truncated to whole seconds, so 9500
                    // gives 9.
                    long duration = data.getLongExtra("VIDEO_DURATION", 0);
                    String previewPath = data.getStringExtra("VIDEO_THUMBNAIL_PATH");
                    String videoUri = data.getData().toString();
                    sendVideo(videoUri, previewPath, (int) (duration / 1000));
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reasserts this peer as current before the default back handling runs.
        ChatManager.getInstance().setCurrentUid(userId);
        super.onBackPressed();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.hc:
                // Scrolls to the newest message.
                layoutManager.scrollToPosition(messages.size() + 1);
                break;
            case R.id.d_:
                // Whitespace-only input counts as empty and is not sent; the text is trimmed, and
                // the field is cleared before the send starts.
                String content = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) return;
                inputEditText.setText("");
                sendText(content);
                break;
            case R.id.ey: // 返回
                finish();
                break;
            case R.id.by: // 更多功能
                setPanelVisible(!isPanelShown());
                break;
            case R.id.t1: // 选相册照片
                setPanelVisible(false);
                // Creates a timestamped placeholder path and its folder and passes it as
                // EXTRA_OUTPUT to the picker; the result handler uses the picked URI instead and
                // discards this path.
                cameraPath = Environment.getExternalStorageDirectory() + "/com.dordevio.miliao/Imgs/"
                        + System.currentTimeMillis() + ".jpg.tmp";
                File file = new File(cameraPath);
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) parentFile.mkdirs();
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Uri outUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
                startActivityForResult(intent, GET_ALBUM);
                break;
            case R.id.sa: // 拍照
                setPanelVisible(false);
                openCamera();
                break;
            case R.id.t8: // 拍视频
                setPanelVisible(false);
                openVideoRecorder();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the flag and the current uid and unregisters, so messages no longer reach this
        // activity once it is gone.
        greetingSent = false;
        ChatManager.getInstance().setCurrentUid(0L);
        ChatManager.getInstance().removeMessageListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is open, the first press of back only closes it and super is not called
        // for that press; repeats from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && isPanelShown()) {
            setPanelVisible(false);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen scrolls to the newest message.
        layoutManager.scrollToPosition(messages.size() + 1);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    public void fetchUploadUrl() {
        // Loads an account and stores its uploader address under "upload_url"; failures are
        // ignored, and the write is skipped when the activity is finishing.
        UserManager.getInstance().loadOtherAccount(new AccountCallback() {
            @Override
            public void onSuccess(Acount acount) {
                if (isFinishing()) return;
                PrefsManager.getInstance().putString2("upload_url", acount.getUploader());
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        }, "");
    }
}
