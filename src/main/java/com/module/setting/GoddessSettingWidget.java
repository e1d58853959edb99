/*
 * A video-dating settings screen with a do-not-disturb switch, the current price and score, and
 * entries to the cover video, rules page and beauty settings. onCreateContent reads the
 * presenter's user to seed the switch, price text and score, and onResume asks the presenter to
 * refresh the user, which returns through refreshScore. Turning the switch on first shows a
 * confirm dialog, while turning it off goes straight to the presenter. Tapping the price row asks
 * the presenter for options, which come back through showPricePicker; a pick is confirmed in
 * confirmPrice before presenter.updateOption, and updateVideoPrice shows the result. An event with
 * code 26 re-syncs the switch from the runtime user.
 */
package com.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;

import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.p2pvideo.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GoddessSettingWidget extends BaseWidget implements GoddessSettingView {
    private SwitchButton disturbSwitch;
    private TextView videoPriceText, scoreText;
    /**
     * True once the disturb dialog's confirm or cancel button has run; the dismiss listener
     * reverts the switch only while it is false.
     */
    private boolean disturbConfirmed = false;
    protected GoddessSettingPresenter presenter;

    public GoddessSettingWidget(Context context) {
        super(context);
    }

    public GoddessSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoddessSettingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_goddess_setting);
        disturbSwitch = (SwitchButton) findViewById(R.id.sb_switch);
        // The presenter must already exist here, since the user is read during inflation.
        User user = presenter.getUser();
        // Status 1 means on and any other value means off; NoEvent keeps the confirm dialog from
        // opening.
        disturbSwitch.setCheckedImmediatelyNoEvent(user.getDisturb_status() == 1);
        videoPriceText = (TextView) findViewById(R.id.tv_video_price_state);
        videoPriceText.setText(user.getVideo_dating_price_text());
        scoreText = (TextView) findViewById(R.id.tv_score);
        scoreText.setText(user.getVideo_dating_score() + "分");
    }

    @Subscribe
    public void onEventMainThread(Integer code) {
        // Only code 26 is handled; the null check covers events that arrive before the switch is
        // found.
        if (code == 26) {
            if (disturbSwitch != null) {
                disturbSwitch.setCheckedImmediatelyNoEvent(BaseRuntimeData.getInstance().getUser()
                        .getDisturb_status() == 1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshUser();
    }

    @Override
    public void refreshScore(User user) {
        if (user == null) {
            return;
        }
        if (scoreText != null) {
            scoreText.setText(user.getVideo_dating_score() + "分");
        }
    }

    @Override
    protected void addViewAction() {
        disturbSwitch.setOnCheckedChangeListener(checkedListener);
        findViewById(R.id.rl_cover_video).setOnClickListener(clickListener);
        findViewById(R.id.rl_video_price).setOnClickListener(clickListener);
        findViewById(R.id.rl_score).setOnClickListener(clickListener);
        findViewById(R.id.rl_beauty_setting).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_cover_video) {
                // A cover_status of 0 shows an under-review toast instead of opening the cover
                // video.
                if (presenter.getUser().getCover_status() != 0) {
                    presenter.getRouter().openCoverVideo();
                } else {
                    showToast("封面视频审核中");
                }
            } else if (v.getId() == R.id.rl_video_price) {
                presenter.loadPriceOptions();
            } else if (v.getId() == R.id.rl_score) {
                presenter.getRouter().openUrl("url://m/users/goddess_rule");
            } else if (v.getId() == R.id.rl_beauty_setting) {
                presenter.openBeautySetting();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning on waits for confirmation and the switch stays checked meanwhile; turning
            // off is sent at once.
            if (isChecked) {
                showDisturbNotice();
            } else {
                presenter.setDisturb(isChecked);
            }
        }
    };

    private void showDisturbNotice() {
        // Reset for each new dialog, so a value left from an earlier dialog cannot block the
        // revert.
        disturbConfirmed = false;
        ConfirmDialog dialog = new ConfirmDialog(getContext(),
                getString(R.string.open_disturb_notice), "open_disturb", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(String id, String things) {
                disturbConfirmed = true;
                presenter.setDisturb(true);
            }

            @Override
            public void onCancel(String uid) {
                // Cancel reverts the switch silently, so the presenter is never told.
                disturbConfirmed = true;
                disturbSwitch.setCheckedImmediatelyNoEvent(false);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If the dialog closes without either button callback running, the switch returns
                // to off.
                if (!disturbConfirmed) {
                    disturbSwitch.setCheckedImmediatelyNoEvent(false);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void setDisturbStatus(int status) {
        // 0 sets off, 1 sets on, 2 flips the current state, and any other value leaves it as is.
        if (status == 0) {
            disturbSwitch.setCheckedImmediatelyNoEvent(false);
        } else if (status == 1) {
            disturbSwitch.setCheckedImmediatelyNoEvent(true);
        } else if (status == 2) {
            disturbSwitch.setCheckedImmediatelyNoEvent(!disturbSwitch.isChecked());
        }
    }

    @Override
    public void showPricePicker(final List<UserOptionP.Price> prices) {
        // A null list shows nothing; an empty list still opens a picker with no items.
        if (prices == null) {
            return;
        }
        List<String> priceText = new ArrayList<>();
        int selectedIndex = 0;
        String currentText = presenter.getUser().getVideo_dating_price_text();
        for (int i = 0; i < prices.size(); i++) {
            String text = prices.get(i).getPrice_text();
            priceText.add(text);
            // The last option whose text appears inside the current price text wins: with options
            // "10" and "100" and current text "100 per minute", both match and index 1 is
            // selected; no match keeps 0.
            if (currentText.contains(text)) {
                selectedIndex = i;
            }
        }
        SinglePicker picker = new SinglePicker(mActivity, priceText);
        picker.setSelectedIndex(selectedIndex);
        picker.setLineSpaceMultiplier(3);
        picker.setDividerColor(0xFFAEAEAE);
        picker.setCancelTextColor(0xFF999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xFF0071FB);
        picker.setTextColor(0xFF333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xFF999999);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {
                // priceText was filled in the same order as prices, so the picked index maps
                // straight back to its price.
                confirmPrice(prices.get(index));
            }
        });
        picker.show();
    }

    @Override
    public void updateVideoPrice(String price, User user) {
        // Shows the price text carried by the user returned with the update.
        setText(R.id.tv_video_price_state, user.getVideo_dating_price_text());
    }

    private void confirmPrice(final UserOptionP.Price price) {
        String title, cancel;
        // A zero price gets a free-specific title and a warning that free means no income when the
        // other side starts the video; other prices name the diamonds per minute with an empty
        // secondary text.
        if (price.getPrice() == 0) {
            title = "视频约会价格确定设置免费？";
            cancel = "设置免费后对方主动视频没收益";
        } else {
            title = "视频约会价格确定设置" + price.getPrice() + "钻石/分钟吗？";
            cancel = "";
        }
        ConfirmDialog dialog = new ConfirmDialog(mActivity, title, cancel, "",
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(String id, String things) {
                        // Only confirming sends the update, under the "video_dating_price" key.
                        presenter.updateOption("video_dating_price", price);
                    }

                    @Override
                    public void onCancel(String uid) {
                    }
                });
        dialog.setCancelText("再想想");
        dialog.show();
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once on first call; later calls return the same instance.
        if (presenter == null) {
            presenter = new GoddessSettingPresenter(this);
        }
        return presenter;
    }
}
