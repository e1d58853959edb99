/*
 * Shows chat room themes fetched from the server, and on a tap asks the server to match the user
 * into a room of that theme. A 407 failure resends the same request until the user backs out, a
 * 408 failure offers a VIP upgrade, and a room answer opens ChatRoomActivity. The autoRetry and
 * keyDismissed flags are shared by the progress dialog's key listener, the retry loop,
 * onBackPressed and onStop. onViewCreate runs initViews before loadThemes because the load
 * callback writes into the list and adapter that initViews creates.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.DelegateAdapter.AdapterListener;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.RoomInfo;
import com.midalio.android.fate_it.bean.ThemeBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.custom.SpaceItemDecoration;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.ScreenUtils;
import com.midalio.android.fate_it.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatRoomThemeActivity extends BaseActivity{
    @Bind(R.id.a01)
    RecyclerView recyclerView;
    private List<ThemeBean> themes;
    private CommonAdapter<ThemeBean> adapter;
    @Bind(R.id.kr)
    ImageView imgBack;
    @Bind(R.id.a50)
    TextView tvDes;

    /**
     * While true, a 407 failure sends enterRoom again. A back key on the progress dialog,
     * onBackPressed, onStop or any room answer sets it false.
     */
    private boolean autoRetry = true;
    /**
     * Makes the dialog's back-key handler act once per attempt, since it can fire more than once
     * for one press. It is reset on each tap and each retry.
     */
    private boolean keyDismissed = false;

    private void initViews(){

        themes = new ArrayList<>();
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPxScreen(this, 8.0F)));

        // The adapter reads the same themes list instance, so appending to themes and notifying is
        // enough to show new items.
        adapter = new CommonAdapter<ThemeBean>(this, R.layout.dm, themes) {
            @Override
            protected void convert(ViewHolder holder, ThemeBean themeBean, int position) {
                holder.setImageUrl(R.id.nk, themeBean.getLogo());
            }
        };
        adapter.setOnItemClickListener(new AdapterListener.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                DialogHelper.getInstance().showProgressDialog(ChatRoomThemeActivity.this,"正在匹配房间");
                // The listener is set on the shared progress dialog on every tap. It returns false
                // so the dialog still applies its own back-key handling after the flags are set.
                DialogHelper.getInstance().getProgressDialog().setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                    if(keyCode==KeyEvent.KEYCODE_BACK&&!keyDismissed){
                        keyDismissed = true;
                        autoRetry = false;
                    }
                    return false;
                });
                // Both flags are reset before the request so that a cancel from an earlier attempt
                // cannot stop this one.
                keyDismissed = false;
                autoRetry = true;
                enterRoom(themes.get(position).getThemeId());
            }
            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        imgBack.setOnClickListener(view -> onBackPressed());
        tvDes.setOnClickListener(view -> {
            Intent intent = new Intent(this,WebActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("title", "玩法说明");
            intent.putExtra("url", "http://app.example/web/chatroomdesc");
            startActivity(intent);
        });
    }

    private void loadThemes(){
        HashMap<String,String> map = new HashMap<>();
        // A null or empty result leaves the list as it was. Otherwise the results are appended to
        // themes and the adapter is notified. Failures only show the server message.
        map.put("uid", UserManager.getInstance().getUser().getUid());
        ApiClient.getChatroomThemes(map, new ListCallback<ThemeBean>() {
            @Override
            public void onResult(List<ThemeBean> themeBeans) {
                if(themeBeans==null||themeBeans.size()==0){
                    return;
                }
                themes.addAll(themeBeans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onBackgroundResult(List<ThemeBean> baseList) {

            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                ToastHelper.showShortText(errMsg);
            }
        });
    }

    private void enterRoom(int themeId){
        // themeId is sent as its decimal text, so theme 3 is posted as "3".
        HashMap<String,String> map = new HashMap<>();
        map.put("uid", App.getInstance().getUser().getUid());
        map.put("themeId", themeId +"");
        ApiClient.postChatroomEnter(map, new ResponseCallback<RoomInfo>() {
            @Override
            public void onResponse(RoomInfo roomInfo) {
                // Any answer ends the retry loop and closes the progress dialog. A null room, or
                // an activity already finishing, stops before ChatRoomActivity is opened.
                autoRetry = false;
                DialogHelper.getInstance().dismissProgressDialog();
                if(roomInfo ==null||isFinishing()){
                    return;
                }
                Intent intent = new Intent(ChatRoomThemeActivity.this,ChatRoomActivity.class);
                intent.putExtra("roomInfo", roomInfo);
                startActivity(intent);
            }

            @Override
            public void onAsyncResponse(RoomInfo roomInfo) {

            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // 407: keep retrying the match until the user cancels
                if(errCode.equals("407")){
                    // A retry sends the request again at once. When retrying has been cancelled,
                    // this branch sets autoRetry back to true without closing the progress dialog.
                    if(autoRetry){
                        enterRoom(themeId);
                        // Lets a back key during the next attempt cancel again.
                        keyDismissed = false;
                    }else{
                        autoRetry = true;
                    }
                } else if(errCode.equals("408")){
                    // With 408 the progress dialog is closed first. The VIP dialog then gets an
                    // empty fallback message, which shows only when the configured notice is null.
                    DialogHelper.getInstance().dismissProgressDialog();
                    showVipDialog("");
                } else{
                    ToastHelper.showShortText(errMsg);
                    DialogHelper.getInstance().dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the loop. A request already sent can still come back, but its 407 will not resend.
        autoRetry = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen also stops further 407 retries.
        autoRetry = false;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        initViews();
        loadThemes();
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.ag;
    }

    public void showVipDialog(String msg){
        // Shows the config's VIP notice when it is non-null, else msg. The negative button has no
        // listener and only closes the dialog. The positive button opens MyYCoinActivity with
        // "from" set to true.
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(ViewUtils.getCommonConfig().getVipnotice()!=null? ViewUtils.getCommonConfig().getVipnotice():msg);
        builder.setNegativeButton("继续转转", null);
        builder.setPositiveButton("华丽升级", (dialog, which) -> {
            Intent intent1 = new Intent(ChatRoomThemeActivity.this, MyYCoinActivity.class);
            intent1.putExtra("from", true);
            startActivity(intent1);
            dialog.dismiss();
        });
        MessageDialog dialog = builder.build();
        dialog.show();
    }
}
