/*
 * Builds the personal-center screen: a ListView whose header shows the profile, VIP state and
 * counters, plus a busy/idle switch and call statistics when genderId is "2", followed by menu
 * rows that open other screens. Data arrives through chained requests. onVisible calls
 * loadMineInfo, whose success stores mineInfo, fills the header and then calls loadBindInfo, which
 * inserts or refreshes extra menu rows from mineInfo's numbers. Avatar editing runs as a
 * permission check, then a pick or a capture, then a crop in the CropIwa activity, and
 * onCropSuccess previews and uploads the result. The busy/idle header fields are bound only when
 * genderId is "2", so every use of them sits behind that check.
 */
package com.midalio.android.fate_it.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordevio.miliao.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.steelkiwi.cropiwa.ICropActivity;
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.MineAdapter;
import com.midalio.android.fate_it.bean.Avatar;
import com.midalio.android.fate_it.bean.BRBindInf;
import com.midalio.android.fate_it.bean.Mine;
import com.midalio.android.fate_it.bean.MineFragmentItem;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.bean.VideoTotal;
import com.midalio.android.fate_it.pay.VipUpdateCallback;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyConcernAct;
import com.midalio.android.fate_it.ui.mine.MyDiamondsActivity;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.ui.mine.ShareToMakeMoneyActivity;
import com.midalio.android.fate_it.ui.mine.UserDetailAct;
import com.midalio.android.fate_it.ui.mine.UserPhotoAct;
import com.midalio.android.fate_it.utils.PermissionUtils;
import com.midalio.android.fate_it.utils.UriUtils;
import com.midalio.android.fate_it.utils.ViewUtils;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.ImageEncoder;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 用户个人中心
 */
public class MineFragment extends LazyFragment implements CropIwaResultReceiver.Listener {

    private ListView listView;
    /**
     * Holds the same list object as menuItems after initListView; loadBindInfo edits that list
     * through getItems() and then calls notifyDataSetChanged.
     */
    private MineAdapter menuAdapter; // 菜单项适配器
    private List<MineFragmentItem> menuItems; // 菜单项
    private TextView tagListText;
    private CircleImageView avatarView; // 头像图标
    private TextView nicknameText; // 用户昵称
    private MaterialDialog photoDialog;
    /**
     * Set just before the capture intent starts and read back in onActivityResult for request code
     * 11, because the camera writes to this URI instead of returning it.
     */
    private Uri cameraImageUri; // 相机获取图片地址
    /**
     * Registered in initListView and unregistered in onDestroy; it delivers crop results to
     * onCropSuccess and onCropFailed with the id 1 passed to setListener.
     */
    private CropIwaResultReceiver cropResultReceiver;
    /**
     * Stays null until the first successful loadMineInfo; the menu click handler refuses every row
     * while it is null, and loadBindInfo reads the coin and money numbers from it.
     */
    private Mine mineInfo;
    private TextView answerCountText;
    /**
     * This and the other busy-status views below are assigned only in initHeaderView's genderId
     * "2" branch, so they remain null for other values.
     */
    private ImageView busyStatusIcon;
    /**
     * Read once in initListView before the header is built; the header layout, the status views
     * and the extra video statistics all branch on it.
     */
    private String genderId;
    private TextView busyStatusText;
    private TextView dialCountText;
    private TextView rateText;
    private TextView uidText;
    private CircleImageView vipBadge;


    private View statusView;
    private View concernView;
    private View giftView;
    private View visitorView;
    private View settingView;
    private Button openVipButton;
    private Button verifyButton;
    /**
     * These four optional rows are created at most once, in loadBindInfo. Keeping references lets
     * later loads update their numbers in place instead of inserting duplicates.
     */
    private MineFragmentItem yCoinItem;
    private MineFragmentItem videoItem;
    private MineFragmentItem walletItem;
    private MineFragmentItem inviteItem;
    private View busyStatusRow;
    /**
     * Starts true and is toggled by onResume and onStop; onCropSuccess ignores results that arrive
     * while it is false.
     */
    private boolean isVisibleToUser = true;
    /**
     * Mirrors the server's busy flag, with 0 meaning idle and any other value busy;
     * updateBusyStatus compares against it to skip requests that would change nothing.
     */
    private int busyState = 0;
    /**
     * Set from each bind-info response and decides whether the wallet, invite and video rows are
     * added.
     */
    private boolean allBound=false;

    /**
     * 初始化菜单栏目
     */
    private List<MineFragmentItem> buildMenuItems() {
        // Replaces the field with a fresh list, so calling this again drops any rows loadBindInfo
        // had inserted into the old list.
        menuItems = new ArrayList<>();
        // Icons are picked by the row's position in the string array, not by its position in the
        // result. The array must therefore have no more than five entries, and a skipped entry
        // still uses up its icon slot.
        int[] icons = {R.drawable.tl,R.drawable.ts, R.drawable.u4, R.drawable.tk,R.drawable.rj};
        String[] items = getResources().getStringArray(R.array.v);
        for (int i = 0; i < items.length; i++) {
            MineFragmentItem mineItem = new MineFragmentItem();
            // The Y-coin row is never built here. loadBindInfo creates it separately and inserts
            // it at index 1 once mineInfo has its number.
            if("剩余Y币".equals(items[i])){
                continue;
            }
            mineItem.setIcon(icons[i]);
            mineItem.setName(items[i]);
            menuItems.add(mineItem);
        }
        return menuItems;
    }

    /**
     * 初始化headerview
     */
    private void initHeaderView() {
        // Inflated with a null root, so the header relies on the ListView to give it layout params
        // when it is added.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.hs, null, false);
        // This view is hidden only for genderId "1"; any other value, including null, leaves it
        // visible.
        headerView.findViewById(R.id.s8).setVisibility("1".equals(genderId) ? View.GONE : View.VISIBLE);
        uidText = (TextView) headerView.findViewById(R.id.abk);
        vipBadge = (CircleImageView) headerView.findViewById(R.id.ns);
        nicknameText = (TextView) headerView.findViewById(R.id.abp);
        ImageView levelIcon = (ImageView) headerView.findViewById(R.id.nr);
        dialCountText = (TextView) headerView.findViewById(R.id.a5d);
        answerCountText = (TextView) headerView.findViewById(R.id.a5b);
        rateText = (TextView) headerView.findViewById(R.id.a5c);
        statusView = headerView.findViewById(R.id.s3);

        // Shows the badge early from the cached VIP value; loadMineInfo later sets it again from
        // the server's level, which takes precedence.
        if(UserManager.getInstance().getVip()!=0){
            vipBadge.setVisibility(View.VISIBLE);
        }

        // The busy/idle row and the call statistics exist only for this value. Every later use of
        // busyStatusText, busyStatusIcon or busyStatusRow depends on this branch having run.
        if ("2".equals(genderId)) {
            busyStatusText = (TextView) headerView.findViewById(R.id.a_d);
            busyStatusIcon = (ImageView) headerView.findViewById(R.id.ni);
            busyStatusRow = headerView.findViewById(R.id.t4);
            busyStatusRow.setVisibility(View.VISIBLE);
            busyStatusRow.setOnClickListener(v -> {
                showStatusDialog();
            });

            loadVideoTotal();
        }
        tagListText = (TextView) headerView.findViewById(R.id.ez);
        settingView = headerView.findViewById(R.id.a0z);
        concernView = headerView.findViewById(R.id.hp);
        giftView = headerView.findViewById(R.id.ih);
        visitorView = headerView.findViewById(R.id.adk);
        TextView concernText = (TextView) headerView.findViewById(R.id.ho);
        TextView giftText = (TextView) headerView.findViewById(R.id.id);
        TextView visitorTet = (TextView) headerView.findViewById(R.id.adj);

        View personInfoView = headerView.findViewById(R.id.j2);
        personInfoView.setOnClickListener(v -> startActivity(new Intent(getActivity(), UserDetailAct.class)));
        settingView.setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingActivity.class)));
        concernView.setOnClickListener(v -> startActivity(new Intent(getActivity(), MyConcernAct.class)));
        giftView.setOnClickListener(v -> startActivity(new Intent(getActivity(), MyGiftActivity.class)));
        visitorView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RecentVisitorActivity1.class);
            intent.putExtra("from", 2);
            startActivity(intent);
        });
        openVipButton = (Button) headerView.findViewById(R.id.adf);
        verifyButton = (Button) headerView.findViewById(R.id.b8);
        openVipButton.setOnClickListener(v -> {
            Intent intent=new Intent(getActivity(), MyYCoinActivity.class);
            intent.putExtra("from",true);
            startActivity(intent);
        });
        verifyButton.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), BRSkilledActivity.class));
        });
        // The header takes list position 0, which is why the item click handler subtracts one
        // before indexing the adapter.
        listView.addHeaderView(headerView);
        avatarView = (CircleImageView) headerView.findViewById(R.id.nq);
        avatarView.setOnClickListener(v -> onAvatarClicked());
    }

    private void initListView(View contentView) {
        // The receiver is registered before the views exist so that a crop result can reach
        // onCropSuccess even if it arrives while the list is still being built.
        cropResultReceiver = new CropIwaResultReceiver();
        cropResultReceiver.setListener(this, 1);
        cropResultReceiver.register(getActivity());
        listView = (ListView) contentView.findViewById(R.id.s2);
        menuAdapter = new MineAdapter();
        // Must be read before initHeaderView, which decides which header parts to show from it.
        genderId = UserManager.getInstance().getUser().getGenderId();
        // Runs before setAdapter so the header is added first, which older ListView
        // implementations require.
        initHeaderView();
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the header, so a tap there gives index -1 and is ignored. For example,
            // position 3 maps to the adapter's third item at index 2.
            int index = position - 1;
            if (index < 0) return;
            String itemName = menuAdapter.getItem(index).getName();
            // Every row waits for mineInfo, including rows that do not read it, so taps before the
            // first successful load only show a network error toast.
            if (mineInfo == null) {
                ToastHelper.showShortText("网络异常，请稍后重试");
                return;
            }
            if (itemName.equals("我的标签")) {
                Intent intent = new Intent();
                intent.putExtra("tagIds", mineInfo.getTagIds());
                intent.setClass(getActivity(), TagActivity.class);
                startActivity(intent);
            } else if (itemName.equals("抢夺记录")) {
                // 该栏目无跳转
            } else if (itemName.equals("我的钱包")) {
                startActivity(new Intent(getActivity(), RedBoxRecordAct.class));
            } else if (itemName.equals("邀请好友得收益")) {
                startActivity(new Intent(getActivity(), ShareToMakeMoneyActivity.class));
            }else if (itemName.equals("剩余Y币")) {
                Intent intent=new Intent(getActivity(), MyYCoinActivity.class);
                intent.putExtra("from",false);
                startActivity(intent);
            }else if (itemName.equals("我的钻石")) {
                startActivity(new Intent(getActivity(), MyDiamondsActivity.class));
            }else if (itemName.equals("我的资料")) {
                startActivity(new Intent(getActivity(), UserDetailAct.class));
            }else if (itemName.equals("黑名单")) {
                startActivity(new Intent(getActivity(), MyBlackListActivity.class));
            }else if (itemName.equals("个人相册")) {
                startActivity(new Intent(getActivity(), UserPhotoAct.class));
            }else if (itemName.equals("我的视频")) {
                startActivity(new Intent(getActivity(), MyVideoListActivity.class));
            }
        });
        buildMenuItems();
        menuAdapter.setItems(menuItems);
    }

    /**
     * 加载用户数据
     */
    private void loadMineInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        ApiClient.getMineInfo(params, new ResponseCallback<Mine>() {
            @Override
            public void onResponse(Mine result) {
                // Drops the response if the fragment is no longer attached, because the view
                // updates below would then touch a detached fragment.
                if (!isAdded() || result == null) return;
                mineInfo = result;
                // The pending state is saved on every response. A value of 2 also clears the
                // cached avatar first, but a non-empty avatar in the same response writes it back
                // just below.
                PrefsManager.getInstance().putInt2("avatarState", result.getAvatarPending());
                // Inside this branch the busy-status views are known to exist. The header's status
                // view is hidden here and shown for every other genderId.
                if ("2".equals(genderId)) {
                    busyState=result.getIsBusy();
                    statusView.setVisibility(View.GONE);
                    busyStatusIcon.setImageResource(busyState==0 ? R.drawable.od : R.drawable.ob);
                    busyStatusText.setText(busyState==0 ? "空闲" : "忙碌");
                } else {
                    statusView.setVisibility(View.VISIBLE);
                }
                if (result.getAvatarPending() == 2) {
                    PrefsManager.getInstance().putString2("avatar", "");
                }
                nicknameText.setText(result.getNickname());
                UserBean userBean = App.getInstance().getUser();
                // The avatar is only replaced when the server sends one, so an empty value keeps
                // whatever image the view already shows. The app-wide user object is updated too
                // when one exists.
                if (!TextUtils.isEmpty(result.getAvatar())) {
                    PrefsManager.getInstance().putString2("avatar", result.getAvatar());
                    if (userBean != null) {
                        userBean.setAvatar(result.getAvatar());
                    }
                    RequestCreator requestCreator = Picasso.get().load(result.getAvatar());
                    requestCreator.config(Bitmap.Config.RGB_565);
                    requestCreator.error(R.drawable.t8);
                    requestCreator.into(avatarView);
                }
                tagListText.setText(result.getTagList());
                uidText.setText("ID: "+result.getUid());
                // An empty level counts as "0". Any other value must be a decimal integer string;
                // for example "3" gives vipLevel 3, which shows the badge and disables the
                // open-VIP button.
                int vipLevel = Integer.parseInt(TextUtils.isEmpty(result.getLevel()) ? "0" : result.getLevel());
                if (vipLevel == 0) {
                    vipBadge.setVisibility(View.INVISIBLE);
                    openVipButton.setEnabled(true);
                    openVipButton.setText("立即开通");
                    openVipButton.setBackground(getResources().getDrawable(R.drawable.c1));
                } else {
                    vipBadge.setVisibility(View.VISIBLE);
                    openVipButton.setEnabled(false);
                    openVipButton.setText("已开通");
                    openVipButton.setBackground(getResources().getDrawable(R.drawable.c2));
                    // Refreshes the cached VIP state; both callbacks are empty, so the result does
                    // not change this screen.
                    UserManager.getInstance().refreshVip(new VipUpdateCallback() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onSucess() {

                        }
                    });
                }
                // Called only after mineInfo is assigned, because loadBindInfo reads the Y-coin
                // and money counts from it.
                loadBindInfo();
            }

            @Override
            public void onAsyncResponse(Mine result) {

            }

            @Override
            public void onFailure(String code, String msg) {

            }
        });
    }

    /**
     * 加载视频信息
     */
    private void loadVideoTotal() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        ApiClient.getVideoTotal(params, new ResponseCallback<VideoTotal>() {
            @Override
            public void onResponse(VideoTotal result) {
                // The result is used without a null check, unlike loadMineInfo; failures only show
                // the server message.
                dialCountText.setText(result.getBoda() + "\n拨打次数");
                answerCountText.setText(result.getJietong() + "\n通话次数");
                // The rate is multiplied by 100 and concatenated as a float. For example, a rate
                // of 0.25 is shown as "25.0%" above the label.
                rateText.setText(result.getRate() * 100.0F + "%\n接通率");
            }

            @Override
            public void onAsyncResponse(VideoTotal result) {

            }

            @Override
            public void onFailure(String code, String msg) {
                ToastHelper.showShortText(msg);
            }
        });
    }

    /**
     * 点击编辑头像
     */
    private void onAvatarClicked() {
        // READ_EXTERNAL_STORAGE is a runtime permission from API 16 on, so older devices go
        // straight to the picker. When the permission is missing it is requested with code 101
        // instead of opening the dialog.
        if ((Build.VERSION.SDK_INT >= 16) && (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.db), 101);
        } else {
            showPhotoPickDialog();
        }
    }

    /**
     * 如果用户拒绝申请，再次提醒请求获取权限
     */
    private void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
        // This returns true only after an earlier denial that did not block future prompts. The
        // explanation dialog then asks again only if the positive button is tapped, and the
        // negative button just closes it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.da).setMessage(rationale).setPositiveButton(R.string.d_, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                }
            }).setNegativeButton(R.string.d9, null).create().show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    /**
     * 更新用户状态
     */
    private void updateBusyStatus(int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getInstance().getUser().getUid());
        // Skips the request when the chosen status is already current, so choosing the current
        // state again sends nothing.
        if (status == busyState) return;
        params.put("status", status + "");
        ApiClient.updateBusyStatus(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String result) {
                // Toggles instead of assigning the requested value. Because the early return
                // guarantees status differs from busyState, both are equal here when busyState is
                // 0 or 1; for example, busyState 0 and status 1 gives 1.
                busyState = busyState==0?1:0;
                busyStatusIcon.setImageResource(busyState==0 ? R.drawable.od : R.drawable.ob);
                busyStatusText.setText(busyState==0 ? "空闲" : "忙碌");
            }

            @Override
            public void onAsyncResponse(String result) {

            }

            @Override
            public void onFailure(String code, String msg) {
                ToastHelper.showShortText(msg);
            }
        });
    }

    /**
     * 更新状态
     */
    private void showStatusDialog() {
        // Inflated with a null root, so the view has no layout params until setContentView
        // attaches it to the dialog window.
        View dialogView = View.inflate(getActivity(), R.layout.h8, null);
        Button freeButton = (Button) dialogView.findViewById(R.id.c9);
        Button busyButton = (Button) dialogView.findViewById(R.id.c3);
        Button cancelButton = (Button) dialogView.findViewById(R.id.c4);

        Dialog picDialog = new Dialog(getActivity(), R.style.ed);
        picDialog.setContentView(dialogView);

        cancelButton.setOnClickListener(v -> picDialog.dismiss());
        freeButton.setOnClickListener(v -> {
            updateBusyStatus(0);
            picDialog.dismiss();

        });
        busyButton.setOnClickListener(v -> {
            updateBusyStatus(1);
            picDialog.dismiss();
        });

        // Read after setContentView because only attaching the view gives it params; cast to
        // margin params so a bottom margin can be set.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        // The dialog spans the screen width minus the pixel value ViewUtils computes for 16dp, and
        // it sits 8dp above the bottom edge through the gravity set below.
        params.width = getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(getActivity(),16.0F);
        params.bottomMargin = ViewUtils.dpToPx(getActivity(),8.0F);
        picDialog.setCanceledOnTouchOutside(true);
        dialogView.setLayoutParams(params);
        picDialog.getWindow().setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        picDialog.getWindow().setWindowAnimations(R.style.ee);  //添加动画
        picDialog.show();
    }

    /**
     * 显示照片选择对话框
     */
    private void showPhotoPickDialog() {
        View dialogView = View.inflate(getActivity(), R.layout.h7, null);
        Button cameraButton = (Button) dialogView.findViewById(R.id.ju);
        Button pickButton = (Button) dialogView.findViewById(R.id.jq);

        // Both buttons close the chooser first; photoDialog is always assigned before show(), so
        // by the time a click happens the null checks pass.
        cameraButton.setOnClickListener(view -> {
            // 直接检测相机权限
            if (photoDialog != null) {
                photoDialog.dismiss();
            }
            openCamera();
        });
        pickButton.setOnClickListener(view -> {
            // 选择照片
            if (photoDialog != null) {
                photoDialog.dismiss();
            }
            pickFromGallery();
        });
        photoDialog = new MaterialDialog(getActivity());
        photoDialog.setTitle("选择照片");
        photoDialog.setContentView(dialogView);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
    }

    /**
     * 唤起相机获取头像图片
     */
    private void openCamera() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Requests camera and storage-write access together under code 102.
        // onRequestPermissionsResult repeats the same capture steps for that code once both grants
        // are confirmed.
        presenter.requestPermissions(permissions, 102, () -> {
            // 声明一个Intent来启动相机获取图片
            Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A new file URI is made on each capture. If storage is not mounted it is null, and
            // onActivityResult then skips cropping.
            cameraImageUri = createImageUri();

            photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            // 开启页面
            startActivityForResult(photoCaptureIntent, 11);
        });
    }

    /**
     * 启动裁剪页面
     */
    private void cropImage(Uri uri) {

        // The crop screen is started without a result code; its output comes back through
        // cropResultReceiver instead of onActivityResult.
        startActivity(ICropActivity.newIntent(getContext(), uri));
    }

    /**
     * 获取相册选择
     */
    private void pickFromGallery() {
        // The gallery path checks write permission rather than read. Without it the fragment
        // requests it under code 9 and does not open the picker, so the user has to tap again.
        if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 获取相册选择
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // Request code 1101 is matched in onActivityResult to send the chosen image to
            // cropping.
            startActivityForResult(Intent.createChooser(intent, "选择头像"), 1101);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
        }
    }

    @Override
    protected void onVisible() {
        // Runs each time the lazy fragment becomes visible, so the profile, menu numbers and bind
        // state are reloaded on every return to this tab.
        loadMineInfo();
        if ("2".equals(genderId)) {
            loadVideoTotal();
        }
    }

    public Uri createImageUri() {
        // Returns null and shows a toast when external storage is not mounted. Otherwise it
        // creates the tempHeap directory if needed and builds a time-stamped .jpg name.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempHeap";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            String tempPath = path + System.currentTimeMillis() + ".jpg";
            File uriFile = new File(tempPath);
            Log.d("tag", file.getAbsolutePath());
            // The file is not created here; the camera app writes to the returned URI.
            return UriUtils.getUriForFile(getActivity(), null, uriFile);
        } else {
            Toast.makeText(getActivity(), "sdcard不可用", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    @Override
    public void onCropSuccess(Uri resultUri, int i) {
        // Id 1 matches the one given to setListener, and results that arrive after onStop are
        // dropped.
        if (i == 1 && isVisibleToUser) {
            String headerPath = FileUtils.getRealPathFromUri(getActivity(), resultUri);
            if (!TextUtils.isEmpty(headerPath)) {
                // The preview loads only when the URI resolves to a file path. Both memory
                // policies skip the memory cache, so an image reused under the same URI is not
                // served stale.
                RequestCreator requestCreator = Picasso.get().load(resultUri);
                requestCreator.config(Bitmap.Config.RGB_565);
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                requestCreator.error(R.drawable.t8);
                requestCreator.into(avatarView);
            }

            // The progress dialog is dismissed in both the success and failure callbacks, so every
            // completed upload closes it.
            DialogHelper.getInstance().showProgressDialog(getActivity(), "正在上传头像，请稍等...");
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUser().getUid());
            params.put("fileType", "1");
            params.put("height", "100");
            params.put("width", "100");
            params.put("size", "5000");
            // The cropped file is sent encoded inline in the "content" parameter next to fixed
            // size fields, rather than as a separate multipart body.
            params.put("content", ImageEncoder.encodeFile(headerPath));
            params.put("type", "1");
            ApiClient.uploadAvatar(params, new ResponseCallback<Avatar>() {
                @Override
                public void onResponse(Avatar result) {
                    // Only the cached avatar URL is updated; the view already shows the local
                    // crop.
                    PrefsManager.getInstance().putString2("avatar", result.getAvatar());
                    ToastHelper.showShortText("头像上传成功");
                    DialogHelper.getInstance().dismissProgressDialog();
                }

                @Override
                public void onAsyncResponse(Avatar result) {

                }

                @Override
                public void onFailure(String code, String msg) {
                    ToastHelper.showShortText("头像上传失败");
                    DialogHelper.getInstance().dismissProgressDialog();
                }
            });
        }
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * 加载绑定信息
     */
    public void loadBindInfo() {
        // Catches exceptions thrown while building or sending the request, such as a null user
        // from App.getInstance(); exceptions inside the callbacks are not caught here.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", App.getInstance().getUser().getUid());
            ApiClient.getBindInfo(params, new ResponseCallback<BRBindInf>() {
                @Override
                public void onResponse(BRBindInf result) {
                    // Same guard as loadMineInfo: callbacks after detach, or an empty result,
                    // leave the menu unchanged.
                    if (!isAdded() || result == null) return;
                    allBound = result.bindedAll();
                    List<MineFragmentItem> itemList= menuAdapter.getItems();
                    // The full row set needs both a complete binding and logLevel 1. Starting from
                    // rows [A,B,C,D], the first pass gives [A,Y,B,W,I,C,D,V], with Y-coin, wallet,
                    // invite and video. Indices 2 and 1 need at least two existing rows.
                    if(allBound&&ApiClient.logLevel==1){


                        if(walletItem==null){
                            walletItem=new MineFragmentItem();
                            walletItem.setIcon(R.drawable.tp);
                            walletItem.setName("我的钱包");
                            walletItem.setNumber(mineInfo.getMymoney()+"");
                            // Inserting by index depends on the order of these steps. The later
                            // insert of the Y-coin row at index 1 shifts the wallet row from 2 to
                            // 3 and the invite row from 3 to 4, so the rows are updated through
                            // their fields below.
                            itemList.add(2, walletItem);
                        }
                        if(inviteItem==null&&ApiClient.logLevel==1){
                            inviteItem=new MineFragmentItem();
                            inviteItem.setIcon(R.drawable.sz);
                            inviteItem.setName("邀请好友得收益");
                            itemList.add(3, inviteItem);
                        }
                        // The video row is appended at the end, so the Y-coin insert at index 1
                        // does not change its place.
                        if(videoItem==null){
                            videoItem=new MineFragmentItem();
                            videoItem.setIcon(R.drawable.tm);
                            videoItem.setName("我的视频");
                            itemList.add( videoItem);
                        }
                        // Existing rows are updated in place, so repeated loads refresh the number
                        // without adding a second Y-coin row.
                        if(yCoinItem==null){
                            yCoinItem=new MineFragmentItem();
                            yCoinItem.setIcon(R.drawable.ts);
                            yCoinItem.setName("剩余Y币");
                            yCoinItem.setNumber(mineInfo.getMyYcoin()+"");
                            itemList.add(1, yCoinItem);
                        }else{
                            yCoinItem.setNumber(mineInfo.getMyYcoin()+"");
                        }
                        // Refreshes the wallet number on every pass, including passes where the
                        // row already existed and was skipped above.
                        walletItem.setNumber(mineInfo.getMymoney()+"");
                    }else{
                        // Without a full binding, only the Y-coin row is handled: it is added when
                        // logLevel is 1, or just refreshed if it already exists. Rows added by an
                        // earlier full-binding pass stay in the list.
                        if (yCoinItem == null&&ApiClient.logLevel==1) {
                            yCoinItem = new MineFragmentItem();
                            yCoinItem.setIcon(R.drawable.ts);
                            yCoinItem.setName("剩余Y币");
                            yCoinItem.setNumber(mineInfo.getMyYcoin() + "");
                            itemList.add(1, yCoinItem);
                        } else if(yCoinItem!=null){
                            yCoinItem.setNumber(  mineInfo.getMyYcoin() + "");
                        }
                    }
                    // One notify covers every insertion and number change above, since they all
                    // edit the adapter's list directly.
                    menuAdapter.notifyDataSetChanged();

                    // Disables the verify button once everything is bound; the shown code never
                    // enables it again.
                    if (result.bindedAll()) {
                        verifyButton.setEnabled(false);
                        verifyButton.setText("已认证");
                        verifyButton.setBackground(getResources().getDrawable(R.drawable.c1));
                    }
                }

                @Override
                public void onAsyncResponse(BRBindInf result) {

                }

                @Override
                public void onFailure(String code, String msg) {
                    ToastHelper.showShortText(msg);
                    // Also closes any progress dialog left open, such as one shown elsewhere
                    // through the shared DialogHelper.
                    DialogHelper.getInstance().dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery returns the chosen URI in the intent. The camera branch below uses the saved
        // cameraImageUri instead, because with EXTRA_OUTPUT the returned intent may carry no data.
        if ((requestCode == 1101) && (resultCode == Activity.RESULT_OK)) {
            Uri imageUri = data.getData(); // 开启裁剪页面
            cropImage(imageUri);
        } else if ((requestCode == 11) && (resultCode == Activity.RESULT_OK)) {
            Uri imageUri = cameraImageUri;
            if (imageUri != null) {
                cropImage(imageUri);
            }
        } else {
            // Other request codes and cancelled results go to the superclass unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call runs first for LazyFragment's own setup; its returned view is discarded
        // in favour of this layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.hr, null);
        initListView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListView so the receiver does not outlive the
        // fragment.
        cropResultReceiver.unregister(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the camera request. The order of the grant results matches the array in
        // openCamera, with CAMERA first and WRITE_EXTERNAL_STORAGE second, and each denial shows
        // its own toast.
        if (requestCode == 102 && grantResults.length >= 2) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShortText("没有调用摄像头的权限，无法拍照");
                return;
            } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShortText("没有SD卡写入权限，无法拍照");
                return;
            }
            // 声明一个Intent来启动相机获取图片
            Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Same steps as the openCamera callback: a new target URI, then the capture intent
            // with code 11.
            cameraImageUri = createImageUri();
            photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            // 开启页面
            startActivityForResult(photoCaptureIntent, 11);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables crop handling whenever the fragment resumes, including after returning from
        // the crop screen.
        isVisibleToUser = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Crop results that arrive while the fragment is stopped are ignored by onCropSuccess.
        isVisibleToUser = false;
    }

    @Override
    public void onCropFailed(Throwable t, int i) {

    }
}
