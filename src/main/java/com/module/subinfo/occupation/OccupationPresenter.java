/*
 * Holds the option data and the index of the chosen main job, and reads the picker's lists from
 * them on each call instead of keeping copies. selectMainJob stores the index and then asks the
 * view to redraw both columns, so the sub-job list the adapter reads next comes from the new main
 * job. A missing option set or missing job lists read as empty lists rather than null.
 */
package com.module.subinfo.occupation;

import com.app.iview.IView;
import com.app.model.protocol.UserOptionP;
import com.app.presenter.BasePresenter;

import java.util.Collections;
import java.util.List;

/**
 * The job picker: main jobs on the left, the jobs of the chosen one on the right.
 */
public class OccupationPresenter extends BasePresenter {
    private final OccupationView view;
    private UserOptionP userOption;
    /**
     * Index into getMainJobs of the chosen main job; it starts at 0, the first main job.
     */
    private int mainIndex;

    public OccupationPresenter(OccupationView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void setUserOption(UserOptionP userOption) {
        this.userOption = userOption;
    }

    public List<UserOptionP.Occupation> getMainJobs() {
        return userOption == null || userOption.getOccupations() == null ? Collections.<UserOptionP.Occupation>emptyList() : userOption.getOccupations();
    }

    public int getMainIndex() {
        return mainIndex;
    }

    public void selectMainJob(int position) {
        mainIndex = position;
        view.refreshMainJobs(position);
        view.refreshSubJobs();
    }

    public List<String> getSubJobs() {
        // An empty main list gives no sub jobs without any indexing; e.g. mainIndex 2 returns the
        // third main job's jobs, or an empty list when that job has none.
        List<String> jobs = getMainJobs().isEmpty() ? null : getMainJobs().get(mainIndex).getJobs();
        return jobs == null ? Collections.<String>emptyList() : jobs;
    }

    /** The job at position of the chosen main job, or null. */
    public String getOccupation(int position) {
        return position >= 0 && position < getSubJobs().size() ? getSubJobs().get(position) : null;
    }
}
