/*
 * Builds one row per option the presenter loads and writes each change back through that same
 * presenter. getPresenter() creates the presenter lazily with the subclass's getApi(), and it must
 * have run before onAfterCreate asks it for the options. showOptions fills the container that
 * onCreateContent found, so the layout has to be loaded first. Switch rows save "1" or "0" on each
 * toggle; choice rows open a single-choice dialog and save only a changed value.
 */
package com.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.base.R;
import com.app.iview.SettingOptionsView;
import com.app.model.protocol.SettingOptionsP;
import com.app.presenter.SettingOptionsPresenter;

import java.util.List;

/**
 * A settings screen of the user's options, one row each: a switch, or a title with the value chosen,
 * which a tap lets the user choose again. A change is saved at once. Subclasses name the API of their options.
 */
public abstract class SettingOptionsWidget extends BaseWidget implements SettingOptionsView {
    /**
     * Created once by getPresenter(); shared by loading and by every save made from the rows.
     */
    private SettingOptionsPresenter presenter;
    /**
     * The ll_options LinearLayout of widget_setting_options that holds the rows; null until
     * onCreateContent runs.
     */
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
        // Needs presenter already set by getPresenter(); showOptions is the view method through
        // which the loaded options are put on screen.
        presenter.loadOptions();
    }

    @Override
    public void showOptions(List<SettingOptionsP.Option> options) {
        // Clears earlier rows so a second call replaces the list instead of appending to it; an
        // empty list leaves the screen empty.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final SettingOptionsP.Option option : options) {
            if (option.isSwitch()) {
                Switch row = (Switch) inflater.inflate(R.layout.item_setting_switch, container, false);
                row.setText(option.getTitle());
                // Only the exact value "1" counts as on; any other value, null included, shows the
                // switch off.
                row.setChecked("1".equals(option.getValue()));
                // The listener is attached after setChecked, so setting the initial state does not
                // trigger a save.
                row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Every toggle saves at once, with no check that the value differs; on is
                        // sent as "1", off as "0".
                        presenter.save(option, isChecked ? "1" : "0");
                    }
                });
                container.addView(row);
                // Switch rows are done here; the rest of the loop body builds a choice row.
                continue;
            }
            View row = inflater.inflate(R.layout.item_setting_choices, container, false);
            ((TextView) row.findViewById(R.id.tv_option_title)).setText(option.getTitle());
            final TextView valueText = row.findViewById(R.id.tv_option_value);
            // Shows the title of the choice whose value equals the option's value, or a blank if
            // none matches.
            valueText.setText(choiceTitle(option, option.getValue()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // valueText is handed over so the dialog can update this row's text directly
                    // after a pick.
                    chooseValue(option, valueText);
                }
            });
            container.addView(row);
        }
    }

    /** Asks for one of the option's choices in a dialog; a new one is shown and saved. */
    private void chooseValue(final SettingOptionsP.Option option, final TextView valueText) {
        final List<SettingOptionsP.Choice> choices = option.getChoices();
        String[] titles = new String[choices.size()];
        // Stays -1 when the current value matches no choice, so the dialog opens with no item
        // selected; e.g. values "a", "b", "c" with current "b" give 1, and if several match the
        // last one wins.
        int checked = -1;
        for (int i = 0; i < titles.length; i++) {
            titles[i] = choices.get(i).getTitle();
            if (choices.get(i).getValue().equals(option.getValue())) {
                checked = i;
            }
        }
        new AlertDialog.Builder(getContext()).setTitle(option.getTitle())
                .setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed on any tap, since this single-choice list has no confirm
                        // button.
                        dialog.dismiss();
                        String value = choices.get(which).getValue();
                        // Picking the choice already set neither changes the row's text nor saves.
                        if (!value.equals(option.getValue())) {
                            valueText.setText(choices.get(which).getTitle());
                            presenter.save(option, value);
                        }
                    }
                }).show();
    }

    /**
     * Linear search over the option's choices; the first choice with an equal value gives the
     * title.
     */
    private static String choiceTitle(SettingOptionsP.Option option, String value) {
        for (SettingOptionsP.Choice choice : option.getChoices()) {
            if (choice.getValue().equals(value)) {
                return choice.getTitle();
            }
        }
        // No match, a null value included, yields an empty title rather than null, so setText
        // shows a blank.
        return "";
    }

    @Override
    public SettingOptionsPresenter getPresenter() {
        // Lazy so the presenter exists on the first call, whoever makes it; getApi() is read once,
        // at that moment, so a later change to it has no effect.
        if (presenter == null) {
            presenter = new SettingOptionsPresenter(this, getApi());
        }
        return presenter;
    }
}
