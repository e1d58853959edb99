package com.midalio.android.fate_it.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.midalio.android.fate_it.permission.FragmentPresenter;

/**
 * Base of the older app's screens: sets the layout the subclass names, binds its views
 * (butterknife) and then hands over to onViewCreate. mContext is the activity itself;
 * mPermissionHelper runs code behind runtime permissions.
 */
public abstract class BaseActivity extends FragmentActivity {

    public Context mContext;
    protected FragmentPresenter mPermissionHelper;

    /**
     * Layout resource id passed to setContentView.
     */
    protected abstract int setContentViewLayoutId();

    protected abstract void onViewCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPermissionHelper = new FragmentPresenter(this);
        // Order matters. Views exist only after setContentView, and ButterKnife can bind only
        // existing views. onViewCreate comes last so subclasses see bound fields and
        // mPermissionHelper.
        setContentView(setContentViewLayoutId());
        ButterKnife.bind(this);
        onViewCreate(savedInstanceState);
    }

    /**
     * Runs granted at once when the permissions are held; otherwise asks for them, and the answer
     * comes to onRequestPermissionsResult with requestCode.
     */
    protected void requestPermissions(String[] permissions, int requestCode,
                                      FragmentPresenter.PermissionsGrantedListener granted) {
        mPermissionHelper.requestPermissions(permissions, requestCode, granted);
    }

    @Override
    protected void onDestroy() {
        // Views are unbound on destroy; bound fields are not to be used after this.
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
