/*
 * A privacy settings panel with three switches that hide the user's charm, gifts and guard info.
 * onCreateContent inflates the layout and finds the switches, and onAfterCreate seeds them from
 * the presenter's user without firing change events. addViewAction then attaches one shared
 * listener that sends each toggle to the matching presenter setter. The presenter can push a
 * switch state back through the set*SwitchChecked methods. getPresenter creates the presenter
 * lazily, and onAfterCreate dereferences it, so it must exist by then.
 */
package com.module.privacysetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.app.activity.BaseWidget;
import com.app.presenter.BasePresenter;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.mysetting.R;

public class PrivacySettingWidget extends BaseWidget implements PrivacySettingView {

    private PrivacySettingPresenter presenter;
    private SwitchButton charmSwitch;
    private SwitchButton giftSwitch;
    private SwitchButton guardSwitch;

    public PrivacySettingWidget(Context context) {
        super(context);
    }

    public PrivacySettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacySettingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_privacy_setting);
        charmSwitch = (SwitchButton) findViewById(R.id.sb_hide_charm);
        giftSwitch = (SwitchButton) findViewById(R.id.sb_hide_gift);
        guardSwitch = (SwitchButton) findViewById(R.id.sb_hide_my_guard);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The NoEvent variant keeps loading the saved state from calling back into the presenter
        // as if the user had toggled.
        charmSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenFraction());
        giftSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenGift());
        guardSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenMyGuard());
    }

    @Override
    protected void addViewAction() {
        // One listener serves all three switches and tells them apart by view id.
        charmSwitch.setOnCheckedChangeListener(checkedListener);
        giftSwitch.setOnCheckedChangeListener(checkedListener);
        guardSwitch.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void onGiftSaved(boolean isChecked) {

    }

    @Override
    public void setGiftSwitchChecked(boolean isChecked){
        // Applies the inverse of the argument without firing the listener, so passing true leaves
        // the switch unchecked.
        giftSwitch.setCheckedImmediatelyNoEvent(!isChecked);
    }

    @Override
    public void onCharmSaved(boolean isChecked) {

    }

    @Override
    public void setCharmSwitchChecked(boolean isChecked){
        charmSwitch.setCheckedImmediatelyNoEvent(!isChecked);
    }

    @Override
    public void onGuardSaved(boolean isChecked) {

    }

    @Override
    public void setGuardSwitchChecked(boolean isChecked){
        guardSwitch.setCheckedImmediatelyNoEvent(!isChecked);
    }

    /**
     * Each id maps to one presenter setter with the new checked state; an unmatched id does
     * nothing.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.sb_hide_charm) {
                presenter.setHideCharm(isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_gift) {
                presenter.setHideGift(isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_my_guard) {
                presenter.setHideMyGuard(isChecked);
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        // Created once on first call; later calls return the same instance.
        if (presenter == null) {
            presenter = new PrivacySettingPresenter(this);
        }
        return presenter;
    }

}
