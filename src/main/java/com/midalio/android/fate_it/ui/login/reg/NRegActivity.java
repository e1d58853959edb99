/*
 * Hosts the registration steps as fragments in one container, starting on Step2SelfInfoF. A step
 * is looked up by its class-name tag, or created and added once, then switched to by hiding the
 * current step and showing the target. The back icon and the back key walk from Step4VCodeF to
 * Step3TelF to Step2SelfInfoF, and finish the activity from that first step. The static formData
 * map is shared through the class and cleared when the activity is destroyed.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.base.BaseFragmentActivity;

import java.util.HashMap;

public class NRegActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.ba)
    ImageView back;

    /**
     * Static, so it outlives this activity instance; onDestroy clears it so a new registration
     * starts empty.
     */
    public static final HashMap<String, String> formData = new HashMap<>();
    public static final String[] formKeys = {"nickname", "avatar", "age", "genderId", "phone",
            "password", "code"};
    private Fragment currentFragment;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.fi;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        currentFragment = findOrAddFragment(Step2SelfInfoF.class);
        back.setOnClickListener(this);
    }

    /**
     * Using the class name as tag makes repeated calls return the same fragment instead of adding
     * duplicates. newInstance needs a public no-argument constructor. commitAllowingStateLoss lets
     * the commit go ahead even after state has been saved.
     */
    private Fragment findOrAddFragment(Class<?> clazz) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(clazz.getName());

        if (fragment == null) {
            try {
                fragment = (Fragment) clazz.newInstance();
            } catch (Exception e) {

            }

            transaction.add(R.id.hm, fragment, clazz.getName());
        }

        transaction.commitAllowingStateLoss();
        return fragment;
    }


    private void switchFragment(Fragment fragment) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // When the target is already current, it is only shown again.
        if (this.currentFragment != fragment) {
            if (this.currentFragment != null) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                transaction.hide(this.currentFragment);
            }

            if (fragment != null) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.show(fragment);
                this.currentFragment = fragment;
            }
        } else if (fragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.show(fragment);
            this.currentFragment = fragment;
        }

        transaction.commitAllowingStateLoss();
    }

    public void showFragment(Class<?> clazz) {
        Fragment fragment = findOrAddFragment(clazz);
        switchFragment(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to whichever step is currently showing.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A current fragment of any other type makes back do nothing.
        if (currentFragment instanceof Step2SelfInfoF) {
            finish();
        } else if (currentFragment instanceof Step3TelF) {
            showFragment(Step2SelfInfoF.class);
        } else if (currentFragment instanceof Step4VCodeF) {
            showFragment(Step3TelF.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (currentFragment instanceof Step2SelfInfoF) {
            finish();
        } else if (currentFragment instanceof Step3TelF) {
            showFragment(Step2SelfInfoF.class);
        } else if (currentFragment instanceof Step4VCodeF) {
            showFragment(Step3TelF.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (formData != null) formData.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Dropping the saved fragment state keeps a recreated activity from restoring old steps,
        // so onViewCreate adds the first step anew.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }
}
