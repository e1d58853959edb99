/*
 * Places the album widget inside the shared album base activity and gives it a title and a back
 * arrow. The back tap calls the inherited setResult() instead of finish(), so leaving the screen
 * always goes through that base-class method.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.dordabex.album.MyAlbumBaseActivity;
import com.dordabex.album.MyAlbumWidget;
import com.bravatro.assemble.R;

public class MyAlbumActivity extends MyAlbumBaseActivity {

    private MyAlbumWidget myAlbumWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_album);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // This works only after setContentView in onCreateContent has put R.id.widget on screen;
        // otherwise findViewById returns null and start() throws a NullPointerException.
        myAlbumWidget = findViewById(R.id.widget);
        myAlbumWidget.start(this);
        return myAlbumWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.my_album);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                setResult();
            }
        });
    }
}
