package com.midalio.android.fate_it.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.android.push.provider.ChatMessageDao;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.ChatListAdapter;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.Mail;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.share.ContactHelper;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.custom.SwipeItemLayout;
import com.midalio.android.fate_it.ui.mine.MySayHelloActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conversation list tab; it splits chat sessions into regular mails, say-hello mails and the
 * customer service entry with uid 100000.
 */
public class MailFragment extends LazyFragment implements ChatManager.MessageSentListener {

    private View rootView;

    private View clearButton;

    private ImageView customerServiceButton;

    private RecyclerView mailList;

    private ChatListAdapter mailAdapter;

    private ArrayList<Mail> mails;

    private List<Mail> sayHelloMails;

    private int gender;

    private TextView unreadBadge;

    private boolean visible = true;

    /**
     * Work from background threads and chat callbacks is sent to this handler so views are only
     * touched on the main thread; the weak reference lets the fragment be collected while messages
     * are still queued.
     */
    private final Handler handler = new MailHandler(this);

    private static class MailHandler extends Handler {
        private final WeakReference<MailFragment> activityRef;

        MailHandler(MailFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }

            // what codes: 1 refreshes the adapter, 2 updates the service badge with the Mail in
            // obj, 3 updates the say-hello count, 4 reloads all mails after a clear.
            switch (msg.what) {
                case 1:
                    if (activityRef.get().mailAdapter != null) {
                        activityRef.get().mailAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    if (activityRef.get().mailAdapter != null) {
                        activityRef.get().updateUnread((Mail) msg.obj);
                    }
                    break;
                case 3:
                    if (activityRef.get().mailAdapter != null) {
                        activityRef.get().updateSayHelloCount();
                    }
                    break;
                case 4:
                    try {
                        activityRef.get().loadMails();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private void setupList() {
        mailAdapter = new ChatListAdapter(getActivity(), mails);
        mailList.setAdapter(mailAdapter);
        mailAdapter.setOnItemClickListener((view, position) -> {
            try {
                // Negative positions and position 1 are fixed entries in the adapter; conversation
                // rows start at position 2, so position p maps to mails.get(p - 2).
                if (position == -1) {
                    ((MainActivity) getActivity()).O();
                } else if (position == -2) {
                    new ContactHelper(getActivity()).share();
                } else if (position == -3) {
                    startActivity(new Intent(getActivity(), ChatRoomThemeActivity.class));
                } else if (position == 1) {
                    // 跳转到打招呼界面
                    startActivityForResult(new Intent(getActivity(), MySayHelloActivity.class), 111);
                } else {
                    Mail mail = mails.get(position - 2);
                    if (mail == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("uid", mail.getUid());
                    intent.putExtra("nickname", mail.getNickName());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        mailList.addOnItemTouchListener(new SwipeItemLayout.SwipeListener(getActivity()));
    }

    private void loadMails() {
        // mails and sayHelloMails are rebuilt from scratch on every query; the customer service
        // session is never added to the list and only drives the badge.
        ChatManager.getInstance().loadMails(list -> {
            mails.clear();
            sayHelloMails.clear();
            if (list == null) {
                Message sayMsg = Message.obtain();
                sayMsg.what = 3;
                handler.sendMessage(sayMsg);
                return;
            }

            // For gender 1 every session except customer service is listed. For everyone else,
            // type 8 sessions go to the say-hello group, and sessions whose last message was sent
            // by the user appear only if they have not been replied to.
            if (gender == 1) {
                for (Mail mail : list) {
                    if (mail.getUid() != 100000L) {
                        mails.add(mail);
                    } else {
                        // 获取客服消息
                        Message m = Message.obtain();
                        m.what = 2;
                        m.obj = mail;
                        handler.sendMessage(m);
                    }
                }
            } else {
                for (Mail mail : list) {
                    if (mail.getUid() != 100000L) {
                        if (mail.getMsgType() == 8) {
                            // 获取打招呼消息列表
                            sayHelloMails.add(mail);
                        } else {
                            if (mail.isSend()) {
                                if (!mail.isReply()) {
                                    mails.add(mail);
                                }
                            } else {
                                mails.add(mail);
                            }
                        }
                    } else {
                        // 获取客服消息
                        Message m = Message.obtain();
                        m.what = 2;
                        m.obj = mail;
                        handler.sendMessage(m);
                    }
                }
            }

            sortMails();

            // 更新打招呼消息
            Message sayMsg = Message.obtain();
            sayMsg.what = 3;
            handler.sendMessage(sayMsg);
        });

        // Registers as a message listener on every load; the listener is added again each time
        // loadMails runs.
        ChatManager.getInstance().addMessageListener(this);
    }

    private void initViews() {
        mails = new ArrayList<>();
        sayHelloMails = new ArrayList<>();

        unreadBadge = (TextView) rootView.findViewById(R.id.a8f);

        customerServiceButton = (ImageView) rootView.findViewById(R.id.l8);

        // The gender id must be a numeric string, or parseInt throws while the views are being
        // built.
        gender = Integer.parseInt(App.getInstance().getUser().getGenderId());

        mailList = (RecyclerView) rootView.findViewById(R.id.jf);
        // This call on the item animator uses 0L, which affects how list items animate when they
        // change.
        mailList.getItemAnimator().setChangeDuration(0L);
        mailList.setLayoutManager(new MyLinearLayoutManager(getActivity()));

        customerServiceButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CustomerChatActivity.class);
            intent.putExtra("uid", 100000L);
            intent.putExtra("nickname", "官方客服");
            startActivity(intent);
        });

        clearButton = rootView.findViewById(R.id.a5y);
        clearButton.setOnClickListener(v -> showClearDialog());

    }

    private void updateUnread(Mail customerMail) {
        // Badge and count updates are skipped while the tab is hidden; loadMails runs again in
        // onVisible and refreshes them.
        if (!visible) {
            return;
        }

        unreadBadge.setVisibility(customerMail.getUnReadNum() == 0 ? View.GONE : View.VISIBLE);
    }

    private void updateSayHelloCount() {
        if (!visible) {
            return;
        }

        mailAdapter.setInviteCount(sayHelloMails.size());
        mailAdapter.notifyDataSetChanged();
    }

    private void showClearDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage("清空所有会话和聊天记录");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定",
                (dialog, which) -> {
                    // Clearing the stored chat data runs off the main thread; message 4 then
                    // reloads the list on the main thread.
                    new Thread(() -> {
                        // 清空数据库
                        ChatMessageDao.cleanupShards(getActivity());
                        ChatManager.getInstance().setUnreadCount(0);
                        handler.sendEmptyMessage(4);
                    }).start();
                    dialog.dismiss();
                });
        builder.build().show();
    }

    private void sortMails() {
        try {
            Collections.sort(mails, (lhs, rhs) -> {
                // 按时间倒序，时间相同时按序号倒序
                int compareResult = (int) (rhs.getTimeStamp() - lhs.getTimeStamp());
                if (compareResult == 0) {
                    compareResult = (int) (rhs.getSeq() - lhs.getSeq());
                }
                return compareResult;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisible() {
        visible = true;
        // Mails are queried on a background thread each time the tab becomes visible.
        new Thread(this::loadMails).start();
    }

    @Override
    protected void onInvisible() {
        visible = false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ev, null);
            initViews();
            setupList();
        }
        return rootView;
    }

    @Override
    public void onMessageSent(ChatMessage newMsg) {
        if (!visible) {
            return;
        }

        // Say-hello messages the user sent and types 21 to 23 do not change the list. Customer
        // service messages (uid 100000) only show the badge.
        if (newMsg.getMsgType() == 8 && newMsg.isSend()) {
            // 打招呼消息
        } else if (newMsg.getMsgType() == 21
                || newMsg.getMsgType() == 22
                || newMsg.getMsgType() == 23) {
            // 这些类型不在会话列表中显示
        } else if (newMsg.getUid() != 100000L) {
            if (newMsg.getMsgType() == 8) {
                // 打招呼消息
                Mail sayMail = Mail.fromChatMessage(newMsg);
                sayHelloMails.add(sayMail);
                
                mailAdapter.setInviteCount(sayHelloMails.size());
            } else {
                // 正常消息
                for (int i = 0; i < mails.size(); i++) {
                    if (mails.get(i).getUid() == newMsg.getUid()) {
                        mails.get(i).setNickName(newMsg.getNickName());
                        mails.get(i).setAvatar(newMsg.getAvatar());
                        mails.get(i).setMsgType(newMsg.getMsgType());
                        mails.get(i).setLastMessage(newMsg.getContent());
                        mails.get(i).setTimeStamp(newMsg.getSendTime());
                        mails.get(i).setSend(newMsg.isSend());
                        mails.get(i).setSeq(newMsg.getSeq());

                        if (ChatManager.getInstance().getCurrentUid() != newMsg.getUid()) {
                            if (!newMsg.isSend()) {
                                mails.get(i).setUnReadNum(mails.get(i).getUnReadNum() + 1);
                            }
                        }

                        mailAdapter.notifyItemChanged(i);
                        
                        sortMails();
                        // The adapter offset is 2, so the changed range is notified from position
                        // 2 after re-sorting.
                        mailAdapter.notifyItemRangeChanged(2, i + 1);

                        return;
                    }
                }

                Mail mail = Mail.fromChatMessage(newMsg);

                // A new session of type 100 or 101 is inserted at the top; an incoming non-type-8
                // message inserts it again below, so the same mail can be added twice.
                if (newMsg.getMsgType() == 100 || newMsg.getMsgType() == 101) {
                    mails.add(0, mail);
                    mailAdapter.notifyItemInserted(2);
                } 
                
                if (ChatManager.getInstance().getCurrentUid() != newMsg.getUid()) {
                    if (!newMsg.isSend()) {
                        mail.setUnReadNum(newMsg.getUnReadNum() + 1);
                    }
                }
                    
                if (newMsg.getMsgType() != 8) {
                    if (!newMsg.isSend()) {
                        mail.setIsOnline(1);
                        mails.add(0, mail);
                        mailAdapter.notifyItemInserted(2);
                    }
                }

                return;
            }
        } else {
            unreadBadge.setVisibility(View.VISIBLE);
        }

    }

}
