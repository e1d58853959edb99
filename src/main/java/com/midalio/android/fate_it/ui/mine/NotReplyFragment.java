/*
 * Shows a list of incoming message-type-8 mails, lets the user check several of them and sends one
 * reply to all checked senders in a single request. onCreateView binds the views, then initView
 * picks which controls appear from gender id "2" and either a hashed auth value or a server audit
 * flag, and bindListeners wires click, text, focus and recorder callbacks. Each time the fragment
 * becomes visible, loadMailList refills mailList from ChatManager and registers for new messages,
 * which onMessageSent appends while the fragment is visible. Text, voice and video-invite replies
 * all pass through sendReply, which collects checked uids, and then sendReplyRequest, which posts
 * them and on success removes the mails and stores a local chat record for each on a background
 * thread.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weltetia.android.push.MsgType;
import com.weltetia.android.push.provider.ChatMessageDao;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.MailListAdapter2;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.Mail;
import com.midalio.android.fate_it.bean.Wallet;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.BRSkilledActivity;
import com.midalio.android.fate_it.ui.ChatActivity;
import com.midalio.android.fate_it.ui.MessageDialog;
import com.midalio.android.fate_it.ui.RechargeDialog;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.AudioRecorderButton;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.FileEncoder;
import com.midalio.android.fate_it.utils.HashUtils;
import com.midalio.android.fate_it.utils.KeyboardUtils;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NotReplyFragment extends LazyFragment implements View.OnClickListener, ChatManager.MessageSentListener, AudioRecorderButton.RecordingListener {
    @Bind(R.id.md)
    ImageView imgKeyboard;
    @Bind(R.id.ym)
    RelativeLayout rlReply;
    @Bind(R.id.zt)
    RelativeLayout rlWord;
    @Bind(R.id.hc)
    EditText etMsg;
    @Bind(R.id.d_)
    Button btnSend;
    @Bind(R.id.d5)
    AudioRecorderButton recorderButton;
    @Bind(R.id.d8)
    Button btnReplyAll;
    @Bind(R.id.u2)
    XListView mListView;
    @Bind(R.id.v7)
    LinearLayout mRlCover;
    @Bind(R.id.bw)
    Button goAuth;
    @Bind(R.id.a71)
    TextView tvInvite;

    /**
     * True while the text row is shown. The keyboard icon calls switchInputMode(textMode), so each
     * click flips the mode: false leads to text mode and sets this to true, and the next click
     * leads to voice mode and sets it back to false.
     */
    private boolean textMode = false;
    /**
     * Set only by loadUserInfo and 0 until then. Until a load succeeds, a user whose gender id
     * isn't "2" fails the balance check in sendReply whenever the text cost is above 0.
     */
    private int yCoinBalance = 0;
    /**
     * Kept across onCreateView calls so the layout is inflated once and only rebound afterwards.
     */
    private View rootView;
    private List<Mail> mailList;
    private MailListAdapter2 mailAdapter;
    /**
     * Toggled by onVisible and onInvisible. It gates onMessageSent and decides whether a
     * successful reply restores the reply-all button.
     */
    private boolean resumed = true;
    /**
     * Null until loadUserInfo succeeds. While it is null, getMsgTextCost returns 0.
     */
    private Acount.Rules feeRules;
    /**
     * Read once in initView. The value "2" selects the branch in which mails are listed and
     * reply-all starts batch replying.
     */
    private String genderId;

    private void initView() {
        mailList = new ArrayList<>();
        // Multiple-choice mode lets several rows be checked at once for a batch reply.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);

        genderId = UserManager.getInstance().getUser().getGenderId();
        mailAdapter = new MailListAdapter2(300);
        mListView.setAdapter(mailAdapter);
        // With gender id "2", a stored auth value equal to the hash of the uid followed by "1"
        // unlocks reply-all and the invite button at once. Any other auth value defers the choice
        // to the server's audit status. Other gender ids get reply-all without the invite.
        if ("2".equals(genderId)) {
            if (UserManager.getInstance().getAuth().equals(HashUtils.hash(App.getInstance().getUser().getUid() + "1"))) {
                mRlCover.setVisibility(View.GONE);
                btnReplyAll.setVisibility(View.VISIBLE);
                rlReply.setVisibility(View.GONE);
                tvInvite.setVisibility(View.VISIBLE);
            } else {
                loadAuditStatus();
            }
        } else {
            rlReply.setVisibility(View.GONE);
            btnReplyAll.setVisibility(View.VISIBLE);
            tvInvite.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the fee for a text message. It is 0 when isFemale is true or when the rules haven't
     * loaded, and otherwise comes from the fee rules for MSG_TEXT. sendReply compares this against
     * yCoinBalance.
     */
    private int getMsgTextCost() {
        if (isFemale()) {
            return 0;
        }
        if (feeRules == null)
            return 0;
        return feeRules.subYNumber(MsgType.MSG_TEXT);
    }

    private void bindListeners() {
        imgKeyboard.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnReplyAll.setOnClickListener(this);
        goAuth.setOnClickListener(this);
        tvInvite.setOnClickListener(this);


        // Makes this fragment the recorder's listener, so canStartRecord gates recording and
        // onRecordFinished sends the voice reply.
        recorderButton.setAudioFinishRecorderListener(this);

        etMsg.setLongClickable(false);
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s.toString();
                // Shows the send button only for non-empty text: "" hides it, while "a" or even "
                // " shows it. The click handler trims the text before sending.
                btnSend.setVisibility(TextUtils.isEmpty(txt) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The list position is shifted down by one before the adapter lookup, and a click that
            // maps to no mail does nothing.
            Mail mail = mailAdapter.getItem(position - 1);
            if (mail == null)
                return;

            Intent intent = new Intent(parent.getContext(), ChatActivity.class);
            intent.putExtra("isReply", true);
            intent.putExtra("uid", mail.getUid());
            intent.putExtra("nickname", mail.getNickName());
            // Request code 333 matches onActivityResult, which reloads the mail list when the chat
            // screen returns.
            startActivityForResult(intent, 333);
        });
        etMsg.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                etMsg.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null)
                    return;
                imm.showSoftInput(etMsg, 0);
                // Redraws the rows after the keyboard is requested on focus.
                mailAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds an outgoing ChatMessage from the mail's sender data and writes the conversation and
     * the message to local storage. It then marks that conversation read in ChatManager. It runs
     * on a background thread started for each checked mail after a group reply succeeds.
     */
    private void sendChatMessage(Mail msg, int msgType, String content, float audioLen) throws Exception {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUid(msg.getUid());
        chatMessage.setNickName(msg.getNickName());
        chatMessage.setAvatar(msg.getAvatar());
        chatMessage.setMsgType(msgType);
        chatMessage.setSend(true);
        chatMessage.setUnReadNum(0);
        chatMessage.setReply(true);
        // Send time is stored in whole seconds since the epoch.
        chatMessage.setSendTime(System.currentTimeMillis() / 1000);
        // Text (1) and video invite (13) keep their content; other types store the audio url and duration
        if (msgType == 13 || msgType == 1) {
            chatMessage.setContent(content);
        } else {
            // For voice replies the content is JSON holding the audioUrl field, which
            // onRecordFinished set to the local file path, and the duration, e.g.
            // {"url":"<path>","duration":3.0}. If building it throws, the content is an empty
            // string.
            JSONObject temp = null;
            String tempStr = "";
            try {
                temp = new JSONObject();
                temp.put("url", audioUrl);
                temp.put("duration", audioLen);
                tempStr = temp.toString();
            } catch (Exception e) {
                tempStr = "";
            }
            chatMessage.setContent(tempStr);
        }
        ChatMessageDao.upsertConversation(App.getAppContext(), chatMessage);
        ChatMessageDao.insertMessage(App.getAppContext(), chatMessage);
        ChatManager.getInstance().markConversationRead(String.valueOf(msg.getUid()));
    }

    private boolean hasYCoin() {
        // Checks only that the VIP level is above 0; the coin balance plays no part.
        return UserManager.getInstance().getVip() > 0;
    }

    private boolean isFemale() {
        String genderId = UserManager.getInstance().getUser().getGenderId();
        // TextUtils.isEmpty covers both null and "", and both yield false; only the exact value
        // "2" yields true.
        if (TextUtils.isEmpty(genderId)) {
            return false;
        } else {
            if (genderId.equals("2")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Asks the server for the wallet of the current uid and sets control visibility from its audit
     * flag. It is reached only from initView when the local auth hash doesn't match.
     */
    private void loadAuditStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        ApiClient.postPassportMoney(params, new ResponseCallback<Wallet>() {
            @Override
            public void onResponse(Wallet response) {
                // The response can arrive after the fragment detaches or after unbind has nulled
                // the views, so those cases are dropped.
                if (isDetached() || response == null || mRlCover == null || btnReplyAll == null || rlReply == null)
                    return;
                // An audit flag of 1 shows reply-all and the invite and hides the cover. Otherwise
                // gender "2" shows the cover and makes the reply controls INVISIBLE, which keeps
                // their layout space, and other gender ids get reply-all only.
                if (response.getIsAudits() == 1) {
                    mRlCover.setVisibility(View.GONE);
                    btnReplyAll.setVisibility(View.VISIBLE);
                    rlReply.setVisibility(View.GONE);
                    tvInvite.setVisibility(View.VISIBLE);
                } else {
                    if ("2".equals(genderId)) {
                        mRlCover.setVisibility(View.VISIBLE);
                        rlReply.setVisibility(View.INVISIBLE);
                        btnReplyAll.setVisibility(View.INVISIBLE);
                        tvInvite.setVisibility(View.GONE);
                    } else {
                        mRlCover.setVisibility(View.GONE);
                        btnReplyAll.setVisibility(View.VISIBLE);
                        rlReply.setVisibility(View.GONE);
                        tvInvite.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String errNo, String error) {
                ToastHelper.showShortText(error);
            }

            @Override
            public void onAsyncResponse(Wallet response) {

            }
        });
    }

    /**
     * Loads mails through ChatManager, then clears mailList and, for gender "2" only, keeps the
     * type-8 mails and hands them to the adapter. For other gender ids the list is cleared but the
     * adapter isn't given new items. The boolean argument isn't read.
     */
    private void loadMailList(boolean refresh) {
        ChatManager.getInstance().loadMails(mails -> {
            if (mails == null)
                return;
            mailList.clear();
            if ("2".equals(genderId)) {
                for (Mail mail : mails) {
                    if (mail.getMsgType() == 8) {
                        mailList.add(mail);
                    }
                }
                mailAdapter.setItems(mailList);
            }
            // Registration with ChatManager happens after every load, so onMessageSent starts
            // receiving only once mails have been loaded.
            ChatManager.getInstance().addMessageListener(this);
        });
    }

    private void sendReply(int type, float audioLen, String filetype, String content) {
        // The send button stays disabled while a request is possible; each early return below and
        // both request callbacks enable it again.
        btnSend.setEnabled(false);
        final int msgType = type;
        StringBuilder builder = new StringBuilder();
        // Example: with a balance of 0 and a text cost of 2, a user whose gender id isn't "2" gets
        // the recharge dialog and nothing is sent.
        if (!isFemale() && yCoinBalance < getMsgTextCost()) {
            btnSend.setEnabled(true);
            showYCoinNotEnough();
            return;
        }
        for (Mail mail : mailList) {
            // Builds a comma-separated list of checked uids. The contains test skips a uid whose
            // uid that is already in the list built so far.
            if (mail.isChecked() && !("," + builder).contains("," + mail.getUid() + ","))
                builder.append(mail.getUid()).append(",");
        }
        // No checked mail means nothing to send, so a toast is shown and the button re-enabled.
        if (builder.toString().equals("")) {
            btnSend.setEnabled(true);
            ToastHelper.showShortText("\u8bf7\u9009\u62e9\u56de\u590d\u5bf9\u8c61");
            return;
        }
        // Drops the trailing comma. For example, checked uids 101, 205 and 101 build "101,205,",
        // which becomes "101,205".
        sendReplyRequest(builder.substring(0, builder.length() - 1), msgType, audioLen, filetype, content);
    }

    /**
     * Posts one reply addressed to every listed uid, with the current user as sender plus the
     * message type, audio length, file type and content. On failure it re-enables send and shows
     * the server's error text.
     */
    private void sendReplyRequest(String fromuid, final int msgType, final float audiolen, String filetype, final String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", fromuid);
        params.put("fromuid", UserManager.getInstance().getUser().getUid());
        params.put("type", String.valueOf(msgType));
        params.put("audiolen", String.valueOf(audiolen));
        params.put("filetype", filetype);
        params.put("content", content);
        ApiClient.postGroupReply(params, new ResponseCallback<String>() {

            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onResponse(String response) {
                // Any exception in this success handling is caught and printed, so the callback
                // always returns normally.
                try {
                    if (btnSend != null)
                        btnSend.setEnabled(true);
                    // Hide keyboard
                    KeyboardUtils.hideKeyboard(etMsg);
                    recorderButton.setVisibility(View.GONE);
                    // The reply row is reset to the reply-all button only while the fragment is
                    // visible.
                    if (resumed) {
                        btnReplyAll.setVisibility(View.VISIBLE);
                        rlReply.setVisibility(View.GONE);
                    }
                    for (Mail mail : mailList) {
                        if (mail.isChecked()) {
                            mailAdapter.deleteMail(mail);
                            // Starts one thread per checked mail so the local storage writes stay
                            // off the callback thread. Each thread captures its own mail together
                            // with the type, content and length of this reply.
                            new Thread(() -> {
                                try {
                                    sendChatMessage(mail, msgType, content, audiolen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }
                    }
                    // Clears the list after the loop; the next loadMailList refills it.
                    mailList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errNo, String error) {
                if (btnSend != null)
                    btnSend.setEnabled(true);
                ToastHelper.showShortText(error);
            }
        });
    }

    /**
     * true switches to voice mode: it shows the recorder, hides the text row, hides the keyboard
     * and clears focus from the input. false shows the text row instead. Both paths hide
     * reply-all, and the voice path returns before clearFocus if no input manager is available.
     */
    private void switchInputMode(boolean isFocus) {
        btnReplyAll.setVisibility(View.GONE);
        if (isFocus) {
            imgKeyboard.setImageResource(R.drawable.e9);
            rlWord.setVisibility(View.GONE);
            recorderButton.setVisibility(View.VISIBLE);
            textMode = false;
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null)
                return;
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            etMsg.clearFocus();
        } else {
            imgKeyboard.setImageResource(R.drawable.e_);
            rlWord.setVisibility(View.VISIBLE);
            recorderButton.setVisibility(View.GONE);
            textMode = true;
        }
    }

    /**
     * Holds the most recent recharge dialog; each call to showYCoinNotEnough replaces it.
     */
    RechargeDialog yCoinDialog;

    private void showYCoinNotEnough() {
        yCoinDialog = new RechargeDialog(getActivity(), getActivity(), "Y\u5e01\u4e0d\u8db3(\u804a\u5929\uff0c\u9001\u793c\u7269\u7b49\u90fd\u9700\u8981Y\u5e01\u5965)");
        yCoinDialog.setResultListener(new RechargeDialog.PayResultListener() {

            @Override
            public void onPaySuccess() {
                // After a successful payment, loadUserInfo refreshes the balance and fee rules so
                // the next send check uses the new values; this is skipped if the fragment has
                // detached.
                if (isDetached())
                    return;
                loadUserInfo();
            }

            @Override
            public void onPayError(int errorCode, String msg) {

            }

        });
        yCoinDialog.showWhenNetworkReady();

    }

    @Override
    protected void onVisible() {
        // Every time the fragment becomes visible, the mail list is reloaded.
        resumed = true;
        loadMailList(true);
    }

    @Override
    public void onMessageSent(ChatMessage newMessage) {
        if (!resumed) {
            return;
        }
        // Only incoming type-8 messages are appended, each as a new Mail with an unread count of
        // 1. Outgoing messages and messages that arrive while the fragment is hidden are ignored.
        if (newMessage.getMsgType() == 8 && !newMessage.isSend()) {
            Mail msg = new Mail();
            msg.setUid(newMessage.getUid());
            msg.setNickName(newMessage.getNickName());
            msg.setAvatar(newMessage.getAvatar());
            msg.setMsgType(newMessage.getMsgType());
            msg.setLastMessage(newMessage.getContent());
            msg.setTimeStamp(newMessage.getSendTime());
            msg.setSeq(newMessage.getSeq());
            msg.setUnReadNum(1);
            mailAdapter.getItems().add(msg);
            mailAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 333, the chat opened from a list row, triggers a reload.
        switch (requestCode) {
            case 333:
                loadMailList(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bw:
                Intent intent = new Intent();
                intent.setClass(getActivity(), BRSkilledActivity.class);
                startActivity(intent);
                break;
            case R.id.md:
                // textMode is passed as is, so the keyboard icon toggles between the text row and
                // the recorder.
                switchInputMode(textMode);
                break;
            case R.id.a71:
                // Sends type 13, the video invite, with fixed text as its content, through the
                // same batch path as text replies.
                sendReply(13, 0, "", "\u89c6\u9891\u9080\u8bf7");
                break;
            case R.id.d8:
                // For gender "2" with at least one mail, every mail is shown and checked and the
                // text row opens, so the next send replies to all of them. Other gender ids see
                // the VIP dialog when their VIP level is 0 and otherwise only a toast.
                if ("2".equals(genderId)) {
                    if (mailAdapter.getItems() == null || mailAdapter.getItems().size() == 0) {
                        ToastHelper.showShortText("\u6ca1\u6709\u672a\u56de\u590d\u7684\u62db\u547c");
                        return;
                    }
                    rlReply.setVisibility(View.VISIBLE);
                    for (Mail mail : mailList) {
                        mail.setShow(true);
                        mail.setChecked(true);
                    }
                    mailAdapter.notifyDataSetChanged();
                    switchInputMode(false);
                } else {
                    if (!hasYCoin()) {
                        showVipDialog("\u53ea\u6709\u6210\u4e3aVIP\u624d\u80fd\u4f7f\u7528\u6b64\u529f\u80fd");
                        return;
                    }
                    ToastHelper.showShortText("\u6ca1\u6709\u672a\u56de\u590d\u7684\u62db\u547c");
                }
                break;
            case R.id.d_:
                // Type 1 is a text reply; its content is the trimmed input.
                sendReply(1, 0, "", etMsg.getText().toString().trim());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated only on the first call and with no parent. Binding, initView and
        // bindListeners run on every call, so each new view gets a fresh mailList and adapter.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fq, null);
        ButterKnife.bind(this, rootView);
        initView();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; the asynchronous callbacks above check for null or
        // detachment before touching views.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean canStartRecord() {
        // Recording is allowed only when the VIP level is above 0; otherwise the VIP dialog
        // appears and the recorder is told not to start.
        if (!hasYCoin()) {
            showVipDialog("\u6210\u4e3avip\u4f1a\u5458\u624d\u80fd\u53d1\u8bed\u97f3");
            return false;
        }
        return true;
    }

    @Override
    protected void onInvisible() {
        resumed = false;
    }

    /**
     * Fetches account data and, on success, stores the fee rules and the coin balance and saves
     * the uploader URL under "upload_url". parseInt throws NumberFormatException for a non-numeric
     * coin value. Failures are ignored.
     */
    public void loadUserInfo() {
        UserManager.getInstance().loadOtherAccount(new AccountCallback() {

            @Override
            public void onSuccess(Acount ac) {
                if (isDetached())
                    return;
                feeRules = ac.getFeeRulers();
                yCoinBalance = Integer.parseInt(ac.getYcoin());
                PrefsManager.getInstance().putString2("upload_url", ac.getUploader());
            }

            @Override
            public void onFailure(String errNo, String error) {

            }
        }, "");
    }

    @Override
    public void onRecordFinished(float audioLen, String filePath) {
        if (isDetached())
            return;
        // The path is stored before sendReply because the background sendChatMessage threads read
        // audioUrl later to build the voice message JSON.
        audioUrl = filePath;
        // The duration is truncated to an int and widened back to a float, e.g. 3.7 becomes 3.0.
        // The encoded file is sent as content with file type "amr".
        sendReply(3, (int) audioLen, "amr", FileEncoder.encodeFile(filePath));
    }

    private String audioUrl;

    public void showVipDialog(String reason) {
        MessageDialog.Builder builder2 = new MessageDialog.Builder(getActivity());
        builder2.setCancelable(true);
        // Prefers the configured VIP notice when it is non-null and falls back to the given
        // reason. The positive button opens MyYCoinActivity with "from" set to true and dismisses
        // the dialog, while the negative button has no listener.
        builder2.setMessage(ViewUtils.getCommonConfig().getVipnotice() != null ? ViewUtils.getCommonConfig().getVipnotice() : reason);
        builder2.setNegativeButton("\u7ee7\u7eed\u8f6c\u8f6c", null);
        builder2.setPositiveButton("\u534e\u4e3d\u5347\u7ea7", (dialog, which) -> {
            Intent intent = new Intent(getActivity(), MyYCoinActivity.class);
            intent.putExtra("from", true);
            startActivity(intent);
            dialog.dismiss();
        });
        MessageDialog dialog = builder2.build();
        dialog.show();
    }

}
