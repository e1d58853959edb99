/*
 * Keeps one list of album entries: entries flagged selected are local picks, the rest are server
 * pictures, and a changed flag is set by reordering. loadAlbums replaces the list and clears the
 * flag, and saveChanges posts the ids of uploaded pictures in list order. uploadAlbums first saves
 * a pending order, then uploads the first pick, registers its URL, drops it from the list and
 * calls itself again. When no picks remain it ends with a reload. Any failed request only ends the
 * progress on the view and leaves the list as it was.
 */
package com.dordabex.album;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.bean.Album;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user's album: its pictures from the server, pictures picked on the phone
 * (selected, not uploaded yet), a new order and deletions.
 */
public class AlbumPresenter extends BasePresenter {
    private final AlbumView view;
    private final List<Album> albums = new ArrayList<>();
    /**
     * The limit on pictures; replaced by the server's value on each load, and 8 before the first
     * load.
     */
    private int maxCount = 8;
    /**
     * Set by move and cleared by a load or a saved order; while it is set, uploadAlbums saves the
     * order first.
     */
    private boolean changed;

    public AlbumPresenter(AlbumView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void loadAlbums() {
        HTTPCaller.Instance().get(AlbumListP.class, BaseConst.API.API_ALBUMS, new RequestDataCallback<AlbumListP>() {
            @Override
            public void dataCallback(AlbumListP data) {
                // Progress ends on every reply, good or bad, before the data is checked.
                view.requestDataFinish();
                if (checkCallbackData(data)) {
                    albums.clear();
                    // A reply without a list leaves the album empty rather than failing.
                    if (data.getAlbums() != null) {
                        albums.addAll(data.getAlbums());
                    }
                    maxCount = data.getMax_count();
                    changed = false;
                    view.updateState(albums.isEmpty());
                }
            }
        });
    }

    public List<Album> getAlbums() {
        // Returns the live list itself, so whoever shows it sees every change made here.
        return albums;
    }

    public Album getAlbum(int position) {
        return albums.get(position);
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** The pictures picked on the phone and not uploaded yet. */
    public List<Album> getSelectedAlbums() {
        List<Album> selected = new ArrayList<>();
        for (Album album : albums) {
            if (album.isSelected()) {
                selected.add(album);
            }
        }
        return selected;
    }

    /** The order was changed. */
    public boolean isChanged() {
        return changed;
    }

    /** Moves a picture (the add cell stays last). */
    boolean move(int from, int to) {
        // Positions at or past the list size are refused and leave changed unset; for example,
        // with 3 pictures, move(1, 3) returns false.
        if (from >= albums.size() || to >= albums.size()) {
            return false;
        }
        // Swaps the two entries rather than shifting the ones between them; for example, [A,B,C]
        // with move(0,2) gives [C,B,A].
        Collections.swap(albums, from, to);
        changed = true;
        return true;
    }

    /** Keeps the new order of the uploaded pictures, then uploads the picked ones. */
    public void saveChanges() {
        StringBuilder ids = new StringBuilder();
        for (Album album : albums) {
            if (!album.isSelected()) {
                // Builds the comma-separated ids of uploaded pictures in list order, so ids 5, 9
                // and 2 give "5,9,2"; picks are left out.
                ids.append(ids.length() == 0 ? "" : ",").append(album.getId());
            }
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("ids", ids.toString()));
        view.showProgress();
        post(BaseConst.API.API_ALBUMS_RANK, params, new Runnable() {
            @Override
            public void run() {
                changed = false;
                // With picks waiting, uploading carries on and reports to the view itself;
                // otherwise the list is shown as it stands.
                if (!getSelectedAlbums().isEmpty()) {
                    uploadAlbums();
                    return;
                }
                view.requestDataFinish();
                view.updateState(albums.isEmpty());
            }
        });
    }

    /** Keeps a changed order first, then uploads the picked pictures one after another, adding each to the album; then the album comes again. */
    public void uploadAlbums() {
        final List<Album> selected = getSelectedAlbums();
        // A pending order is saved first; saveChanges calls back here with changed now false, so
        // the two methods do not loop.
        if (changed) {
            saveChanges();
            return;
        }
        if (selected.isEmpty()) {
            // With nothing left to upload, the list is fetched again so the new pictures appear as
            // the server holds them.
            loadAlbums();
            return;
        }
        view.showProgress();
        // One picture per round; the next round starts only after this one has been added to the
        // album.
        final Album album = selected.get(0);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("scene", BaseConst.SCENE.ALBUM));
        // Uploads the preview file when it exists on disk; otherwise the file URL is used as the
        // local path.
        String path = album.getPreview_url() != null && new File(album.getPreview_url()).isFile() ? album.getPreview_url() : album.getFile_url();
        // The upload returns a URL, which is then posted to the create endpoint to add the picture
        // to the album.
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(path), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                if (!checkCallbackData(data)) {
                    view.requestDataFinish();
                    return;
                }
                List<NameValuePair> create = new ArrayList<>();
                create.add(new NameValuePair("file_url", data.getUrl()));
                post(BaseConst.API.API_ALBUMS_CREATE, create, new Runnable() {
                    @Override
                    public void run() {
                        album.setSelected(false);
                        // Removed before the next round, so getSelectedAlbums no longer returns it
                        // and the chain stops after the last pick.
                        albums.remove(album);
                        uploadAlbums();
                    }
                });
            }
        });
    }

    /** Deletes the picture at position (one picked but not uploaded only leaves the list). */
    public void deleteAlbum(final int position) {
        final Album album = albums.get(position);
        // A local pick needs no request and leaves the list at once.
        if (album.isSelected()) {
            albums.remove(position);
            view.requestDataFinish();
            view.updateState(albums.isEmpty());
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", String.valueOf(album.getId())));
        post(BaseConst.API.API_ALBUMS_DELETE, params, new Runnable() {
            @Override
            public void run() {
                // Removed by object rather than by position, since the list may have changed while
                // the request ran.
                albums.remove(album);
                view.requestDataFinish();
                view.updateState(albums.isEmpty());
            }
        });
    }

    private void post(String path, List<NameValuePair> params, final Runnable done) {
        HTTPCaller.Instance().post(BaseProtocol.class, path, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // On failure, done never runs, so the list and the changed flag stay as they were
                // and only the progress ends.
                if (checkCallbackData(data)) {
                    done.run();
                } else {
                    view.requestDataFinish();
                }
            }
        });
    }
}
