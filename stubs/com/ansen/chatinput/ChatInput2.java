/* Small working replacement for ansen's ChatInput2, built on android.widget: a text bar with a send button, hold-to-talk
   voice recording to a WAV file (VoiceRecorder; a long click starts it and a click ends it too), an emoji panel, an extra-item panel, a "top" switch, and
   keyboard/panel switching; it reports through InputCallback and RecordListener. */
package com.ansen.chatinput;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ansen.chatinput.adapter.ExtensionAdapter;
import com.ansen.chatinput.emoticon.Emoticon;
import com.ansen.chatinput.extra.ExtraItemPanel;
import com.ansen.chatinput.model.ExtensionItem;
import com.ansen.chatinput.voice.RecordListener;
import com.ansen.chatinput.voice.VoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatInput2 extends LinearLayout {

    /** Every event some caller listens for; each caller overrides its own subset, so all have empty defaults. */
    public interface InputCallback {
        /** type 1 = sent with the "top" switch on, 0 otherwise. */
        default void onSend(int type, String content) {
        }

        default void onInput(int type, String content) {
        }

        default void onTextChanged(CharSequence text) {
        }

        default void onInputClick() {
        }

        default void onInputTouched() {
        }

        default void onViewClick(View v) {
        }

        default void onShowSoftInput() {
        }

        default void onPanelShow(View panel) {
        }

        default void onShowPanelView(View panel) {
        }

        default void onPanelChanged(View panel) {
        }

        /** Keyboard and panels are all closed now (four callers' names for it). */
        default void onPanelHide() {
        }

        default void onPanelClosed() {
        }

        default void onSoftInputHidden() {
        }

        default void onInputHidden() {
        }

        /** The EditText has its text Layout (once). */
        default void onLayoutReady() {
        }

        default void onInputLayoutReady() {
        }

        default void onFastWordsClick() {
        }

        default void onTopicClick() {
        }

        /** The top price text was tapped. */
        default void onTopClick() {
        }

        default void onFunctionClick() {
        }

        default void onStartRecord() {
        }

        default void onStopRecord() {
        }

        default void onCancelRecord() {
        }

        /** Duration in seconds. */
        default void onVoiceRecorded(int duration, String path) {
        }
    }

    private static final String[] EMOJI = {"😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎", "😍",
            "😘", "😗", "🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "😯", "😪", "😫", "😴", "😌",
            "😛", "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲", "🙁", "😖", "😞", "😟", "😤", "😢", "😭", "😨", "😩",
            "😬", "😱", "😳", "😡", "😠", "😷", "👍", "👎", "👏", "🙏", "💪", "❤", "💔", "🌹", "🎉", "🔥", "⌫"};
    private static final int MAX_RECORD_MS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditText etContent;
    private TextView voiceButton, holdButton, sendButton, emoticonButton, extraButton, fastWordsButton, topicButton, priceText;
    private CheckBox topSwitch;
    private LinearLayout bottomBar;
    private FrameLayout panelContainer;
    private GridView emoticonPanel;
    private ExtraItemPanel extraPanel;

    private InputCallback callback;
    private RecordListener recordListener;
    private VoiceRecorder recorder;
    private View shownPanel;
    private boolean keyboard, keyboardDetected, voiceMode, layoutReadySent, recordOutside;

    public ChatInput2(Context context) {
        this(context, null);
    }

    public ChatInput2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInput2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        build(context);
    }

    /* ---------------- building ---------------- */

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static GradientDrawable round(int color, float radius) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(color);
        g.setCornerRadius(radius);
        return g;
    }

    private TextView button(Context c, String text, float size) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setTextSize(size);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(8), dp(6), dp(8), dp(6));
        return t;
    }

    private void build(Context c) {
        setBackgroundColor(0xfff7f7f7);
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(6), dp(6), dp(6), dp(6));
        voiceButton = button(c, "🎤", 20);
        etContent = new EditText(c);
        etContent.setId(idNamed("et_content"));
        etContent.setMaxLines(4);
        etContent.setTextSize(15);
        etContent.setMinHeight(dp(38));
        etContent.setPadding(dp(8), dp(6), dp(8), dp(6));
        etContent.setBackground(round(0xffffffff, dp(4)));
        holdButton = button(c, "按住 说话", 15);
        holdButton.setBackground(round(0xffffffff, dp(4)));
        holdButton.setMinHeight(dp(38));
        holdButton.setVisibility(GONE);
        sendButton = button(c, "发送", 14);
        sendButton.setTextColor(0xffffffff);
        sendButton.setBackground(round(0xff1ad7ff, dp(4)));
        LayoutParams fill = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        bar.addView(voiceButton);
        bar.addView(etContent, fill);
        bar.addView(holdButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LayoutParams sendLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sendLp.leftMargin = dp(6);
        bar.addView(sendButton, sendLp);
        addView(bar);

        bottomBar = new LinearLayout(c);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(dp(6), 0, dp(6), dp(4));
        emoticonButton = button(c, "😊", 20);
        extraButton = button(c, "＋", 20);
        extraButton.setVisibility(GONE);
        fastWordsButton = button(c, "常用语", 13);
        fastWordsButton.setVisibility(GONE);
        topicButton = button(c, "话题", 13);
        topicButton.setVisibility(GONE);
        topSwitch = new CheckBox(c);
        topSwitch.setText("置顶");
        topSwitch.setVisibility(GONE);
        priceText = button(c, "", 12);
        priceText.setTextColor(0xffff8a00);
        priceText.setVisibility(GONE);
        bottomBar.addView(emoticonButton);
        bottomBar.addView(extraButton);
        bottomBar.addView(fastWordsButton);
        bottomBar.addView(topicButton);
        bottomBar.addView(new View(c), new LayoutParams(0, 1, 1));
        bottomBar.addView(topSwitch);
        bottomBar.addView(priceText);
        addView(bottomBar);

        panelContainer = new FrameLayout(c);
        panelContainer.setVisibility(GONE);
        emoticonPanel = new GridView(c);
        emoticonPanel.setNumColumns(8);
        emoticonPanel.setId(idNamed("el_emoticon_panel"));
        final List<Emoticon> emoticons = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (String e : EMOJI) {
            emoticons.add(new Emoticon(e, 0));
            keys.add(e);
        }
        emoticonPanel.setAdapter(new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, keys) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView t = (TextView) super.getView(position, convertView, parent);
                t.setGravity(Gravity.CENTER);
                t.setTextSize(22);
                return t;
            }
        });
        emoticonPanel.setOnItemClickListener((p, v, position, id) -> insertEmoticon(emoticons.get(position)));
        extraPanel = new ExtraItemPanel(c);
        extraPanel.setId(idNamed("el_extra_panel"));
        panelContainer.addView(emoticonPanel);
        panelContainer.addView(extraPanel);
        addView(panelContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(220)));
        emoticonPanel.setVisibility(GONE);
        extraPanel.setVisibility(GONE);

        voiceButton.setOnClickListener(v -> {
            setVoiceMode(!voiceMode);
            if (!voiceMode) {
                showSoftInput();
            }
            clicked(v);
        });
        sendButton.setOnClickListener(v -> {
            clicked(v);
            String text = etContent.getText().toString();
            if (TextUtils.isEmpty(text.trim()) || callback == null) {
                return;
            }
            int type = topSwitch.getVisibility() == VISIBLE && topSwitch.isChecked() ? 1 : 0;
            callback.onSend(type, text);
            if (callback != null) {
                callback.onInput(type, text);
            }
        });
        emoticonButton.setOnClickListener(v -> {
            togglePanel(emoticonPanel);
            clicked(v);
        });
        extraButton.setOnClickListener(v -> {
            togglePanel(extraPanel);
            clicked(v);
        });
        fastWordsButton.setOnClickListener(v -> {
            clicked(v);
            if (callback != null) {
                callback.onFastWordsClick();
            }
        });
        topicButton.setOnClickListener(v -> {
            clicked(v);
            if (callback != null) {
                callback.onTopicClick();
            }
        });
        priceText.setOnClickListener(v -> {
            clicked(v);
            if (callback != null) {
                callback.onTopClick();
                callback.onFunctionClick();
            }
        });
        etContent.setOnTouchListener((v, ev) -> {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                showSoftInput();
                if (callback != null) {
                    callback.onInputClick();
                    callback.onInputTouched();
                }
            }
            return false;
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (callback != null) {
                    callback.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Without a finger on it (a long click from accessibility): the long click starts, a click ends.
        holdButton.setOnLongClickListener(v -> {
            startRecord();
            return true;
        });
        holdButton.setOnClickListener(v -> finishRecord(false));
        holdButton.setOnTouchListener((v, ev) -> {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startRecord();
                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean out = ev.getY() < -dp(50);
                    if (recorder != null && recorder.isRecording() && out != recordOutside) {
                        recordOutside = out;
                        moved(out);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    finishRecord(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    finishRecord(true);
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /** Id of the app resource with that name (so callers can compare with R.id.xxx), else a fresh one. */
    private int idNamed(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private void clicked(View v) {
        if (callback != null) {
            callback.onViewClick(v);
        }
    }

    private void insertEmoticon(Emoticon e) {
        if ("⌫".equals(e.getKey())) {
            etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            etContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            return;
        }
        int start = Math.max(etContent.getSelectionStart(), 0);
        int end = Math.max(etContent.getSelectionEnd(), 0);
        etContent.getText().replace(Math.min(start, end), Math.max(start, end), e.getKey());
    }

    /* ---------------- setup by the callers ---------------- */

    /** Voice clips are written under cachePath (the app cache dir when null). */
    public void init(Context context, String cachePath) {
        File dir = TextUtils.isEmpty(cachePath) ? new File(context.getCacheDir(), "voice") : new File(cachePath, "voice");
        recorder = new VoiceRecorder(dir);
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public void setVoiceListener(RecordListener listener) {
        this.recordListener = listener;
    }

    /** A one-to-one chat (other user, self): shows the fast-words and topic buttons. */
    public void setUserIds(long otherUserId, long selfUserId) {
        fastWordsButton.setVisibility(VISIBLE);
        topicButton.setVisibility(VISIBLE);
    }

    public void setExtensionItems(List<ExtensionItem> items, ExtensionAdapter.ExtraItemListener listener) {
        extraPanel.setItems(items, listener);
        extraButton.setVisibility(items == null || items.isEmpty() ? GONE : VISIBLE);
    }

    public void setExtraItems(List<ExtensionItem> items, ExtensionAdapter.ExtraItemListener listener) {
        setExtensionItems(items, listener);
    }

    public void setExtraMenus(List<ExtensionItem> items, ExtensionAdapter.ExtraItemListener listener) {
        setExtensionItems(items, listener);
    }

    public void setViewVisibility(int id, int visibility) {
        View v = findViewById(id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /** Draws attention to the extra item with that key (a pulse; the SVGA file itself is not played here). */
    public void playMenuSvga(String key, String svgaName) {
        View v = extraPanel.findViewWithTag(key);
        if (v == null) {
            v = extraButton;
        }
        ScaleAnimation a = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        a.setDuration(300);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(5);
        v.startAnimation(a);
    }

    public void setHaveSwitchButton(boolean have) {
        topSwitch.setVisibility(have ? VISIBLE : GONE);
    }

    public void setTopSelected(boolean selected) {
        topSwitch.setChecked(selected);
    }

    /** Shows text (price when text is empty) next to the top switch; tapping it reports onTopClick/onFunctionClick. */
    public void setTopPrice(String price, String text) {
        String s = TextUtils.isEmpty(text) ? price : text;
        priceText.setText(s);
        priceText.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
    }

    public void setTopPriceText(String price, String text) {
        setTopPrice(price, text);
    }

    /** false hides the emoji/extra bar and its panels (a plain comment box). */
    public void setShowBottom(boolean show) {
        bottomBar.setVisibility(show ? VISIBLE : GONE);
        if (!show) {
            setState(keyboard, null);
        }
    }

    public void setShowVoiceBtn(boolean show) {
        voiceButton.setVisibility(show ? VISIBLE : GONE);
        if (!show && voiceMode) {
            setVoiceMode(false);
        }
    }

    public void setBtnText(String text) {
        sendButton.setText(text);
    }

    /** Limits the input to max characters. */
    public void setMaxEms(int max) {
        etContent.setFilters(max > 0 ? new InputFilter[]{new InputFilter.LengthFilter(max)} : new InputFilter[0]);
    }

    public void setHint(String hint) {
        etContent.setHint(hint);
    }

    public void setContent(String content) {
        etContent.setText(content);
        etContent.setSelection(etContent.length());
    }

    public EditText getEtContent() {
        return etContent;
    }

    public boolean isContentEmpty() {
        return TextUtils.isEmpty(etContent.getText().toString().trim());
    }

    /** true: the hold-to-talk button replaces the text field (keyboard and panels close). */
    public void setVoiceMode(boolean voice) {
        voiceMode = voice;
        etContent.setVisibility(voice ? GONE : VISIBLE);
        holdButton.setVisibility(voice ? VISIBLE : GONE);
        voiceButton.setText(voice ? "⌨" : "🎤");
        if (voice) {
            closeKeyboard();
            setState(false, null);
        }
    }

    /* ---------------- keyboard and panels ---------------- */

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void closeKeyboard() {
        InputMethodManager imm = imm();
        if (imm != null) {
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
    }

    /** Applies the new keyboard/panel state and reports the transitions. */
    private void setState(boolean kb, View panel) {
        boolean wasOpen = keyboard || shownPanel != null;
        boolean kbOpened = kb && !keyboard;
        View oldPanel = shownPanel;
        keyboard = kb;
        shownPanel = panel;
        emoticonPanel.setVisibility(panel == emoticonPanel ? VISIBLE : GONE);
        extraPanel.setVisibility(panel == extraPanel ? VISIBLE : GONE);
        panelContainer.setVisibility(panel != null ? VISIBLE : GONE);
        if (kbOpened && callback != null) {
            callback.onShowSoftInput();
        }
        if (panel != null && panel != oldPanel && callback != null) {
            callback.onPanelShow(panel);
            callback.onShowPanelView(panel);
            callback.onPanelChanged(panel);
        }
        if (wasOpen && !kb && panel == null && callback != null) {
            callback.onPanelHide();
            callback.onPanelClosed();
            callback.onSoftInputHidden();
            callback.onInputHidden();
        }
    }

    private void togglePanel(View panel) {
        if (shownPanel == panel) {
            showSoftInput();
            return;
        }
        if (panel == emoticonPanel && voiceMode) {
            setVoiceMode(false);
        }
        closeKeyboard();
        setState(false, panel);
    }

    public void showSoftInput() {
        if (voiceMode) {
            setVoiceMode(false);
        }
        etContent.requestFocus();
        InputMethodManager imm = imm();
        if (imm != null) {
            imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
        }
        setState(true, null);
    }

    public void showKeyboard() {
        showSoftInput();
    }

    public void requestInputFocus() {
        etContent.requestFocus();
        etContent.setSelection(etContent.length());
    }

    public void hideSoftInput() {
        closeKeyboard();
        setState(false, shownPanel);
    }

    /** Closes the keyboard and every panel. */
    public void hidePanel() {
        closeKeyboard();
        setState(false, null);
    }

    public void hideInput() {
        hidePanel();
    }

    /** Closes the extra-item panel only. */
    public void hideExtraPanel() {
        if (shownPanel == extraPanel) {
            setState(keyboard, null);
        }
    }

    public void closeExtraPanel() {
        hideExtraPanel();
    }

    public void resetPanel() {
        hideExtraPanel();
    }

    public boolean isSoftInputShowing() {
        return keyboard;
    }

    /** The keyboard or a panel is open. */
    public boolean isPanelShowing() {
        return keyboard || shownPanel != null;
    }

    /** A touch going down above this input while something is open closes it; true when it did. */
    public boolean handleTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN || !isPanelShowing() || !isShown()) {
            return false;
        }
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        if (ev.getRawY() >= loc[1]) {
            return false;
        }
        hidePanel();
        return true;
    }

    public boolean handleTouch(MotionEvent ev) {
        return handleTouchEvent(ev);
    }

    public boolean dispatchTouch(MotionEvent ev) {
        return handleTouchEvent(ev);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!layoutReadySent && callback != null && etContent.getLayout() != null) {
                layoutReadySent = true;
                callback.onLayoutReady();
                if (callback != null) {
                    callback.onInputLayoutReady();
                }
            }
            View root = getRootView();
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int h = root.getHeight();
            boolean detected = h > 0 && h - r.bottom > h / 4;
            if (detected != keyboardDetected) {
                keyboardDetected = detected;
                if (detected) {
                    setState(true, null);
                } else if (keyboard) {
                    setState(false, shownPanel);
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /* ---------------- voice recording ---------------- */

    private RecordListener listener() {
        return recordListener != null ? recordListener : new RecordListener() {
        };
    }

    private void tip(String msg) {
        RecordListener l = listener();
        l.showTip(msg);
        l.onRecordTip(msg);
        l.onRecordMessage(msg);
    }

    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null || !recorder.isRecording()) {
                return;
            }
            long ms = recorder.getElapsed();
            if (ms >= MAX_RECORD_MS) {
                finishRecord(false);
                return;
            }
            holdButton.setText((recordOutside ? "松开手指，取消发送" : "松开 结束") + "  " + ms / 1000 + "\"");
            handler.postDelayed(this, 1000);
        }
    };

    private void startRecord() {
        RecordListener l = listener();
        l.onTouchDown();
        if (!l.canRecord() || l.requestPermissionIfNeeded() || l.needRequestPermission()) {
            return;
        }
        if (recorder == null) {
            recorder = new VoiceRecorder(new File(getContext().getCacheDir(), "voice"));
        }
        l.onRecordPrepare();
        try {
            recorder.start();
        } catch (Exception e) {
            l.onRecordError(e.getMessage());
            return;
        }
        recordOutside = false;
        holdButton.setText("松开 结束");
        holdButton.setBackground(round(0xffdddddd, dp(4)));
        l.onRecordStart();
        if (callback != null) {
            callback.onStartRecord();
        }
        handler.postDelayed(recordTick, 1000);
    }

    private void moved(boolean out) {
        RecordListener l = listener();
        holdButton.setText(out ? "松开手指，取消发送" : "松开 结束");
        if (out) {
            l.onMoveOut();
            l.onMoveOutside();
            l.onSlideCancel();
        } else {
            l.onMoveIn();
            l.onMoveInside();
            l.onSlideResume();
        }
    }

    private void finishRecord(boolean cancel) {
        RecordListener l = listener();
        l.onTouchUp();
        if (recorder == null || !recorder.isRecording()) {
            return;
        }
        handler.removeCallbacks(recordTick);
        holdButton.setText("按住 说话");
        holdButton.setBackground(round(0xffffffff, dp(4)));
        if (cancel || recordOutside) {
            recorder.cancel();
            l.onRecordCancel();
            if (callback != null) {
                callback.onCancelRecord();
            }
            return;
        }
        long ms = recorder.stop();
        l.onRecordStop();
        if (callback != null) {
            callback.onStopRecord();
        }
        if (ms < 0) {
            l.onRecordError("录音失败");
        } else if (ms < 1000) {
            recorder.delete();
            l.onRecordTooShort();
            tip("说话时间太短");
        } else {
            int seconds = (int) Math.min(Math.round(ms / 1000.0), MAX_RECORD_MS / 1000);
            l.onRecordFinish(recorder.getPath(), seconds);
            if (callback != null) {
                callback.onVoiceRecorded(seconds, recorder.getPath());
            }
        }
    }

    /* ---------------- lifecycle ---------------- */

    /** Back on screen: a recording left running while away is dropped. */
    public void onResume() {
        if (recorder != null && recorder.isRecording()) {
            finishRecord(true);
        }
    }

    public void resume() {
        onResume();
    }

    public void release() {
        if (recorder != null && recorder.isRecording()) {
            finishRecord(true);
        }
        handler.removeCallbacksAndMessages(null);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        recordListener = null;
    }
}
