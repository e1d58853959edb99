/*
 * Collects a report's fields through setters and initParam, checks them in submit, then uploads
 * the proof images one at a time and posts everything with their URLs to the complaint endpoint.
 * initParam must come before submit, because send reads the reported user's id, origin and family
 * id from the form. The checks run before any progress is shown, so a rejected submission only
 * shows a toast. A failed upload ends the progress and sends nothing. A successful post shows a
 * toast and closes the screen through finishWithResult.
 */
package com.dordabex.report;

import android.text.TextUtils;

import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UploadP;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A report about a user (or a family, when opened from one): a reason, an explanation, a phone to
 * reach the reporter, pictures as proof, and whether to block the user as well. The pictures are
 * uploaded first, then the report is sent with their addresses.
 */
public class ReportPresenter extends BasePresenter {
    private final ReportView view;
    private final List<LocalMedia> images = new ArrayList<>();
    private UserForm userForm;
    /**
     * This starts empty, so submit refuses the report until a reason is set.
     */
    private String reportType = "";
    /**
     * This stays 0 unless set, and is sent as text in select_type.
     */
    private int selectType;
    /**
     * An empty phone skips the format check and is sent empty.
     */
    private String phone = "";

    public ReportPresenter(ReportView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void initParam(UserForm userForm) {
        this.userForm = userForm;
    }

    /** The reason: "1" advertising, "2" fraud, "3" other, "4" pornography or violence, "5" a minor. */
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /** What the proof is (4: pictures). */
    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public int getMaxImageCount() {
        // ReportImageAdapter caps its cells at this, so with four images no add cell shows.
        return 4;
    }

    /** Sends the report; black is 1 to block the user too. */
    public void submit(String explain, int black) {
        if (TextUtils.isEmpty(reportType)) {
            view.showToast(getString(R.string.report_choose_reason));
            return;
        }
        // A phone, when given, must be 11 digits starting with 1: "12345678901" passes, while
        // "1234567890" (ten digits) and "22345678901" fail.
        if (!TextUtils.isEmpty(phone) && !phone.matches("1\\d{10}")) {
            view.showToast(getString(R.string.phone_number_length_error));
            return;
        }
        view.showProgress();
        // Each submission gets a fresh URL list, and the upload chain appends to it in image
        // order.
        upload(0, new ArrayList<String>(), explain, black);
    }

    private String getString(int id) {
        // Strings come from the app-wide context in RuntimeData, so this needs no screen context.
        return RuntimeData.getInstance().getContext().getString(id);
    }

    /** Uploads the images from index on, one after another, then sends the report. */
    private void upload(final int index, final List<String> urls, final String explain, final int black) {
        // With no images, the report is sent at once with an empty URL list.
        if (index == images.size()) {
            send(explain, black, urls);
            return;
        }
        LocalMedia image = images.get(index);
        String path = TextUtils.isEmpty(image.getCompressPath()) ? image.getPath() : image.getCompressPath();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("scene", BaseConst.SCENE.COMPLAIN));
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(path), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                if (checkCallbackData(data)) {
                    // The URL is appended before the next upload, which keeps the URLs in image
                    // order.
                    urls.add(data.getUrl());
                    upload(index + 1, urls, explain, black);
                } else {
                    // This stops the chain: the report is not sent, and the URLs gathered so far
                    // are dropped.
                    view.requestDataFinish();
                }
            }
        });
    }

    private void send(String explain, int black, List<String> urls) {
        List<NameValuePair> params = new ArrayList<>();
        // userid is an int converted to text, while family_id goes as the form holds it.
        params.add(new NameValuePair("user_id", String.valueOf(userForm.userid)));
        params.add(new NameValuePair("from", userForm.getFrom()));
        params.add(new NameValuePair("family_id", userForm.family_id));
        params.add(new NameValuePair("type", reportType));
        params.add(new NameValuePair("content", explain));
        params.add(new NameValuePair("mobile", phone));
        params.add(new NameValuePair("select_type", String.valueOf(selectType)));
        // The URLs are joined with commas, so three uploads give "a,b,c" and none give an empty
        // value.
        params.add(new NameValuePair("image_urls", TextUtils.join(",", urls)));
        // black is sent as given, so 1 asks the server to block the user too.
        params.add(new NameValuePair("black", String.valueOf(black)));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FRIENDS_COMPLAIN, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // The progress ends for any answer; only success shows the toast and closes the
                // screen.
                view.requestDataFinish();
                if (checkCallbackData(data)) {
                    view.showToast(getString(R.string.report_success));
                    view.finishWithResult();
                }
            }
        });
    }
}
