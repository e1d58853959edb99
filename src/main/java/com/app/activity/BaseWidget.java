package com.app.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.app.iview.IView;
import com.app.widget.CoreWidget;

/**
 * A CoreWidget with the helpers screens' widgets use; it serves as its presenter's view.
 */
public abstract class BaseWidget extends CoreWidget implements IView {

    public BaseWidget(Context context) {
        super(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inflates the layout into this widget. */
    protected void loadLayout(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    /** Closes the screen. */
    public void finish() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        IView view = getWidgetView();
        if (view != null && view != this) {
            view.showProgress();
        }
    }

    @Override
    public void requestDataFinish() {
        IView view = getWidgetView();
        if (view != null && view != this) {
            view.requestDataFinish();
        }
    }

    public void setViewOnClick(int id, View.OnClickListener listener) {
        setViewOnClick(findViewById(id), listener);
    }

    public void setViewOnClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
