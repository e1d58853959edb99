/*
 * Profile screen where the current user views and edits their own details. onViewCreate creates
 * the presenter, and showData stores it. showLoading then builds a header (avatar, uid, summary
 * line, moment text), installs the list adapter and click handlers, and asks the presenter to load
 * details for the current uid. showDetail fills the header and hands presenter-built rows to the
 * adapter. Row taps open presenter-supplied editors, while the moment text is edited in a separate
 * screen whose result is sent through updateProfile.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.adapter.UserInfoAdapter;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.HashMap;

public class UserDetailAct extends BaseActivity implements ProfileEditView {
    @Bind(R.id.rz)
    ListView listInfo;
    @Bind(R.id.c0)
    ImageView btnBack;
    @Bind(R.id.qd)
    TextView ivTitle;
    private UserInfoAdapter infoAdapter;
    private ProfileEditActions presenter;
    /**
     * The four header views are found in initHeaderView, and they stay null until showLoading has
     * run, so showDetail depends on that order.
     */
    private TextView tvInfo;
    private TextView tvMoment;
    private CircleImageView imgAvatar;
    private TextView tvUid;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.hn;
    }

    private void updateDetailText(TextView view, String content, int type) {
        // Opens the presenter's city picker for the tapped row's value view.
        presenter.showCityPicker(content, view);
    }

    private void initHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.ho, null);
        tvInfo = (TextView) headerView.findViewById(R.id.aam);
        tvMoment = (TextView) headerView.findViewById(R.id.aan);
        imgAvatar = (CircleImageView) headerView.findViewById(R.id.ld);
        tvUid = (TextView) headerView.findViewById(R.id.aal);
        tvMoment.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, UserEditSignAct.class);
            // Request code 100 is matched in onActivityResult, which also expects result code 101.
            startActivityForResult(intent, 100);
        });
        // Called before setAdapter in showLoading; the header becomes list position 0, so data
        // rows start at position 1.
        listInfo.addHeaderView(headerView);
    }

    private void updateDetailField(TextView view, String content, int type) {
        // type selects which option set the presenter shows; the click handler picks it per row.
        presenter.showOptionPicker(content, view, type);
    }

    @Override
    public void showNicknameError(String errorCode, String errorMsg) {
        ToastHelper.showShortText(errorMsg);
    }

    @Override
    public void showLoading() {
        initHeaderView();
        infoAdapter = new UserInfoAdapter();
        listInfo.setAdapter(infoAdapter);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listInfo.setOnItemClickListener((parent, view, position, id) -> {
            // position 0 is the header view
            if (position == 0) return;
            // Each editor receives the tapped row's value view.
            TextView txtValue = (TextView) view.findViewById(R.id.aar);
            // Positions map to editor types: for example, position 8 calls updateDetailField with
            // type 11, position 10 opens the city picker instead, and position 2 or anything above
            // 12 matches no case and does nothing.
            switch (position) {
                case 1:
                    View dialogView = getLayoutInflater().inflate(R.layout.cm, null);
                    dialogView.findViewById(R.id.jr).setVisibility(View.GONE);
                    MaterialEditText edit = (MaterialEditText) dialogView.findViewById(R.id.jo);
                    presenter.showNicknameDialog(dialogView, "", edit, txtValue);
                    break;
                case 3:
                    updateDetailField(txtValue, "", 3);
                    break;
                case 4:
                    presenter.showBirthdayPicker("", txtValue);
                    break;
                case 5:
                    updateDetailField(txtValue, "", 5);
                    break;
                case 6:
                    updateDetailField(txtValue, "", 6);
                    break;
                case 7:
                    updateDetailField(txtValue, "", 7);
                    break;
                case 8:
                    updateDetailField(txtValue, "", 11);
                    break;
                case 9:
                    updateDetailField(txtValue, "", 12);
                    break;
                case 10:
                    updateDetailText(txtValue, "", 13);
                    break;
                case 11:
                    updateDetailField(txtValue, "", 14);
                    break;
                case 12:
                    updateDetailField(txtValue, "", 15);
                    break;
                default:
                    break;
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        // Loading is requested last, after the adapter and header views that showDetail needs are
        // in place.
        presenter.loadDetail(params);
    }

    @Override
    public void showData(ProfileEditActions presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a sign-edit result (request 100, result 101) that carries an Intent is handled;
        // cancellations and other codes are ignored.
        if (requestCode == 100 && resultCode == 101 && data != null) {
            String content = data.getStringExtra("content");
            // The text is updated locally before the server update returns; onProfileUpdated does
            // nothing, so no refresh follows.
            tvMoment.setText(content + "");
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUser().getUid());
            params.put("moment", content);
            presenter.updateProfile(params);
        }
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        new ProfileEditPresenter(this, mContext);
    }

    @Override
    public void showDetail(OtherDetail detail) {
        // Skips rendering when the screen is closing or no detail came back.
        if (isFinishing()) return;
        if (detail == null) return;
        // An empty avatar URL leaves the header image as it is instead of starting a request.
        if (!TextUtils.isEmpty(detail.getAvatar())) {
            RequestCreator creator = Picasso.get()
                    .load(detail.getAvatar());
            creator.config(Bitmap.Config.RGB_565);
            creator.error(R.drawable.t8);
            creator.into(imgAvatar);
        }
        ivTitle.setText(detail.getNickname());
        tvUid.setText(detail.getUid() + "");
        tvInfo.setText(((detail.getGender().equals("1") ? "" : "") + "," + detail.getAge() + "") +
                detail.getProvince() + "-" + detail.getCity());
        tvMoment.setText(detail != null ? detail.getMoment() : "");
        // The rows come from the presenter, and their order must match the position switch in the
        // item click handler.
        infoAdapter.setData(presenter.buildDetailItems(detail));
    }

    @Override
    public void showDetailError(String errorCode, String errorMsg) {

    }

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void showUpdateError(String errorCode, String errorMsg) {
    }
}
