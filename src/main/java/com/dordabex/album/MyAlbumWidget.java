/*
 * Manages the user's photo album grid. The presenter loads albums into a four-column adapter.
 * Tapping a cell opens either the image picker or a preview/delete menu, and the save button
 * uploads, saves or closes. selectedPosition carries the tapped cell from onItemClick into the
 * later dialog callbacks. Newly picked images are appended to the presenter's list marked
 * selected, which drives both the save button state and the upload path. The presenter is built
 * lazily by getPresenter and must exist before onAfterCreate binds the adapter.
 */
package com.dordabex.album;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.ListDialog;
import com.app.listener.ViewClickListener;
import com.app.menu.ActionItem;
import com.app.model.protocol.bean.Album;
import com.app.presenter.BasePresenter;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.touch.DragEnabledCallback;
import com.bravatro.kiwi.util.SpanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册
 */
public class MyAlbumWidget extends BaseWidget implements AlbumView {
    protected AlbumPresenter presenter;
    protected RecyclerView recyclerView;
    protected AlbumAdapter adapter;
    /**
     * Index of the last tapped cell, read later by preview and delete; it is not cleared after
     * use.
     */
    private int selectedPosition;
    /**
     * 点击事件监听
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // With nothing selected, pending edits are saved or, if there are none, the result
            // goes back to the activity; any selected album, such as a freshly picked one,
            // triggers an upload instead.
            if (v.getId() == R.id.tv_save) {
                List<Album> selectedPortrait = presenter.getSelectedAlbums();
                if (selectedPortrait == null || selectedPortrait.size() <= 0) {
                    if (presenter.isChanged()) {
                        presenter.saveChanges();
                    } else {
                        finish();
                    }

                } else {
                    presenter.uploadAlbums();
                }

            }
        }
    };

    /**
     * 子项点击事件处理
     */
    private ListDialog.ListDialogListener itemClickListener = new ListDialog.ListDialogListener() {

        @Override
        public void onItemSelected(int position, ActionItem item) {
            // Index 2 is the cancel entry and falls through with no action.
            if (position == 0) {//查看大图
                previewImage();
            } else if (position == 1) {//删除
                confirmDelete();
            }
        }

    };

    /**
     * 删除确认监听，确认后显示进度条并删除图片
     */
    private ConfirmDialog.ConfirmDialogListener dialogListener = new ConfirmDialog.ConfirmDialogListener() {

        @Override
        public void onCancel(String tag) {

        }

        @Override
        public void onConfirm(String text, String tag) {
            // Deletion uses selectedPosition from the tap that opened the menu.
            showProgress();
            presenter.deleteAlbum(selectedPosition);
        }
    };

    public MyAlbumWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyAlbumWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAlbumWidget(Context context) {
        super(context);
    }

    @Override
    protected void onCreateContent() {
        this.loadLayout(R.layout.widget_my_album);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        // The callback reports drag as always enabled for this grid.
        DragEnabledCallback dragEnabledCallback = new DragEnabledCallback() {
            @Override
            public boolean isDragEnabled() {
                return true;
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(dragEnabledCallback);
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(findViewById(R.id.tv_save), clickListener);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();

        // The adapter reads from the presenter, so the presenter must already be created by
        // getPresenter; loadAlbums then fills it.
        recyclerView.setAdapter(adapter = new AlbumAdapter(presenter));
        presenter.loadAlbums();
        setText(R.id.tv_example_title, SpanUtil.buildTwoColorText(
                "示例", "\t\t照片高清,背景明亮,本人靓照", "#FF333333",
                "#FFAE795F", 15, 11));
    }

    @Override
    public void updateState(boolean needProgress) {
        // The save button's selected state mirrors whether any album is selected, e.g. one newly
        // picked image turns it on; the grid is then redrawn.
        List<Album> selectedPortrait = presenter.getSelectedAlbums();
        if (findViewById(R.id.tv_save) != null) {
            if (selectedPortrait != null && selectedPortrait.size() > 0) {
                findViewById(R.id.tv_save).setSelected(true);
            } else {
                findViewById(R.id.tv_save).setSelected(false);
            }

        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 点击第item,进行图片选择
     */
    @Override
    public void onItemClick(int position) {
        this.selectedPosition = position;
        // The cell after the last album is the add cell: with 3 albums, positions 0 to 2 open the
        // menu and position 3 opens the picker.
        if (position == presenter.getAlbums().size()) {//增加
            selectImages();
        } else {
            List<ActionItem> items = new ArrayList<>();
            items.add(new ActionItem(getString(R.string.find_big_image)));
            items.add(new ActionItem(getString(R.string.delete_image)));
            items.add(new ActionItem(getString(R.string.cancel)));
            ListDialog listDialog = new ListDialog(getContext(), items);
            listDialog.setListener(itemClickListener);
            listDialog.show();
        }
    }

    /**
     * 查看大图
     */
    private void previewImage() {
        PictureSelectUtil.preview(presenter.getAlbum(selectedPosition).getFile_url());
    }

    /**
     * 删除图片，弹出提示对话框
     */
    private void confirmDelete() {
        new ConfirmDialog(getContext(), getString(R.string.confirm_delete_this_image), "delete", dialogListener).show();
    }

    /**
     * 选择图片要求上传
     */
    private void selectImages() {
        // Requests only the remaining room, e.g. a max of 8 with 3 albums allows 5 more; request
        // code 188 must match the case in onActivityResult.
        PictureSelectUtil
                .selectImage(presenter.getMaxCount() - presenter.getAlbums().size(), true, false, true, 188);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case 188: {
                List<LocalMedia> selectResultList = PictureSelectUtil.getSelectResult(result);
                for (LocalMedia result1 : selectResultList) {
                    // Each picked file becomes an Album with the compressed path as preview and
                    // the original path as file URL, marked selected so the save button uploads
                    // it.
                    Album album = new Album();
                    album.setPreview_url(result1.getCompressPath());
                    album.setFile_url(result1.getPath());
                    album.setSelected(true);
                    presenter.getAlbums().add(album);
                    updateState(presenter.getAlbums().isEmpty());
                }
                break;
            }

        }
    }
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AlbumPresenter(this);
        }
        return presenter;
    }

    @Override
    public void finish() {
        // Instead of closing directly, reports the result through the hosting activity.
        mActivity.setResult();
    }
}
