/*
 * Shows a paged list of notifications with pull-to-refresh and load-more, plus a reply box that
 * appears for a chosen reply target. The presenter drives the data; it is handed to the adapter
 * when the list is built and asked to refresh once creation is done. The view methods
 * refreshEmptyState, showReplyInput and hideReplyInput are how it pushes results back. The reply
 * box closes when the list starts scrolling or Back is pressed. A reply is sent only while the
 * presenter holds a reply target.
 */
package com.module.dynamicnotify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.chatinput.ChatInput2;
import com.app.activity.BaseWidget;
import com.app.presenter.BasePresenter;
import com.luck.picture.lib.tools.DoubleUtils;
import com.module.dynamiclist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class DynamicNotifyWidget extends BaseWidget implements DynamicNotifyView {

    private RecyclerView recyclerView;    //刷新列表交流区
    private NotifyAdapter adapter;        //适配器
    private ChatInput2 chatInput;          //聊天输入框
    private DynamicNotifyPresenter presenter;

    public DynamicNotifyWidget(Context context) {
        super(context);
    }

    public DynamicNotifyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicNotifyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onCreateContent() {
        //加载布局
        loadLayout(R.layout.widget_dynamic_notify);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        // smartRefreshLayout is not declared in this class, so it is a field inherited from
        // BaseWidget; the refresh and load-more overrides below take a RefreshLayout argument.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // initRecyclerView hands the presenter field to the adapter, so the field must already be
        // set by getPresenter at this point, or the adapter gets null.
        initRecyclerView();
    }

    @Override
    protected void onAfterCreate() {
        // The first page is requested only after the base class finishes its own after-create
        // work.
        super.onAfterCreate();
        //调用此方法刷新数据
        presenter.refresh();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        //输入框的回调
        chatInput.setCallback(inputCallback);
        // This default hint is replaced by the reply-to-nickname hint in showReplyInput and is not
        // put back by hideReplyInput.
        chatInput.setHint("有爱的评论，说点好听的!");
        //隐藏表情和语音
        chatInput.setShowBottom(false);
        // Together with the line above, this hides the bottom panel and the voice button.
        chatInput.setShowVoiceBtn(false);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refresh();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    //初始化recyclerview
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NotifyAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than idle (a drag or a settling fling) closes a visible input.
                // The typed text is kept here, unlike hideReplyInput, which clears it.
                if(newState!=RecyclerView.SCROLL_STATE_IDLE&&null!=chatInput&&chatInput.getVisibility()==View.VISIBLE){
                    chatInput.hideSoftInput();
                    chatInput.setVisibility(View.GONE);
                }
            }
        });
    }

    //提交回复
    protected ChatInput2.InputCallback inputCallback = new ChatInput2.InputCallback() {
        @Override
        public void onInput(int type, String message) {
            // A second send within the fast-click window is dropped, which keeps a double tap from
            // posting the same reply twice.
            if (DoubleUtils.isFastDoubleClick()) {
                return;
            }
            //有回复对象时才发送回复
            if (presenter.getReplyTarget() != null) {
                // With no reply target the message is dropped without notice; the type argument is
                // not used.
                presenter.sendReply(message);
            }
        }

    };

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created on the first call, and later calls return that same instance.
        if (presenter == null)
            presenter = new DynamicNotifyPresenter(this);
        return presenter;
    }


    @Override
    public void refreshEmptyState(boolean isEmpty) {
        setVisibility(R.id.tv_empty, isEmpty);
        // The list model's last-page flag goes to the base helper, and then the whole list is
        // rebound because rows may have been replaced or appended.
        requestDataFinish(presenter.getListModel().isLastPaged());
        adapter.notifyDataSetChanged();
    }

    /**
     * 调出输入框
     */
    @Override
    public void showReplyInput() {
        chatInput.setVisibility(View.VISIBLE);
        chatInput.showSoftInput();
        // If there is no target, the hint from the previous reply or the default stays in place.
        if (presenter.getReplyTarget()!=null){
            chatInput.setHint("回复@"+presenter.getReplyTarget().getNickname());
        }
    }

    /**
     * 隐藏输入框
     */
    @Override
    public void hideReplyInput() {
        // The text is cleared before hiding, so the next reply starts with an empty box.
        chatInput.setContent("");
        chatInput.hideSoftInput();
        chatInput.setVisibility(View.GONE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back only closes a visible input and consumes the key; a Back with the input
        // hidden goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && chatInput != null && chatInput.getVisibility() == View.VISIBLE) {
            chatInput.hideSoftInput();
            chatInput.setVisibility(View.GONE);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
