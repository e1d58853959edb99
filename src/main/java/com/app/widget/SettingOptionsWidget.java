package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.base.R;
import com.app.iview.SettingOptionsView;
import com.app.model.protocol.SettingOptionsP;
import com.app.presenter.SettingOptionsPresenter;

import java.util.List;

/**
 * A settings screen of the user's options, one row each: a switch, or a title over its choices.
 * A change is saved at once. Subclasses name the API of their options.
 */
public abstract class SettingOptionsWidget extends BaseWidget implements SettingOptionsView {
    private SettingOptionsPresenter presenter;
    private LinearLayout container;

    public SettingOptionsWidget(Context context) {
        super(context);
    }

    public SettingOptionsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingOptionsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The path the options are read from and saved to. */
    protected abstract String getApi();

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_setting_options);
        container = findViewById(R.id.ll_options);
    }

    @Override
    protected void onAfterCreate() {
        presenter.loadOptions();
    }

    @Override
    public void showOptions(List<SettingOptionsP.Option> options) {
        container.removeAllViews();
        for (final SettingOptionsP.Option option : options) {
            if (option.isSwitch()) {
                Switch row = (Switch) inflate(getContext(), R.layout.item_setting_switch, null);
                row.setText(option.getTitle());
                row.setChecked("1".equals(option.getValue()));
                row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        presenter.save(option, isChecked ? "1" : "0");
                    }
                });
                container.addView(row);
                continue;
            }
            View row = inflate(getContext(), R.layout.item_setting_choices, null);
            ((TextView) row.findViewById(R.id.tv_option_title)).setText(option.getTitle());
            RadioGroup group = row.findViewById(R.id.rg_option_choices);
            for (SettingOptionsP.Choice choice : option.getChoices()) {
                RadioButton button = new RadioButton(getContext());
                button.setId(View.generateViewId());
                button.setText(choice.getTitle());
                button.setTag(choice.getValue());
                group.addView(button);
                button.setChecked(choice.getValue().equals(option.getValue()));
            }
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    presenter.save(option, (String) group.findViewById(checkedId).getTag());
                }
            });
            container.addView(row);
        }
    }

    @Override
    public SettingOptionsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SettingOptionsPresenter(this, getApi());
        }
        return presenter;
    }
}
