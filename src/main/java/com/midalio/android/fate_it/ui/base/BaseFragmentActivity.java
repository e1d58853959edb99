package com.midalio.android.fate_it.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of the older app's screens that host fragments: sets the layout (getLayoutId, or
 * setContentViewLayoutId), binds the views (butterknife) and then calls the set-up hook the
 * subclass overrides (init, initViews, initContent or onViewCreate). selfUid is the activity as a
 * Context.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected Context selfUid;

    protected int getLayoutId() {
        // A subclass must override getLayoutId or setContentViewLayoutId; the default 0 is no
        // layout resource.
        return setContentViewLayoutId();
    }

    protected int setContentViewLayoutId() {
        return 0;
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    protected void onViewCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfUid = this;
        // The hooks run after binding and always in the order init, initViews, initContent,
        // onViewCreate.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init(savedInstanceState);
        initViews(savedInstanceState);
        initContent(savedInstanceState);
        onViewCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
