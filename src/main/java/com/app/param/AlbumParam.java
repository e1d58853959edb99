/*
 * Bundles a user id, a source string, a start index and a list of albums, each set once in the
 * constructor and only read afterwards.
 */
package com.app.param;

import com.app.model.protocol.bean.Album;

import java.io.Serializable;
import java.util.List;

/**
 * A user's album pictures to look through, from a position.
 */
public class AlbumParam implements Serializable {
    private final int userId;
    private final String from;
    private final int position;
    private final List<Album> albums;

    public AlbumParam(int userId, String from, int position, List<Album> albums) {
        this.userId = userId;
        this.from = from;
        this.position = position;
        this.albums = albums;
    }

    public int getUserId() {
        return userId;
    }

    public String getFrom() {
        return from;
    }

    /**
     * The constructor takes any int here; nothing ties it to the list's size.
     */
    public int getPosition() {
        return position;
    }

    public List<Album> getAlbums() {
        return albums;
    }
}
