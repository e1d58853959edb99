/*
 * Test screen for the ChatInput2 input box. onCreateContent fills five extension items,
 * initializes the input with the app cache path, and attaches those items with a listener that
 * ignores taps. It then registers a callback whose methods all do nothing. onAfterCreate adds a
 * fixed title and a back arrow that finishes the screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.ansen.chatinput.ChatInput2;
import com.ansen.chatinput.adapter.ExtensionAdapter.ExtraItemListener;
import com.ansen.chatinput.model.ExtensionItem;
import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.util.FileUtil;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {
    private ChatInput2 chatInput;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test);
        super.onCreateContent(savedInstanceState);
        // Must run before setExtensionItems, or the list passed there is still empty. The list
        // field is set when the activity is constructed, so it already exists here even though it
        // is declared further down.
        initExtensionItems();
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        // The input is initialized with the cache path before its items and callback are attached.
        chatInput.init(this,FileUtil.getCachePath());
        chatInput.setExtensionItems(extensionItems, inputListener);
        // Every callback method is empty, so recorded voice, text changes, clicks and recording
        // start, stop and cancel reach this screen and are ignored.
        chatInput.setCallback(new ChatInput2.InputCallback() {
            @Override
            public void onVoiceRecorded(int voice_duration, String voice_path) {

            }

            @Override
            public void onTextChanged(CharSequence count) {

            }

            @Override
            public void onViewClick(View v) {

            }

            @Override
            public void onStartRecord() {

            }

            @Override
            public void onStopRecord() {

            }

            @Override
            public void onCancelRecord() {

            }
        });
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        setTitle("输入框");
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Filled by initExtensionItems and passed to the chat input; it holds five items after one
     * call.
     */
    private List<ExtensionItem> extensionItems = new ArrayList<>();

    /**
     * Receives the key of a tapped extension item, such as "camera" or "dice", and ignores it.
     */
    private ExtraItemListener inputListener = new ExtraItemListener() {
        @Override
        public void onItemClick(String extraKey) {
        }
    };


    /**
     * 初始化聊天更多item
     */
    public void initExtensionItems() {
        // Each call appends, so calling it a second time would list every item twice. The first
        // string of each item is the key the item listener receives.
        extensionItems.add(new ExtensionItem("camera", R.mipmap.icon_extension_camera, R.string.take_photo));
        extensionItems.add(new ExtensionItem("image", R.mipmap.icon_extension_image, R.string.image));
        extensionItems.add(new ExtensionItem("video_call", R.mipmap.icon_extension_video, R.string.video));
        extensionItems.add(new ExtensionItem("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
        extensionItems.add(new ExtensionItem("dice", R.mipmap.icon_dice, R.string.dice));
    }
}
