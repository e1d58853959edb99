/*
 * Lets the user report another user: they choose one of seven reasons, attach pictures, and
 * submit. Tapping a reason check box sets reportType, which starts at 1. Tapping a grid slot opens
 * the photo picker and remembers the slot in selectedIndex. The picker's callbacks then write the
 * chosen Uri into that slot. On submit, each attached image is read from its file, base64-encoded,
 * joined with commas and posted with both uids and the type. The screen closes after the server
 * replies, whether the post succeeded or failed.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.ReportAdapter;
import com.midalio.android.fate_it.bean.Report;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.photo.ImageOptions;
import com.midalio.android.fate_it.photo.PayCallback2;
import com.midalio.android.fate_it.photo.PhotoPickerHelper;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.NestGridView;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.ImageEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements PayCallback2 so the photo picker can read pickerConfig, start activities and hand
 * back picked Uris. Implements View.OnClickListener so one handler serves all seven reason boxes.
 */
public class ReportActivity extends BaseActivity implements PayCallback2, View.OnClickListener {
    @Bind(R.id.a3u)
    TitleBar titleBar;
    @Bind(R.id.yq)
    CheckBox reportTxt1;
    @Bind(R.id.yr)
    CheckBox reportTxt2;
    @Bind(R.id.ys)
    CheckBox reportTxt3;
    @Bind(R.id.yt)
    CheckBox reportTxt4;
    @Bind(R.id.yu)
    CheckBox reportTxt5;
    @Bind(R.id.yv)
    CheckBox reportTxt6;
    @Bind(R.id.yw)
    CheckBox reportTxt7;

    @Bind(R.id.ip)
    NestGridView gridV;
    @Bind(R.id.yn)
    Button reportBt;
    /**
     * The same list object is created in createReports and handed to the adapter. Its three
     * entries are the image slots.
     */
    private List<Report> reports;
    private ReportAdapter adapter;
    private ImageOptions pickerConfig;
    /**
     * Grid position of the last tapped slot. Both picker callbacks write into this index, so it
     * must still point at that slot when the result arrives.
     */
    private int selectedIndex;
    /**
     * Holds a value from 1 to 7, matching reportTxt1 to reportTxt7. If the user never taps a
     * reason, the post sends 1.
     */
    private int reportType=1;
    /**
     * Read from the "otherUid" extra and sent as "otheruid". It is null if the extra is absent.
     */
    private String otherUid;

    /**
     * Sets the Uri on the slot, then removes the slot and re-inserts it at the same place. It then
     * passes the list to the adapter again so the grid redraws. idx must be 0, 1 or 2.
     */
    private void setReportUri(int idx, Uri uri) {
        Report report = reports.get(idx);
        report.setUri(uri);
        reports.remove(idx);
        reports.add(idx, report);
        adapter.setItems(reports);
    }

    /**
     * Builds three empty slots and also stores them in the field. This is why the grid always
     * shows exactly three image cells.
     */
    private List<Report> createReports() {
        reports = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Report report = new Report();
            reports.add(report);
        }
        return reports;
    }


    @Override
    protected int setContentViewLayoutId() {
        return R.layout.h0;
    }


    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        otherUid=getIntent().getStringExtra("otherUid");
        // The picker is set to skip cropping and the camera, and to compress the picked image.
        pickerConfig = new ImageOptions(this);
        pickerConfig.cropEnabled = false;
        pickerConfig.compressEnabled = true;
        pickerConfig.cameraEnabled = false;








        adapter = new ReportAdapter();
        adapter.setItems(createReports());
        gridV.setAdapter(adapter);
        gridV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIndex = i;
                // Clears the output Uri left by any earlier pick before each new pick intent is
                // built.
                pickerConfig.resetOutputUri();
                Intent intent = PhotoPickerHelper.createPickIntent(pickerConfig);
                // Request code 127. The result comes back through onActivityResult, which passes
                // it to PhotoPickerHelper.
                startActivityForResult(intent, 127);
            }
        });

        reportBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's items, which are the same objects setReportUri updated.
                List<Report> reports=adapter.getData();
                StringBuilder strBuild=new StringBuilder();
                for(Report item:reports){
                    Uri uri=item.getUri();
                    // Empty slots are skipped. With images only in slots 0 and 2, two encoded
                    // strings are appended.
                    if (uri==null)continue;
                    String filePath = FileUtils.getRealPathFromUri(ReportActivity.this, uri);
                    String base64 = ImageEncoder.encodeFile(filePath);
                    strBuild.append(base64);
                    // Leaves a trailing comma. For example, two images A and B give "A,B,".
                    strBuild.append(",");
                }
                // The builder is empty only when no slot has a Uri. In that case a toast asks the
                // user to upload a picture and nothing is posted.
                if(TextUtils.isEmpty(strBuild.toString())){
                    ToastHelper.showShortText("请上传相应图片");
                    return;
                }

                DialogHelper.getInstance().showProgressDialog(mContext,"正在提交，请稍等...");
                HashMap<String,String>params=new HashMap<>();
                params.put("uid", UserManager.getInstance().getUser().getUid());
                params.put("otheruid",otherUid);
                // fileType is always "1". pics carries the comma-joined base64 text built above.
                params.put("fileType","1");
                params.put("type",String.valueOf(reportType));
                params.put("pics",strBuild.toString());
                ApiClient.postAccusation(params, new ResponseCallback<String>() {
                    @Override
                    public void onAsyncResponse(String response) {

                    }

                    @Override
                    public void onResponse(String response) {
                        DialogHelper.getInstance().dismissProgressDialog();
                        ToastHelper.showShortText("官方已经收到您的举报信息，我们会尽快处理");
                        // Both outcomes dismiss the progress dialog and close the screen. After a
                        // failure the user must reopen the screen to retry.
                        finish();
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        DialogHelper.getInstance().dismissProgressDialog();
                        ToastHelper.showShortText("网络发生错误了，请尝试重新提交");
                        finish();
                    }
                });

            }
        });

        // All seven boxes share this activity's onClick, which keeps only one of them checked.
        reportTxt1.setOnClickListener(this);
        reportTxt2.setOnClickListener(this);
        reportTxt3.setOnClickListener(this);
        reportTxt4.setOnClickListener(this);
        reportTxt5.setOnClickListener(this);
        reportTxt6.setOnClickListener(this);
        reportTxt7.setOnClickListener(this);
    }



    /**
     * Forwards the picker's request to the activity's own startActivityForResult.
     */
    @Override
    public void startActivityForResult2(Intent intent, int requestCode){
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onOrderResult(String orderId) {
    }

    @Override
    public ImageOptions getPayRequest() {
        return pickerConfig;
    }

    /**
     * Writes the returned Uri into the slot that was tapped.
     */
    @Override
    public void onRedirect(Uri uri) {
        setReportUri(selectedIndex, uri);
    }



    @Override
    public void onCancel() {

    }

    /**
     * Like onRedirect, stores the Uri in the slot at selectedIndex.
     */
    @Override
    public void onOpenUri(Uri fileUri) {
        setReportUri(selectedIndex, fileUri);
    }

    /**
     * Passes every result to PhotoPickerHelper, with this activity as the callback object.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PhotoPickerHelper.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Unchecks and un-highlights every box first. For example, tapping reportTxt2 after
        // reportTxt1 leaves only reportTxt2 checked with the wv background, and sets reportType to
        // 2.
        resetReportOptions();
        switch (v.getId()){
            case R.id.yq:
                reportTxt1.setChecked(true);
                reportTxt1.setBackgroundResource(R.drawable.wv);
                reportType=1;
                break;
            case R.id.yr:
                reportTxt2.setChecked(true);
                reportTxt2.setBackgroundResource(R.drawable.wv);
                reportType=2;
                break;
            case R.id.ys:
                reportTxt3.setChecked(true);
                reportTxt3.setBackgroundResource(R.drawable.wv);
                reportType=3;
                break;
            case R.id.yt:
                reportTxt4.setChecked(true);
                reportTxt4.setBackgroundResource(R.drawable.wv);
                reportType=4;
                break;
            case R.id.yu:
                reportTxt5.setChecked(true);
                reportTxt5.setBackgroundResource(R.drawable.wv);
                reportType=5;
                break;
            case R.id.yv:
                reportTxt6.setChecked(true);
                reportTxt6.setBackgroundResource(R.drawable.wv);
                reportType=6;
                break;
            case R.id.yw:
                reportTxt7.setChecked(true);
                reportTxt7.setBackgroundResource(R.drawable.wv);
                reportType=7;
                break;
        }

    }

    //将原来的背景给消除

    private void resetReportOptions(){
        // Unchecks all seven boxes and restores their plain R.color.hw background. reportType is
        // not changed here, so the switch in onClick sets the new value.
        reportTxt1.setChecked(false);
        reportTxt2.setChecked(false);
        reportTxt3.setChecked(false);
        reportTxt4.setChecked(false);
        reportTxt5.setChecked(false);
        reportTxt6.setChecked(false);
        reportTxt7.setChecked(false);

        reportTxt1.setBackgroundResource(R.color.hw);
        reportTxt2.setBackgroundResource(R.color.hw);
        reportTxt3.setBackgroundResource(R.color.hw);
        reportTxt4.setBackgroundResource(R.color.hw);
        reportTxt5.setBackgroundResource(R.color.hw);
        reportTxt6.setBackgroundResource(R.color.hw);
        reportTxt7.setBackgroundResource(R.color.hw);


    }

}
