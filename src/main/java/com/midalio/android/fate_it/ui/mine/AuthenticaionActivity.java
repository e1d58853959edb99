/*
 * Runs a verification form in which the user enters a name, ID number, bank, card number and
 * account region, attaches three photos, and sends everything in one request. Tapping a photo tile
 * records the target ImageView and hint in shared fields before a camera or gallery intent starts.
 * onActivityResult then compresses the returned image, and showSelectedPhoto stores the compressed
 * path in the slot recorded earlier. The launch extra "code" decides whether the form is prefilled
 * from the server and whether it is locked. Progress dialogs opened before network calls are
 * closed in the response and failure callbacks.
 */
package com.midalio.android.fate_it.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dordevio.miliao.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.Citys;
import com.midalio.android.fate_it.bean.IdBankInfo;
import com.midalio.android.fate_it.locationlv.Bank;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.BankNameListActivity;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.picker.CityPickerDialog;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.FileUtil;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.IdCardValidator;
import com.midalio.android.fate_it.utils.ImageEncoder;
import com.midalio.android.fate_it.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;
import me.nereo.multi_image_selector.compress.CompressConfig;
import me.nereo.multi_image_selector.compress.CompressListener;
import me.nereo.multi_image_selector.compress.Compressor;
import me.nereo.multi_image_selector.compress.CompressImage;

/**
 * The static limits at the top feed compressImage: 1024 * 100 = 102400 bytes per file and 1080 px
 * per side. They are public, static and not final, so any change to them affects every later
 * compression.
 */
public class AuthenticaionActivity extends BaseActivity {

    /**
     * 上传文件最大100K
     */
    public static int maxImageSize = 1024 * 100;
    /**
     * 上传文件长宽的最大值不能超过1080，单位px
     */
    public static int maxImageDimension = 1080;


    /**
     * The generated ViewBinder fills these fields from the same ids. They are null before binding
     * and after unbind.
     */
    @Bind(R.id.a3q)
    TitleBar titleBar;


    @Bind(R.id.h8)
    EditText etName;
    @Bind(R.id.a5_)
    TextView tvBankName;
    @Bind(R.id.h6)
    TextView etCardAdd;
    @Bind(R.id.hb)
    EditText etIdCard;
    @Bind(R.id.h9)
    EditText etCardNum;
    @Bind(R.id.z6)
    RelativeLayout rlUploadFront;
    @Bind(R.id.z7)
    RelativeLayout rlUploadBack;
    @Bind(R.id.z8)
    RelativeLayout rlUploadHand;

    @Bind(R.id.ac3)
    TextView tvUploadFront;
    @Bind(R.id.ac4)
    TextView tvUploadBack;
    @Bind(R.id.ac5)
    TextView tvUploadHand;

    @Bind(R.id.i6)
    ImageView imgFront;
    @Bind(R.id.bb)
    ImageView imgBack;
    @Bind(R.id.ix)
    ImageView imgHand;
    /**
     * Holds the compressed-image paths, one per slot, where an empty string means no photo has
     * been chosen yet. Only showSelectedPhoto sets them, so photos that loadAuthInfo shows from
     * the server do not count as chosen when submit checks these paths.
     */
    private String frontPhotoPath = "";//压缩过后的图片
    private String backPhotoPath = "";
    private String handPhotoPath = "";
    private Uri frontPhotoUri;
    private Uri backPhotoUri;
    private Uri handPhotoUri;
    private Uri currentPhotoUri;//当前正在上传的图片uri
    /**
     * Set by onClick before the picker opens. showSelectedPhoto compares it by identity with
     * imgFront and imgBack, and treats any other value as the hand-held slot.
     */
    private ImageView currentImageView;

    private TextView currentUploadTip;
    private MaterialDialog photoDialog;
    private Bank selectedBank;

    /**
     * Result code passed to setResult after a successful submission.
     */
    private int resultSuccessCode = 111;


    /**
     * Province list parsed in showCityPicker. cityIndex holds the last position reported by the
     * picker's second column and is read when the pick is confirmed.
     */
    private ArrayList<Citys> cityList = new ArrayList<>();
    int cityIndex;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.bl;
    }

    /**
     * The launch extra "code" picks the mode. With 3, every input is locked and saved data is then
     * loaded. With 4, saved data is loaded but the fields stay editable. With 1, 0 (extra absent)
     * or any other value, the form starts empty.
     */
    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        initView();
        int code = getIntent().getIntExtra("code",0);
        switch (code){
            case 1:
                break;
            case 3:
                disableInputs();
                loadAuthInfo();
                break;
            case 4:
                loadAuthInfo();
                break;
        }
    }

    /**
     * Requests saved data with type "2" for the current user and copies each text value into its
     * field. Each non-empty photo URL is loaded by Picasso in RGB_565, which uses 2 bytes per
     * pixel. All three upload hints are hidden even if some photo URL was empty. A null payload
     * only closes the progress dialog and leaves the form untouched.
     */
    private void loadAuthInfo() {
        DialogHelper.getInstance().showProgressDialog(this, "努力加载中，请稍等...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("type", "2");
        ApiClient.getPassportAuditInfo(params, new ResponseCallback<IdBankInfo>() {
            @Override
            public void onResponse(IdBankInfo data) {
                if (data == null) {
                    DialogHelper.getInstance().dismissProgressDialog();
                    return;
                }
                etName.setText(data.getName());
                tvBankName.setText(data.getBankName());
                etCardNum.setText(data.getBankCardno());
                etCardAdd.setText(data.getBankAddress());
                etIdCard.setText(data.getCardno());

                if (!TextUtils.isEmpty(data.getPositivePhoto())) {
                    RequestCreator creator = Picasso.get().load(data.getPositivePhoto());
                    creator.config(Bitmap.Config.RGB_565).into(imgFront);
                }
                if (!TextUtils.isEmpty(data.getReversePhoto())) {
                    RequestCreator creator = Picasso.get().load(data.getReversePhoto());
                    creator.config(Bitmap.Config.RGB_565).into(imgBack);
                }
                if (!TextUtils.isEmpty(data.getHandheldPhoto())) {
                    RequestCreator creator = Picasso.get().load(data.getHandheldPhoto());
                    creator.config(Bitmap.Config.RGB_565).into(imgHand);
                }
                tvUploadFront.setVisibility(View.GONE);
                tvUploadBack.setVisibility(View.GONE);
                tvUploadHand.setVisibility(View.GONE);

                DialogHelper.getInstance().dismissProgressDialog();

            }

            @Override
            public void onAsyncResponse(IdBankInfo data) {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogHelper.getInstance().dismissProgressDialog();
            }
        });


    }

    public void initView() {
        initTitleBar();
    }

    /**
     * The title bar's right button is the only caller of submit in this class.
     */
    private void initTitleBar() {
        titleBar.setRightBtText("提交");
        titleBar.setRightBtClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

    }
    /**
     * Validates in a fixed order and stops at the first failure with a toast: name, card number,
     * account region, ID number present, ID number valid, bank, then all three photo paths. The
     * progress dialog opens only after every check passes, so a rejected form never leaves it
     * showing; submitAuthInfo's callbacks close it later.
     */
    private void submit(){
        String name = etName.getText().toString().trim();
        String bank = tvBankName.getText().toString().trim();
        String cardNum = etCardNum.getText().toString().trim();
        String cardAdd = etCardAdd.getText().toString().trim();
        String identifAdd = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showShortText("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardNum)) {
            ToastHelper.showShortText("卡号不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardAdd)) {
            ToastHelper.showShortText("开户地不能为空");
            return;
        }
        if (TextUtils.isEmpty(identifAdd)) {
            ToastHelper.showShortText("身份证号不能为空");
            return;
        }
        // a non-empty result is the validation error message
        if (!"".equals(IdCardValidator.validate(identifAdd))) {
            ToastHelper.showShortText(IdCardValidator.validate(identifAdd));
            return;
        }

        if (TextUtils.isEmpty(bank)) {
            ToastHelper.showShortText("开户银行不能为空");
            return;
        }
        // A single unchosen slot is enough to block submission. For example, with front and back
        // chosen but no hand-held photo, the photo toast appears.
        if ("".equals(frontPhotoPath) || "".equals(backPhotoPath) || "".equals(handPhotoPath)) {
            ToastHelper.showShortText("照片不能为空");
            return;
        }

        DialogHelper.getInstance().showProgressDialog(this, "正在提交，请稍等...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        // ImageEncoder turns each compressed file into a request string. The keys, including
        // "handhelPhoto", and type "1" are sent as written.
        params.put("positivePhoto", ImageEncoder.encodeFile(frontPhotoPath));
        params.put("reversePhoto", ImageEncoder.encodeFile(backPhotoPath));
        params.put("handhelPhoto", ImageEncoder.encodeFile(handPhotoPath));
        params.put("bankName", bank);
        params.put("bankAddress", cardAdd);
        params.put("name", name); // 持卡人姓名
        params.put("cardno", identifAdd); // 持卡人身份证号
        params.put("bankCardno", cardNum); // 银行账号
        params.put("type", "1");
        submitAuthInfo(params);
    }
    /**
     * The dialog is stored in photoDialog so that either button can dismiss it before starting the
     * camera or gallery flow. Tapping outside closes it without changing any slot state.
     */
    private void showPhotoPickDialog() {
        final View dialogContentView = View.inflate(this, R.layout.h7, null);

        Button mCameraBtn = (Button) dialogContentView.findViewById(R.id.ju);
        Button mGalleryBtn = (Button) dialogContentView.findViewById(R.id.jq);

        mCameraBtn.setOnClickListener(v -> {
            if (photoDialog != null)
                photoDialog.dismiss();
            takePhoto();
        });

        mGalleryBtn.setOnClickListener(v -> {
            if (photoDialog != null)
                photoDialog.dismiss();
            pickFromGallery();
        });

        MaterialDialog dialog = new MaterialDialog(AuthenticaionActivity.this);
        dialog.setTitle("选择照片");
        dialog.setContentView(dialogContentView);
        dialog.setCanceledOnTouchOutside(true);
        photoDialog = dialog;
        dialog.show();
    }

    private void takePhoto() {
        // Both branches check and request WRITE_EXTERNAL_STORAGE, with
        // request code 101, the same code onActivityResult uses for the bank list.
        if (PermissionUtils.hasPermission(AuthenticaionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to this file URI, and the URI is also kept in
            // currentPhotoUri because onActivityResult does not read the result intent for request
            // 11. If createTempImageUri returns null, currentPhotoUri becomes null and the camera
            // result is then ignored.
            Uri imageUri = createTempImageUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            currentPhotoUri = imageUri;
            startActivityForResult(intent, 11);
        } else {
            requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.db), 101);
        }
    }

    /**
     * Lets any app that returns an openable image respond. The chosen URI comes back in the result
     * intent under request 1101.
     */
    private void pickFromGallery() {
        if (PermissionUtils.hasPermission(AuthenticaionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");//选择图片
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 1101);
        } else {
            requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.db), 101);
        }
    }

    /**
     * When the system says a rationale should be shown, the request waits for the dialog's
     * positive button, and the negative button only closes the dialog. Otherwise the request is
     * sent at once. In both cases the grant result arrives through the permission-result callback,
     * not through onActivityResult.
     */
    private void requestPermissionWithRationale(final String permission, String rationale, final int requestCode) {
        final AuthenticaionActivity activity = AuthenticaionActivity.this;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.da)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.d_, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.d9, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * Builds a file URI of the form <external cache>/tempHeap/<current millis>.jpg. Only the
     * directory is created here, with a single-level mkdir, not the file itself. If external
     * storage is not mounted, it shows a toast and returns null.
     */
    public Uri createTempImageUri() {
        String cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// the app's own cache on the SD card, not shared storage
            cacheDir = getExternalCacheDir().getAbsolutePath() + "/tempHeap";
        } else {
            ToastHelper.showShortText("sdcard不可用");
            return null;
        }
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdir();
        }
        cacheDir = cacheDir + "/" + System.currentTimeMillis() + ".jpg";
        File headImage = new File(cacheDir);
        Log.d("tag", cacheDirFile.getAbsolutePath());
        return Uri.fromFile(headImage);
    }

    /**
     * Dispatches on the request code. For 1101 (gallery) and 11 (camera), the image is compressed
     * only on RESULT_OK. For 101, a Bank is read from the "bankItem" extra whenever data is
     * non-null, whatever the result code. Any other code goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            // The content URI is resolved to a file path because the compressor works on paths.
            String picPath = FileUtils.getRealPathFromUri(this, data.getData());
            compressImage(picPath);
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            if (currentPhotoUri != null) {
                String filePath = FileUtils.getRealPathFromUri(this, currentPhotoUri);
                compressImage(filePath);
            }
        } else if (requestCode == 101) {
            if (data != null) {
                selectedBank = (Bank) data.getSerializableExtra("bankItem");
                tvBankName.setText(selectedBank.getName());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wraps one path in a list and compresses it with the class-wide size and pixel limits. On
     * success, the first result's compressed path goes to showSelectedPhoto, while a null or empty
     * result list changes nothing. The result lands in whichever slot is current when the callback
     * runs.
     */
    private void compressImage(String picPath) {
        CompressConfig.Builder customConfig = new CompressConfig.Builder()
                .setMaxSize(maxImageSize)
                .setMaxPixel(maxImageDimension);
        CompressConfig options = customConfig.create();
        ArrayList<CompressImage> compressList = new ArrayList<>();
        compressList.add(CompressImage.of(picPath));
        new Compressor(options, compressList, new CompressListener() {
            @Override
            public void onSuccess(ArrayList<CompressImage> result) {
                if (result != null && result.size() != 0) {
                    showSelectedPhoto(result.get(0).getCompressPath());
                }
            }

            @Override
            public void onFailed(ArrayList<CompressImage> compressList, String errMsg) {
                ToastHelper.showShortText("图片压缩失败，请重新选择相册图片");
                DialogHelper.getInstance().dismissProgressDialog();
            }
        }).compress();
    }

    /**
     * Ignores empty paths. Otherwise it stores the path in the slot recorded in currentImageView;
     * for example, after a tap on the back tile it sets backPhotoPath. It then loads the file with
     * Picasso, skipping the memory cache for both lookup and storage and falling back to a
     * drawable on error, and hides that slot's upload hint.
     */
    private void showSelectedPhoto(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (currentImageView == imgFront) {
                frontPhotoPath = filePath;
            } else if (currentImageView == imgBack) {
                backPhotoPath = filePath;
            } else {
                handPhotoPath = filePath;
            }
            currentPhotoUri = Uri.fromFile(new File(filePath));
            RequestCreator creator = Picasso.get().load(currentPhotoUri);
            creator.config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).error(R.drawable.t8).into(currentImageView);
            currentUploadTip.setVisibility(View.GONE);
        }
    }

    /**
     * Each photo tile records its ImageView and hint before the picker opens, so the asynchronous
     * result later lands in that slot. The bank field opens BankNameListActivity under request
     * 101, and the region field opens the city picker.
     */
    @OnClick({R.id.z6, R.id.z7, R.id.z8, R.id.a5_, R.id.h6})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.z6:
                currentPhotoUri = frontPhotoUri;
                currentImageView = imgFront;
                currentUploadTip = tvUploadFront;
                showPhotoPickDialog();
                break;
            case R.id.z7:
                currentPhotoUri = backPhotoUri;
                currentImageView = imgBack;
                currentUploadTip = tvUploadBack;
                showPhotoPickDialog();
                break;
            case R.id.z8:
                currentPhotoUri = handPhotoUri;
                currentImageView = imgHand;
                currentUploadTip = tvUploadHand;
                showPhotoPickDialog();
                break;
            case R.id.a5_:
                Intent intent = new Intent();
                intent.setClass(mContext, BankNameListActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.h6:
                showCityPicker("开户地");
                break;

        }
    }
    /**
     * Reads and parses the province JSON from the raw resource on every call, replacing cityList.
     * Choosing a province fills the second column with its cities. Confirming writes getProvince()
     * + "-" + the name of the city at cityIndex into etCardAdd; for example, the first province
     * with the third city (index 2) gives "<province>-<third city>".
     */
    public void showCityPicker(String title) {
        cityList = GsonUtils.fromJsonType(FileUtil.readRawText(mContext, R.raw.s), new TypeToken<ArrayList<Citys>>() {
        }.getType());

        CityPickerDialog<Citys> cityPickerDialog = new CityPickerDialog<>((Activity) mContext, cityList);
        cityPickerDialog.setCancelable(false);
        cityPickerDialog.setGravity(Gravity.CENTER);
        cityPickerDialog.setSelectedIndex(0);
        cityPickerDialog.setTitleText(title);
        cityPickerDialog.setTextSize(18);
        cityPickerDialog.setCycleDisable(true);


        cityPickerDialog.setOnFirstItemSelectedListener((index, item) -> {
            List<Citys.City> cities = cityList.get(index).getCities();
            cityPickerDialog.setSecondItems(cities);
        });


        // cityIndex is a field, so it keeps its last value across dialogs until the second column
        // reports a new position.
        cityPickerDialog.setOnSecondItemSelectedListener((index, item) -> cityIndex = index);

        cityPickerDialog.setOnPickListener((index, item) -> {
            String time = item.getProvince() + "-" + item.getCities().get(cityIndex).getCity();
            etCardAdd.setText(time);
        });
        cityPickerDialog.show();
    }

    /**
     * Disables the five inputs and the three photo tiles. The title bar's submit button is not
     * touched here.
     */
    private void disableInputs() {
        etName.setEnabled(false);
        etIdCard.setEnabled(false);
        tvBankName.setEnabled(false);
        etCardAdd.setEnabled(false);
        etCardNum.setEnabled(false);
        rlUploadFront.setEnabled(false);
        rlUploadBack.setEnabled(false);
        rlUploadHand.setEnabled(false);
    }

    /**
     * On success, the toast, the dialog dismissal, result code 111 and onBackPressed run in that
     * order, so the caller gets the result as this screen closes. On failure, the server's message
     * is shown and the form stays as it was filled.
     */
    private void submitAuthInfo(HashMap<String, String> params) {
        ApiClient.postPassportAudit(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String data) {
                ToastHelper.showShortText("提交成功");
                DialogHelper.getInstance().dismissProgressDialog();
                setResult(resultSuccessCode);
                onBackPressed();
            }

            @Override
            public void onAsyncResponse(String data) {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastHelper.showShortText(errorMsg);
                DialogHelper.getInstance().dismissProgressDialog();
            }
        });
    }

}
