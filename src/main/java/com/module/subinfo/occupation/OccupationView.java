package com.module.subinfo.occupation;

import com.app.iview.IView;

/**
 * What OccupationPresenter asks of the job picker.
 */
public interface OccupationView extends IView {
    /** The main job at position was chosen. */
    void refreshMainJobs(int position);

    /**
     * The chosen main job changed, so its jobs are to be shown again.
     */
    void refreshSubJobs();

    /** The job at position of the chosen main job was picked. */
    void selectJob(int position);
}
