/*
 * Asks the server whether a newer build exists for this channel and version code, and if one does,
 * shows a non-cancelable dialog offering download, cancel and open-in-browser actions. checkUpdate
 * creates the fragment through newInstance and sets updateType on it. showDialog then stores the
 * one shared click listener before adding the fragment, so onCreateDialog can attach it to all
 * three buttons. While the fragment exists it is registered on EventBus, and download progress
 * events rewrite the download button text. The caller's UpdateChoiceListener hears true when an
 * update is offered and false on cancel or request failure.
 */
package com.midalio.android.fate_it.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.EventClass;
import com.midalio.android.fate_it.bean.Update;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.service.DownService;
import com.midalio.android.fate_it.utils.ChannelUtil;
import com.midalio.android.fate_it.utils.DeviceInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class UpdateDialogFragment extends DialogFragment {
    private String title, description;
    private View.OnClickListener clickListener;
    /**
     * Set directly on the instance rather than through the arguments bundle, so it must be
     * assigned before onCreateDialog runs; a value of 1 hides the cancel button.
     */
    public int updateType = 0;//0可取消1强制更新
    TextView progressText;


    public interface UpdateChoiceListener {
        void onChoice(boolean choice);
    }

    public static void checkUpdate(Context context, FragmentManager manager, UpdateChoiceListener listener) {

        HashMap<String, String> map = new HashMap<>();
        map.put("channel", ChannelUtil.getChannel());
        map.put("version", DeviceInfo.getVersionCode() + "");

        ApiClient.postActionVer(map, new ResponseCallback<Update>() {
            @Override
            public void onAsyncResponse(Update update) {

            }

            @Override
            public void onResponse(Update update) {
                // A null body returns without calling the listener at all, so callers get neither
                // true nor false in that case.
                if (update == null) {
                    return;
                }
                if (listener != null) {
                    // The listener hears true before the dialog is shown, not after the user picks
                    // an action.
                    listener.onChoice(true);
                }
                String updateUrl = update.getUrl();
                UpdateDialogFragment updatefd = UpdateDialogFragment.newInstance("新版本发布啦",
                        update.getDesc());
                updatefd.updateType = update.getType();
                updatefd.setCancelable(false);
                // A single listener serves all three buttons and tells them apart by view id.
                updatefd.showDialog(manager, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // Starts DownService with the update URL and leaves the dialog open,
                            // so the progress events from the download can keep updating this
                            // button.
                            case R.id.di:
                                Intent down = new Intent(context, DownService.class);
                                down.putExtra("url", updateUrl);
                                context.startService(down);
                                break;
                            case R.id.c5:
                                if (listener != null) {
                                    listener.onChoice(false);
                                }
                                // dismissAllowingStateLoss keeps the dismissal from throwing when
                                // the host has already saved its state.
                                updatefd.dismissAllowingStateLoss();

                                break;
                            case R.id.c8:
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.setData(Uri.parse(updateUrl));
                                    // The explicit class name targets one specific browser
                                    // activity. If it is not installed, startActivity throws, the
                                    // empty catch swallows the exception, and the tap does
                                    // nothing.
                                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                    context.startActivity(intent);

                                } catch (Exception e) {
                                }
                                break;

                        }
                    }
                });

            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // Failure reports false so the caller can carry on as if no update were needed.
                if (listener != null) {
                    listener.onChoice(false);

                }
            }
        });
    }

    /**
     * 创建升级对话框
     *
     * @param title       标题
     * @param description 描述
     * @return UpdateDialogFragment object
     */
    public static UpdateDialogFragment newInstance(String title, String description) {
        // Title and description live in the arguments bundle, which is why onCreate reads them
        // back from there.
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("description", description);
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * dialog show
     *
     * @param fm show with FragmentManager
     */
    public void showDialog(FragmentManager fm, View.OnClickListener listener) {
        clickListener = listener;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, UpdateDialogFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, because the network callback can arrive at any time.
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister call in onDestroy, so progress events reach
        // only a live fragment.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        title = arguments.getString("title");
        description = arguments.getString("description");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.i3, null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.a_n);
        TextView browserText = (TextView) dialogView.findViewById(R.id.c8);
        TextView descriptionText = (TextView) dialogView.findViewById(R.id.a61);
        progressText = (TextView) dialogView.findViewById(R.id.di);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.c5);
        // Forced updates hide the cancel button; together with setCancelable(false), the only ways
        // out are downloading or opening the browser.
        if (updateType == 1) {
            cancelButton.setVisibility(View.GONE);
        }
        titleText.setText(title);
        descriptionText.setText(description);
        progressText.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        browserText.setOnClickListener(clickListener);
        builder.setView(dialogView);
        return builder.create();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs on the main thread because it touches views. It disables the download button so that
     * further taps no longer reach the click listener, then shows the percentage, for example a
     * progress value of 42 shows "正在下载:42%".
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void progressEventBus(EventClass.UpdateEvent eventBean) {
        if (progressText != null) {
            progressText.setEnabled(false);
        }
        progressText.setText("正在下载:" + eventBean.getPro() + "%");

    }
}
