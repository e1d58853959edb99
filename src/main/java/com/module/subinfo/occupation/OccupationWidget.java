/*
 * Shows a two-list occupation picker, a main list and a sub list, both fed by the presenter, and
 * returns the chosen occupation to the hosting activity. onAfterCreate takes the UserOptionP
 * stored in the app controller's temp data under "edituser_occupation_tmp", gives it to the
 * presenter, and only then builds both adapters around that presenter, so the adapters read data
 * the presenter already holds. The presenter calls refreshMainJobs, refreshSubJobs and selectJob
 * as the user picks entries. If no options are stored, the widget finishes without building either
 * list.
 */
package com.module.subinfo.occupation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;
import com.app.presenter.BasePresenter;
import com.module.editinfo.R;

public class OccupationWidget extends BaseWidget implements OccupationView {

    private OccupationPresenter presenter;
    private RecyclerView mainJobList;
    private RecyclerView subJobList;
    private OccupationMainJobAdapter mainJobAdapter;
    private OccupationSubJobAdapter subJobAdapter;

    public OccupationWidget(Context context) {
        super(context);
    }

    public OccupationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OccupationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_occupation);
        mainJobList = findViewById(R.id.recyclerview_mainjob);
        mainJobList.setLayoutManager(new LinearLayoutManager(getContext()));
        subJobList = findViewById(R.id.recyclerview_subjob);
        subJobList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The presenter is used here without a null check, so getPresenter must already have
        // created it before this step runs.
        UserOptionP userOption = (UserOptionP) presenter.getAppController().getTempData("edituser_occupation_tmp", true);
        // With no options there is nothing to show; returning right after finish leaves both
        // adapters null, which the refresh methods check for.
        if (userOption == null) {
            finish();
            return;
        }
        presenter.setUserOption(userOption);
        mainJobAdapter = new OccupationMainJobAdapter(presenter);
        mainJobList.setAdapter(mainJobAdapter);
        subJobAdapter = new OccupationSubJobAdapter(presenter);
        subJobList.setAdapter(subJobAdapter);
    }

    @Override
    protected void addViewAction() {

    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new OccupationPresenter(this);
        }
        return presenter;
    }

    @Override
    public void refreshMainJobs(int position) {
        // Redraws the whole main list; the null check covers calls made when onAfterCreate ended
        // early and no adapter was built.
        if(mainJobAdapter != null) {
            mainJobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshSubJobs() {
        if(subJobAdapter != null) {
            subJobAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectJob(int position) {
        // A null or empty occupation from the presenter sets no result, so only a real pick is
        // returned.
        String occupation = presenter.getOccupation(position);
        if(!TextUtils.isEmpty(occupation)) {
            mActivity.setResult(occupation);
        }
    }
}
