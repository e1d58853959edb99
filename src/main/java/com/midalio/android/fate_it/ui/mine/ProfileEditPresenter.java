/*
 * Profile-editing presenter that shows picker and input dialogs, turns each choice into a small
 * parameter map keyed by the current user's uid, and posts it through ApiClient.postEditProfile.
 * The view gets the presenter in the constructor; loadDetail fetches the profile and
 * buildDetailItems turns it into display rows. Each picker writes its result into the given
 * TextView and calls updateProfile. A nickname goes through saveNickname first, which checks it on
 * the server and only then calls updateProfile. On success, updateProfile also refreshes the
 * locally stored user.
 */
package com.midalio.android.fate_it.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.Citys;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.bean.OtherDetailItem;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.picker.CityPickerDialog;
import com.midalio.android.fate_it.ui.custom.picker.DatePickerDialog;
import com.midalio.android.fate_it.ui.custom.picker.ListPickerDialog;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.FileUtil;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class ProfileEditPresenter implements ProfileEditActions {

    /**
     * The open nickname dialog; the button listeners read this field when clicked, so it must be
     * assigned before any click can happen.
     */
    private MaterialDialog dialog;
    private Context context;
    private ProfileEditView view;

    /**
     * 城市相关
     */
    private String cityJson;
    /**
     * Replaced by a fresh parse on every showCityPicker call; the province wheel listener indexes
     * into it by the selected province position.
     */
    private ArrayList<Citys> cities = new ArrayList<>();
    /**
     * Index last reported by the city wheel, read by the pick listener to find the chosen city; it
     * starts at 0 and only the city wheel listener changes it.
     */
    int selectedCity;

    /**
     * The view receives this presenter and is put into its loading state at once; nothing is
     * fetched here, so the caller must still call loadDetail.
     */
    public ProfileEditPresenter(ProfileEditView view, Context context) {
        this.context = context;
        this.view = view;
        view.showData(this);
        view.showLoading();
    }

    /**
     * 获取教育水平列表
     * */
    private ArrayList<String> getEducationList() {
        // The order of the resource array matters: showOptionPicker sends the picked position plus
        // one as educationId.
        String[] init_education_arr = context.getResources().getStringArray(R.array.e);
        ArrayList<String> educationList = new ArrayList<>();
        educationList.addAll(Arrays.asList(init_education_arr));
        return educationList;
    }

    /**
     * 获取身高列表
     * */
    private ArrayList<String> getHeightList() {
        ArrayList<String> heightList = new ArrayList<>();
        // Builds 71 entries from 150cm to 220cm inclusive; the display string itself, such as
        // "150cm", is later sent as the height value.
        for (int i = 150; i < 221; i++) {
            heightList.add(i + "cm");
        }
        return heightList;
    }

    /**
     * 获取行业列表
     * */
    private ArrayList<String> getJobList() {
        String[] init_job_arr = context.getResources().getStringArray(R.array.q);
        ArrayList<String> jobList = new ArrayList<>();
        jobList.addAll(Arrays.asList(init_job_arr));
        return jobList;
    }

    /**
     * 获取婚姻状况
     * */
    private ArrayList<String> getMarriageList() {
        ArrayList<String> marriageList = new ArrayList<>();
        // The order here sets the ids sent as marriageId: 未婚 is 1, 离异 is 2, 丧偶 is 3 and 已婚 is 4.
        marriageList.add("未婚");
        marriageList.add("离异");
        marriageList.add("丧偶");
        marriageList.add("已婚");
        return marriageList;
    }

    /**
     * 获取收入列表
     * */
    private ArrayList<String> getIncomeList() {
        String[] init_income_arr = context.getResources().getStringArray(R.array.o);
        ArrayList<String> incomeList = new ArrayList<>();
        incomeList.addAll(Arrays.asList(init_income_arr));
        return incomeList;
    }

    /**
     * 获取体重列表
     * */
    private ArrayList<String> getWeightList() {
        String[] init_weight_arr = context.getResources().getStringArray(R.array.a0);
        ArrayList<String> weightList = new ArrayList<>();
        weightList.addAll(Arrays.asList(init_weight_arr));
        return weightList;
    }

    /**
     * 获取星座列表
     * */
    private ArrayList<String> getConstellationList() {
        String[] init_constellation_arr = context.getResources().getStringArray(R.array.a1);
        ArrayList<String> constellationList = new ArrayList<>();
        constellationList.addAll(Arrays.asList(init_constellation_arr));
        return constellationList;
    }

    /**
     * 地址选择
     */
    @Override
    public void showCityPicker(final String title, final TextView view) {
        // The raw resource is read and parsed into a list of Citys on every call, so the picker
        // always starts from a freshly parsed list.
        cityJson = FileUtil.readRawResource(context, R.raw.s);
        cities = (ArrayList<Citys>) GsonUtils.fromJsonType(cityJson, new TypeToken<ArrayList<Citys>>(){}.getType());

        CityPickerDialog<Citys> dialog = new CityPickerDialog<>((Activity) context, cities);
        dialog.setCancelable(false);
        dialog.setGravity(Gravity.CENTER);
        dialog.setBackgroundColor(Color.TRANSPARENT);
        dialog.setTitleText(title);
        dialog.setTitleTextSize(18);
        dialog.setDividerVisible(true);
        // When the province wheel moves, the second wheel is refilled with that province's cities,
        // taken from the cities field at the same index.
        dialog.setOnProvinceWheelListener((selectCity, citys) -> {
            dialog.setCities(cities.get(selectCity).getCities());
        });
        dialog.setOnCityWheelListener((selectCity, city) -> {
            selectedCity = selectCity;
        });
        dialog.setOnPickListener((selectedProvinces, citys) -> {
            // The province comes from the picker callback, but the city is looked up with
            // selectedCity; for example, a selectedCity of 2 shows the province name, a hyphen and
            // the third city's name.
            view.setText(citys.getProvince() + "-" + citys.getCities().get(selectedCity).getCity());

            // The ids are turned into strings by concatenation because the request parameters are
            // a String map.
            String provinceId = citys.getProvinceID() + "";
            String cityId = citys.getCities().get(selectedCity).getCityID() + "";

            HashMap<String, String> params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUser().getUid());
            params.put("lexProvinceId", provinceId);
            params.put("lexCityId", cityId);

            updateProfile(params);//上传省份，城市id
        });
        dialog.show();
    }

    /**
     * 选择列表
     */
    @Override
    public void showOptionPicker(final String title, final TextView view, final int type) {
        // Stays null for any type code not handled below, and in that case no dialog is shown.
        ListPickerDialog<String> listPickerDialog = null;

        switch (type) {
            // The type codes are shared with the second switch inside the pick listener, and both
            // must list the same cases.
            case 3: // 年龄
                listPickerDialog = new ListPickerDialog<>((Activity) context, getAgeList());
                break;
            case 5: // 身高
                listPickerDialog = new ListPickerDialog<>((Activity) context, getHeightList());
                break;
            case 11: // 学历
                listPickerDialog = new ListPickerDialog<>((Activity) context, getEducationList());
                break;
            case 6: // 收入
                listPickerDialog = new ListPickerDialog<>((Activity) context, getIncomeList());
                break;
            case 7: // 婚姻状况
                listPickerDialog = new ListPickerDialog<>((Activity) context, getMarriageList());
                break;
            case 12: // 职业
                listPickerDialog = new ListPickerDialog<>((Activity) context, getJobList());
                break;
            case 14: // 体重
                listPickerDialog = new ListPickerDialog<>((Activity) context, getWeightList());
                break;
            case 15: // 星座
                listPickerDialog = new ListPickerDialog<>((Activity) context, getConstellationList());
                break;
            default:break;
        }

        if (listPickerDialog != null) {
            listPickerDialog.setOffset(2);
            listPickerDialog.setTitleText(title);
            listPickerDialog.setTitleTextSize(20);
            listPickerDialog.setContentPadding(30, 0);
            listPickerDialog.setDividerVisible(true);
            listPickerDialog.setOnItemPickListener((ListPickerDialog.OnSelectListener<String>) (selectedIndex, value) -> {
                // Positions are sent one-based; for example, picking the third education entry
                // (index 2) sends educationId "3". Age, height and weight send the display string
                // instead.
                int id = selectedIndex + 1;

                HashMap<String, String> params = new HashMap<>();
                params.put("uid", UserManager.getInstance().getUser().getUid());

                switch (type) {
                    case 3:
                        params.put("age", value);
                        break;
                    case 5:
                        params.put("height", value);
                        break;
                    case 11:
                        params.put("educationId", id + "");
                        break;
                    case 6:
                        params.put("incomeId", id + "");
                        break;
                    case 7:
                        params.put("marriageId", id + "");
                        break;
                    case 12:
                        params.put("jobId", id + "");
                        break;
                    case 14:
                        params.put("weight", value);
                        break;
                    case 15:
                        params.put("constellationId", id + "");
                        break;
                    default:break;
                }
                // The TextView is updated right after the request is issued, not when the response
                // arrives, so it shows the new value even if the update fails.
                updateProfile(params);
                view.setText(value);
            });
            listPickerDialog.show();
        }
    }

    /**
     * 生日选择器
     * */
    @Override
    public void showBirthdayPicker(String title, final TextView view) {
        DatePickerDialog dialog = new DatePickerDialog((Activity) context);
        dialog.setCancelable(true);
        dialog.setTopLineVisible(true);
        dialog.setTopPadding(ViewUtils.dpToPx(context, 10));
        // Dates are limited to 1970-6-6 through 2010-6-6, and the wheel opens on 1990-6-6.
        dialog.setRangeEnd(2010, 6, 6);
        dialog.setRangeStart(1970, 6, 6);
        dialog.setSelectedItem(1990, 6, 6);

        dialog.setLabelVisible(false);

        dialog.setTitleText("生日");
        dialog.setTitleTextSize(20);
        dialog.setOnDatePickListener((DatePickerDialog.DateSetListener) (year, month, day) -> {
            // The parts are joined with hyphens exactly as the picker reports them, and the same
            // string is both shown and sent as birthday.
            String birthday = year + "-" + month + "-" +day;
            view.setText(birthday);

            HashMap<String, String> params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUser().getUid());
            params.put("birthday", birthday);
            updateProfile(params);
        });
        dialog.show();
    }

    /**
     * 获取用户详细资料（详细和基本的）
     * */
    @Override
    public void loadDetail(HashMap<String, String> params) {
        // Results go only through onResponse and onFailure, which forward them to the view;
        // onAsyncResponse does nothing.
        ApiClient.getPassportUserInfo(params, new ResponseCallback<OtherDetail>() {
            @Override
            public void onAsyncResponse(OtherDetail response) {

            }

            @Override
            public void onResponse(OtherDetail response) {
                view.showDetail(response);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                view.showDetailError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 弹出dialog
     * */
    @Override
    public void showNicknameDialog(View view, String title, final EditText input, final TextView target) {
        // Cleared before the new dialog is built; it is set again just before show, so the
        // listeners below act on this dialog.
        dialog = null;
        MaterialDialog materialDialog = new MaterialDialog(context);
        materialDialog.setTitle(title);
        materialDialog.setContentView(view);
        materialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        materialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = input.getText().toString();
                // Empty input only shows a toast and leaves the dialog open so the user can try
                // again.
                if (TextUtils.isEmpty(nickname)) {
                    ToastHelper.showShortText("数据不能为空，请重新填写");
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("uid", UserManager.getInstance().getUser().getUid());
                    params.put("nickname", nickname);
                    // The target text changes before the server check in saveNickname finishes,
                    // and the dialog closes at once whatever the check returns.
                    target.setText(nickname);
                    saveNickname(params);
                    dialog.dismiss();
                }
            }
        });
        materialDialog.setCanceledOnTouchOutside(true);
        this.dialog = materialDialog;
        this.dialog.show();
    }

    /**
     * 个人资料编辑
     * */
    @Override
    public void updateProfile(final HashMap<String, String> params) {
        // Sends whatever keys the caller put in params. On success, only a nickname key is copied
        // into the locally stored user; other edited fields are not copied before the user is
        // saved with setCurrentUser(..., true) and the view is notified.
        ApiClient.postEditProfile(params, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onResponse(String response) {
                //刷新本地数据
                UserBean userBean = App.getInstance().getUser();
                if (params.containsKey("nickname")) userBean.setUsername(params.get("nickname"));
                App.getInstance().setCurrentUser(userBean, true);
                view.onProfileUpdated();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Error code "101" is reported as an invalid nickname with a toast and never
                // reaches the view; every other code goes to showUpdateError.
                if ("101".equals(errorCode))
                    ToastHelper.showShortText("昵称不合法，请重新填写");
                else
                    view.showUpdateError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 基本及详细资料条目
     */
    @Override
    public List<OtherDetailItem> buildDetailItems(OtherDetail otherDetail) {
        // A null detail still gives all twelve rows, with empty values except gender, which shows
        // "未知". A non-null detail gets unit suffixes, for example an age of 25 becomes "25岁" and a
        // height of 170 becomes "170cm".
        List<OtherDetailItem> otherDetailItemList = new ArrayList<>();

        // The first row of each section carries the section title, and the last row of each
        // section sets the bottom line; reordering rows moves these markers too.
        OtherDetailItem otherDetailItem = new OtherDetailItem();
        otherDetailItem.setTitle("基本资料");
        otherDetailItem.setName("昵称");
        otherDetailItem.setValue(otherDetail == null ? "" : otherDetail.getNickname());
        otherDetailItemList.add(otherDetailItem);

        otherDetailItem = new OtherDetailItem();
        otherDetailItem.setName("性别");
        otherDetailItem.setValue(otherDetail == null ? "未知" : otherDetail.getFormatGender());
        otherDetailItemList.add(otherDetailItem);

        otherDetailItem = new OtherDetailItem();
        otherDetailItem.setName("年龄");
        otherDetailItem.setValue(otherDetail == null ? "" : (otherDetail.getAge() + "岁"));
        otherDetailItemList.add(otherDetailItem);

        otherDetailItem = new OtherDetailItem();
        otherDetailItem.setName("居住地");
        // Province and city are joined with a hyphen, the same format the city picker writes into
        // its TextView.
        otherDetailItem.setValue(otherDetail == null ? "" : (otherDetail.getProvince() + "-" + otherDetail.getCity()));
        otherDetailItemList.add(otherDetailItem);

        otherDetailItem = new OtherDetailItem();
        otherDetailItem.setName("身高");
        otherDetailItem.setValue(otherDetail == null ? "" : (otherDetail.getHeight() + "cm"));
        otherDetailItemList.add(otherDetailItem);

        otherDetailItem = new OtherDetailItem();
        otherDetailItem.setName("月收入");
        otherDetailItem.setValue(otherDetail == null ? "" : otherDetail.getIncome() + "元");
        otherDetailItemList.add(otherDetailItem);

        otherDetailItem = new OtherDetailItem();
        otherDetailItem.setName("婚姻状态");
        otherDetailItem.setValue(otherDetail == null ? "" : otherDetail.getMarry());
        // Closes the basic-info section; the next row opens the detailed section with its own
        // title.
        otherDetailItem.setBottomLine(true);
        otherDetailItemList.add(otherDetailItem);

        otherDetailItem = new OtherDetailItem();
        otherDetailItem.setTitle("详细资料");
        otherDetailItem.setName("学历");
        otherDetailItem.setValue(otherDetail == null ? "" : otherDetail.getEdu());
        otherDetailItemList.add(otherDetailItem);

        otherDetailItem = new OtherDetailItem();
        otherDetailItem.setName("职业");
        otherDetailItem.setValue(otherDetail == null ? "" : otherDetail.getJob());
        otherDetailItemList.add(otherDetailItem);

        otherDetailItem = new OtherDetailItem();
        otherDetailItem.setName("生日");
        otherDetailItem.setValue(otherDetail == null ? "" : otherDetail.getBirthday());
        otherDetailItemList.add(otherDetailItem);

        otherDetailItem = new OtherDetailItem();
        otherDetailItem.setName("体重");
        otherDetailItem.setValue(otherDetail == null ? "" : otherDetail.getWeight() + "(kg)");
        otherDetailItemList.add(otherDetailItem);

        otherDetailItem = new OtherDetailItem();
        otherDetailItem.setName("星座");
        otherDetailItem.setValue(otherDetail == null ? "" : otherDetail.getStar());
        otherDetailItem.setBottomLine(true);
        otherDetailItemList.add(otherDetailItem);

        return otherDetailItemList;
    }

    /**
     * 修改昵称（再次检查昵称）
     */
    public void saveNickname(final HashMap<String, String> params) {
        // Only the nickname is sent to the check endpoint. The full params, uid included, go to
        // updateProfile only if the check succeeds; a failed check goes to showNicknameError and
        // nothing is updated.
        HashMap<String, String> param = new HashMap<>();
        param.put("nickname", params.get("nickname"));
        ApiClient.postCheckNickname(param, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onResponse(String response) {
                updateProfile(params);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                view.showNicknameError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 年龄列表
     * */
    public ArrayList<String> getAgeList() {
        // Builds 43 entries from 18岁 to 60岁 inclusive; the picked string itself, such as "25岁", is
        // sent as age.
        ArrayList<String> ageList = new ArrayList<>();
        for (int i = 18; i < 61; i++) {
            ageList.add(i + "岁");
        }
        return ageList;
    }

}
