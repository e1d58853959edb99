/*
 * Holds a user's uid, nickname and avatar, with a nested UserColumns that reads one from the users
 * table of a content provider. queryByUid selects rows by uid, and fromCursor maps the uid,
 * nick_name and avatar columns onto a new profile.
 */
package com.midalio.android.fate_it.user;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class UserProfile {
    private String uid;
    private String nickname;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Package-private, so only classes in this package can run these queries.
     */
    static class UserColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.dordevio.miliao.push.provider.push.message/users");

        public static UserProfile fromCursor(Cursor cursor) {
            // The cursor must already sit on a row; positioning it is the caller's job.
            if (cursor == null || cursor.isClosed()) {
                return null;
            }
            UserProfile entity = new UserProfile();
            entity.setUid(getColumnString(cursor, "uid"));
            entity.setNickname(getColumnString(cursor, "nick_name"));
            entity.setAvatar(getColumnString(cursor, "avatar"));
            return entity;
        }

        private static String getColumnString(Cursor cursor, String column) {
            return cursor.getString(cursor.getColumnIndex(column));
        }


        public static UserProfile queryByUid(ContentResolver resolver, String uid) {
            // A null projection returns all columns, and the uid is bound as a selection argument.
            Cursor cursor = resolver.query(CONTENT_URI, null, "uid=?", new String[]{uid}, null);
            if (cursor == null) {
                return null;
            }
            UserProfile entity = null;

            // Only the first row is read; with no rows the result stays null.
            if (cursor.moveToFirst()) {
                entity = fromCursor(cursor);
            }

            // Closed on both paths before returning, since the profile holds copied strings only.
            cursor.close();
            return entity;
        }
    }
}
