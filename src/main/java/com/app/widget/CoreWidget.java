package com.app.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.activity.BaseActivity;
import com.app.iview.IView;
import com.app.presenter.BasePresenter;

/**
 * The content of a screen, placed in the screen's layout. start() builds it: presenter, views,
 * their actions, then onAfterCreate. The screen passes on its lifecycle.
 */
public abstract class CoreWidget extends FrameLayout {
    protected BaseActivity mActivity;
    private IView widgetView;

    public CoreWidget(Context context) {
        super(context);
    }

    public CoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(BaseActivity activity) {
        mActivity = activity;
        start();
    }

    /** Builds the widget in the screen whose layout holds it. */
    public void start() {
        // A widget created from a layout finds its screen through its context when start() was
        // called without one.
        if (mActivity == null && getContext() instanceof BaseActivity) {
            mActivity = (BaseActivity) getContext();
        }
        // Runs first so the presenter exists before the content and its actions use it. The return
        // value is ignored, so implementations must keep what they create.
        getPresenter();
        onCreateContent();
        addViewAction();
        onAfterCreate();
    }

    /** The view that shows this widget's progress and messages (default: its screen). */
    public void setWidgetView(IView widgetView) {
        this.widgetView = widgetView;
    }

    protected IView getWidgetView() {
        // Falls back to the screen, which is null before start().
        return widgetView != null ? widgetView : mActivity;
    }

    /**
     * Called first by start(); it should return the same presenter on every call.
     */
    public abstract BasePresenter getPresenter();

    protected abstract void onCreateContent();

    protected void addViewAction() {
    }

    protected void onAfterCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The screen was opened again with this intent. */
    public void onNewIntent(Intent intent) {
    }
}
