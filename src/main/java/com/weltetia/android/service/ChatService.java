/*
 * Foreground service that receives pushed chat data from PushPoller, fills in each message's
 * sender name and avatar, stores it, and passes it to one bound client observer. onStartCommand
 * sets PushConfig.protocol and the database user id, taking them from an "init" intent or else
 * from the current user's IM config. onCreate registers the service as the poll listener, and
 * attachObserver stores the observer and starts polling. Messages are handled one at a time under
 * lock. When a nickname is missing, the handler waits on lock until the network callback of
 * fetchOtherDetail stores pendingDetail and calls notify.
 */
package com.weltetia.android.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.weltetia.android.push.PushConfig;
import com.weltetia.android.push.PushPoller;
import com.weltetia.android.push.message.PushMessage;
import com.weltetia.android.push.provider.ChatMessageDao;
import com.weltetia.android.push.provider.MsgDbHelper;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.EventInvite;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.chatsession.OrderManager;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 聊天服务
 */
public class ChatService extends Service implements PushPoller.PollListener {
    private static final String  TAG  = ChatService.class.getSimpleName();
    /**
     * Monitor shared by handleMessage2 and the network callbacks; wait() releases it, which is
     * what lets a callback enter and notify.
     */
    private final        Object  lock = new Object();

    /**
     * Only one observer is held; each attachObserver call replaces the previous one.
     */
    private ChartServiceObserver observer;
    private IChatService.ChatServiceStub binder = new IChatService.ChatServiceStub() {
        @Override
        public void attachObserver(IBinder observer) throws RemoteException {
            ChatService.this.setObserver(ChartServiceObserver.ChartServiceObserverStub.asInterface(observer));
            // Polling starts on each attach, so messages are only delivered once a client has
            // bound and attached.
            PushPoller.getInstance().start();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs before onStartCommand and onBind, so the listener is in place before
        // polling can start.
        PushPoller.getInstance().setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PushPoller.getInstance().stop();
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart can deliver a null intent; that case takes the else branch and
        // rebuilds the protocol from the stored user config.
        String action = intent != null ? intent.getAction() : null;
        if (action != null && action.equals("init")) {
            // protocol.uid is read on the next line, so an "init" intent must carry the "protocol"
            // extra.
            PushConfig.protocol = (PushConfig.Protocol) intent.getParcelableExtra("protocol");
            MsgDbHelper.setUserId(String.valueOf(PushConfig.protocol.uid));
        } else {
            PushConfig.protocol = buildProtocol();
            MsgDbHelper.setUserId(String.valueOf(PushConfig.protocol.uid));
        }

        // From API 26 a notification must name an existing channel; the builder below uses the
        // same channel id "1".
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("1", "com.dordevio.miliao", importance);
            notifManager.createNotificationChannel(mChannel);
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            notification = new Notification.Builder(getApplicationContext(), "1").build();
            // startForeground runs on every start command with id 1, so repeated starts replace
            // one notification rather than adding more.
            startForeground(1,notification);
        }else {
            notification= new Notification();
            startForeground(1, notification);
        }


        return START_STICKY;
    }

    /**
     * Written by the ApiClient callback and read by handleMessage2; both access it inside
     * synchronized(lock).
     */
    OtherDetail pendingDetail = null;
    private void fetchOtherDetail(long otherUid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", PushConfig.protocol.uid);
        params.put("otheruid", String.valueOf(otherUid));
        // Success stores the detail and failure stores null; both call notify, so the waiting
        // handler wakes up either way. onAsyncResponse does nothing, so it does not wake the
        // waiter.
        ApiClient.getUserInfo(params, new ResponseCallback<OtherDetail>() {

            @Override
            public void onResponse(OtherDetail otherDetail) {
                synchronized (lock) {
                    pendingDetail = otherDetail;
                    lock.notify();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                synchronized (lock) {
                    pendingDetail = null;
                    lock.notify();
                }
            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }
        });
    }

    /**
     * When there is no IM config, a Protocol with every field unset is returned.
     */
    private PushConfig.Protocol buildProtocol() {
        UserManager userManager = UserManager.getInstance();
        UserBean.Config config = userManager.getImConfig();
        PushConfig.Protocol protocol = new PushConfig.Protocol();
        if (config != null) {
            protocol.domain = config.getDomain();
            ChatManager.currentUserId = config.getDomain();
            protocol.uid = String.valueOf(userManager.getUid2());
            protocol.protoVer = config.getProtoVer() + "";
            protocol.signVer = config.getSignVer() + "";
            protocol.imToken = config.getImtoken();
        }
        return protocol;
    }

    @Override
    public void onResult(PushMessage result) {
        // Only type 1 pushes are parsed into chat messages; other types are ignored here.
        if (result.getType() == 1) {
            List<ChatMessage> messages = ChatMessage.parse(result);

            if (messages != null && messages.size() > 0) {
                for (ChatMessage message : messages) {
                    handleMessage2(message);
                    try {
                        // The pause comes after each message, so a batch of 5 keeps the calling
                        // thread asleep for 1000 ms in total.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Log.d("111",e.toString());
                    }
                }
            }
        }
    }
    private void handleMessage2(ChatMessage message) {
        synchronized (lock) {
            try {
                // Sender uid 1 skips the name lookup.
                if (message.getUid() != 1) {
                    // Name and avatar lookup.
                    if (TextUtils.isEmpty(message.getNickName())) {
                        fetchOtherDetail(message.getUid());
                        // Blocks with no timeout until fetchOtherDetail's callback calls notify,
                        // holding up this message and every later one.
                        lock.wait();
                    } else {
                        // The test reads getNickName, but the values copied come from the
                        // s-prefixed sender fields.
                        message.setNickName(message.getsNickname());
                        message.setAvatar(message.getsAvatar());
                    }
                }
                // Clearing pendingDetail after use stops one sender's details from being applied
                // to the next message.
                if (pendingDetail != null) {
                    message.setNickName(pendingDetail.getNickname());
                    message.setAvatar(pendingDetail.getAvatar());
                    pendingDetail = null;
                }

                // Types 6, 21, 22 and 23 are not stored in the conversation or message tables;
                // only 21 creates an order, and all of them still reach the observer below.
                if (message.getMsgType() == 6 || message.getMsgType() == 21 || message.getMsgType() == 22 || message.getMsgType() == 23) {
                    if (message.getMsgType() == 21) {
                        OrderManager.getInstance().addOrderFromMessage(message);
                    }
                } else {
                    // 先插入到会话表
                    ChatMessageDao.upsertConversation(this, message);
                    // 再插入到详情表
                    ChatMessageDao.insertMessage(this, message);
                    // Example: a type 13 message with rXcoin 250, an unread count of 4 and a
                    // non-empty chat background posts an invite. The same message with an unread
                    // count of 5 does not.
                    if ((message.getMsgType() == 13 || message.getMsgType() == 12) && message.getrXcoin() < 300 && App.getInstance().getUnreadCount() != 2 && App.getInstance().getUnreadCount() != 3 && App.getInstance().getUnreadCount() != 5 && App.getInstance().getUnreadCount() != 6 && !TextUtils.isEmpty(message.getsChatBg()) ) {
                        EventInvite eventInvite = new EventInvite();
                        eventInvite.setUid(String.valueOf(message.getUid()));
                        eventInvite.setName(message.getsNickname());
                        eventInvite.setAvatar(message.getsAvatar());
                        eventInvite.setPhoto(message.getsChatBg());
                        eventInvite.setMsgType(message.getMsgType());
                        EventBus.getDefault().post(eventInvite);
                    }
                }
                // The observer is called after the database writes and still inside the lock, so
                // the next message waits for this call to finish.
                pushToObserver(message);
            }catch (Exception e){
                Log.d("111",e.toString());
            }
        }
    }
    /**
     * 推送给订阅者
     *
     * @param message
     */
    public void pushToObserver(ChatMessage message) {
        if (observer != null) {
            try {
                // Exceptions, such as a dead client process, are discarded, and the observer stays
                // set for the next message.
                observer.onMessage(message);
            } catch (Exception e) {

            }
        }
    }

    public void setObserver(ChartServiceObserver observer) {
        this.observer = observer;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
