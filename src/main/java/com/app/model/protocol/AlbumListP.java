package com.app.model.protocol;

import com.app.model.protocol.bean.Album;
import java.util.List;

/**
 * A user's album and how many pictures it may hold.
 */
public class AlbumListP extends BaseProtocol {
    private List<Album> albums;
    /**
     * 0 when absent, as the primitive keeps its default.
     */
    private int max_count;

    public List<Album> getAlbums() {
        return albums;
    }

    public int getMax_count() {
        return max_count;
    }
}
