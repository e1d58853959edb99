/*
 * Reads and writes chat records through a ContentResolver across two kinds of tables. One is a
 * conversation list with a row per peer (otheruid) that holds that peer's latest message and an
 * unread count. The others are four message shards, picked by peer uid modulo 4 and addressed by
 * appending "_<shard>" to the base message URI. insertMessage adds one message to its shard and
 * upsertConversation refreshes the peer's list row, while queryMessages and listConversations map
 * rows back into ChatMessage objects. Single messages are located by dateline, seq, otheruid and
 * isSend together.
 */
package com.weltetia.android.push.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.weltetia.android.push.provider.message.MsgListTable;
import com.weltetia.android.push.provider.message.ShardedMsgTable;
import com.midalio.android.fate_it.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDao {

    /**
     * 清除所有记录
     *
     * @param context 应用程序上下文环境
     */
    public static void cleanupShards(Context context) {
        ContentResolver resolver = context.getContentResolver();

        // Collect peers from the conversation list
        Cursor cursor = resolver.query(MsgListTable.CONTENT_URI, null, null, null,
                "dateline desc,seq desc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Collect peer UIDs
                List<Long> uids = new ArrayList<>();
                do {
                    long uid = getLongColumn(cursor, "otheruid");
                    uids.add(uid);
                } while (cursor.moveToNext());
                cursor.close();

                // Delete everything from each shard
                for (long uid : uids) {
                    // Several peers can share a shard, for example uids 5 and 9 both give 1, so
                    // later deletes on the same shard find nothing. "_id<>?" with -1 matches every
                    // row.
                    long shard = uid % 4L;
                    resolver.delete(Uri.parse(ShardedMsgTable.MSG_URI.toString() + "_" + String.valueOf(shard)),
                            "_id<>?", new String[]{"-1"});
                }
                MsgListTable.deleteAll(resolver);
            } else {
                cursor.close();
            }
        }
    }

    /**
     * 删除与某一用户的会话
     *
     * @param context 应用程序上下文环境
     * @param uid     要删除的用户ID
     * @return 是否删除成功
     */
    public static boolean deleteConversation(Context context, String uid) {
        // Only the list row is removed through MsgListTable.deleteByUid; messages in the shard are
        // not touched here.
        ContentResolver resolver = context.getContentResolver();
        return MsgListTable.deleteByUid(resolver, uid);
    }

    /**
     * 获取某一列的整数型数据
     *
     * @param cursor     Cursor
     * @param columnName 列名
     * @return 列的整数型数据
     */
    private static int getIntColumn(Cursor cursor, String columnName) {
        return getIntColumnOr(cursor, columnName, 0);
    }

    /**
     * 获取某一列的整数型数据
     *
     * @param cursor     Cursor
     * @param columnName 列名
     * @param defaultVal 默认值
     * @return 列的整数型数据
     */
    private static int getIntColumnOr(Cursor cursor, String columnName, int defaultVal) {
        // Returns defaultVal for a null or closed cursor and for a column the cursor lacks.
        if (cursor == null || cursor.isClosed()) {
            return defaultVal;
        }
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex == -1) {
            return defaultVal;
        }
        return cursor.getInt(columnIndex);
    }

    /**
     * 获取某一列的长整型数据
     *
     * @param cursor     Cursor
     * @param columnName 列名
     * @return 列的长整型数据
     */
    private static long getLongColumn(Cursor cursor, String columnName) {
        // Same fallbacks as getIntColumnOr with 0 as default. The value is read with getInt and
        // then widened to long.
        if (cursor == null || cursor.isClosed()) {
            return 0;
        }
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex == -1) {
            return 0;
        } else {
            return (long) cursor.getInt(columnIndex);
        }
    }

    /**
     * 插入一条新的消息
     *
     * @param context 应用程序上下文环境
     * @param message 要插入的消息
     */
    public static void insertMessage(Context context, ChatMessage message) {
        ContentResolver resolver = context.getContentResolver();
        // Example: uid 10 gives 10 % 4 = 2, so the row goes to the URI ending in "_2".
        long shard = message.getUid() % 4L;
        Uri uri = Uri.parse(ShardedMsgTable.MSG_URI.toString() + "_" + String.valueOf(shard));

        String uid = String.valueOf(message.getUid());

        ContentValues values = new ContentValues();
        values.put("otheruid", uid);
        values.put("otherNickName", message.getNickName());
        values.put("otherAvatar", message.getAvatar());
        values.put("isSend", message.isSend() ? 1 : 0);
        values.put("dateline", message.getSendTime());
        values.put("seq", message.getSeq());
        values.put("msgType", message.getMsgType());
        values.put("content", message.getContent());
        values.put("status", message.getStatus());
        resolver.insert(uri, values);
    }

    /**
     * 插入/更新会话
     *
     * @param context 应用程序上下文环境
     * @param message 要插入/更新的消息
     */
    public static void upsertConversation(Context context, ChatMessage message) {
        // Any exception is printed and swallowed, so callers get no failure signal.
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri listUri = MsgListTable.CONTENT_URI;
            Cursor cursor = resolver.query(listUri, null, "otheruid=?",
                    new String[]{String.valueOf(message.getUid())}, null);
            if (cursor == null) {
                return;
            }
            // Every row matching the peer is updated. The unread count grows by one only for
            // received messages, and the other fields are overwritten with this message.
            if (cursor.moveToFirst()) {
                do {
                    long unReadNum = cursor.getLong(cursor.getColumnIndex("unReadNum"));
                    if (!message.isSend()) {
                        unReadNum = unReadNum + 1L;
                    }

                    ContentValues values = new ContentValues();
                    values.put("unReadNum", unReadNum);
                    // String.valueOf stores a null nickname or avatar as the text "null".
                    values.put("otherNickName",
                            String.valueOf(message.getNickName()));
                    values.put("otherAvatar", String.valueOf(message.getAvatar()));
                    values.put("isSend", message.isSend() ? 1 : 0);
                    values.put("dateline", message.getSendTime());
                    values.put("seq", message.getSeq());
                    values.put("msgType", message.getMsgType());
                    values.put("content", message.getContent());
                    values.put("isReply", message.isReply() ? 1 : 0);

                    int id = getIntColumn(cursor, "_id");
                    resolver.update(
                            ContentUris.withAppendedId(listUri, id),
                            values, "_id=?",
                            new String[]{String.valueOf(id)});
                } while (cursor.moveToNext());
            } else {
                // First message for this peer creates the row with unReadNum 1.
                ContentValues values = new ContentValues();
                values.put("otheruid",
                        String.valueOf(message.getUid()));
                values.put("otherNickName",
                        String.valueOf(message.getNickName()));
                values.put("otherAvatar", String.valueOf
                        (message.getAvatar()));
                values.put("isSend", message.isSend() ? 1 : 0);
                values.put("unReadNum", 1L);
                values.put("dateline", message.getSendTime());
                values.put("seq", message.getSeq());
                values.put("msgType", message.getMsgType());
                values.put("content", message.getContent());
                values.put("isReply", message.isReply() ? 1 : 0);
                Uri newUri = resolver.insert(listUri, values);
                if (newUri == null) {
                    Log.e("ChatDb", "插入失败");
                }
            }
            cursor.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 获取消息列表
     *
     * @param context 应用程序上下文环境
     * @param uid2    对方UID
     * @return 消息列表
     */
    public static List<ChatMessage> queryMessages(Context context, long uid1,
                                              long uid2, int page, int size) {
        // Rows come back oldest first by dateline then seq. uid is taken from uid2 rather than
        // from the row. The result is null when the query itself fails and an empty list when
        // there are no rows.
        List<ChatMessage> messages = new ArrayList<>();

        ContentResolver resolver = context.getContentResolver();
        long shard = uid2 % 4L;
        Cursor cursor = resolver.query(Uri.parse(ShardedMsgTable.MSG_URI.toString() + "_" + String
                        .valueOf(shard)), null,
                "otheruid=?",
                new String[]{String.valueOf(uid2)},
                "dateline asc,seq asc");
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            do {
                ChatMessage message = new ChatMessage();
                message.setUid(uid2);
                message.setNickName(cursor.getString(cursor.getColumnIndex("otherNickName")));
                message.setAvatar(cursor.getString(cursor.getColumnIndex("otherAvatar")));
                message.setSend(1 == cursor.getInt(cursor.getColumnIndex("isSend")));
                message.setContent(cursor.getString(cursor.getColumnIndex("content")));
                message.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));
                message.setSendTime(cursor.getLong(cursor.getColumnIndex("dateline")));
                message.setSeq(cursor.getLong(cursor.getColumnIndex("seq")));
                message.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                messages.add(message);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return messages;
    }

    /**
     * 查询某条消息所在的行
     *
     * @param resolver 内容解析器
     * @param message  消息
     * @return 匹配该消息的Cursor
     */
    private static Cursor queryMessageRow(ContentResolver resolver, ChatMessage message) {
        // These four columns together identify a message; shard choice matches insertMessage so
        // the row is searched where it was written.
        long shard = message.getUid() % 4L;
        String selection = "dateline=? and seq=? and otheruid=? and isSend=?";
        String[] selectionArgs =
                new String[]{String.valueOf(message.getSendTime()),
                        String.valueOf(message.getSeq()),
                        String.valueOf(message.getUid()),
                        message.isSend() ? "1" : "0"};
        return resolver.query(Uri.parse(ShardedMsgTable.MSG_URI.toString() + "_" + String
                        .valueOf(shard)), null,
                selection, selectionArgs,
                null);
    }

    /**
     * 获取会话列表
     *
     * @param context 应用程序上下文环境
     * @return 会话列表
     */
    public static List<ChatMessage> listConversations(Context context, long uid1) {
        // Newest conversations come first. Unread count, type, isSend and isReply go through
        // getIntColumn, so a missing column yields 0.
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MsgListTable.CONTENT_URI, null, null, null,
                "dateline desc,seq desc");
        if (cursor == null) {
            return null;
        }
        List<ChatMessage> messages = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                long uid2 = cursor.getLong(cursor.getColumnIndex("otheruid"));
                String nickName = cursor.getString(cursor.getColumnIndex("otherNickName"));
                String avatar = cursor
                        .getString(cursor.getColumnIndex("otherAvatar"));
                int unReadNum = getIntColumn(cursor, "unReadNum");
                long time = cursor.getLong(cursor.getColumnIndex("dateline"));
                long seq = cursor.getLong(cursor.getColumnIndex("seq"));
                int type = getIntColumn(cursor, "msgType");
                String content = cursor.getString(cursor.getColumnIndex("content"));
                int isSend = getIntColumn(cursor, "isSend");
                int isReply = getIntColumn(cursor, "isReply");
                ChatMessage message = new ChatMessage();
                message.setUid(uid2);
                message.setNickName(nickName);
                message.setAvatar(avatar);
                message.setSend(isSend == 1);
                message.setReply(isReply == 1);
                message.setUnReadNum(unReadNum);
                message.setSendTime(time);
                message.setSeq(seq);
                message.setMsgType(type);
                message.setContent(content);
                messages.add(message);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return messages;
    }

    /**
     * 更新消息状态
     *
     * @param context 应用程序上下文环境
     * @param message 消息
     * @param status  消息状态
     */
    public static void updateStatus(Context context, ChatMessage message, int status) {
        ContentResolver resolver = context.getContentResolver();
        long shard = message.getUid() % 4L;
        Uri uri = Uri.parse(ShardedMsgTable.MSG_URI.toString() + "_" + String.valueOf(shard));
        // Reuses the four-column lookup, and the update targets the first match by its _id on the
        // same shard.
        Cursor cursor = queryMessageRow(resolver, message);
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("status", status);
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            resolver.update(
                    ContentUris.withAppendedId(uri, id),
                    values, "_id=?",
                    new String[]{String.valueOf(id)});
        }
        cursor.close();
    }

    /**
     * 清除未读消息
     *
     * @param context 应用程序上下文环境
     * @param uid     对方UID
     */
    public static long resetUnreadCount(Context context, String uid) {
        // Returns the unread count before it was cleared. Example: a row holding 3 is set to 0 and
        // 3 is returned. A failed query or a missing row returns 0.
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MsgListTable.CONTENT_URI;
        Cursor cursor = resolver.query(uri, null, "otheruid=?", new String[]{uid}, null);
        if (cursor == null) {
            return 0;
        }
        if (cursor.moveToFirst()) {
            long unread = cursor.getLong(cursor.getColumnIndex("unReadNum"));
            ContentValues values = new ContentValues();
            values.put("unReadNum", 0L);
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            resolver.update(
                    ContentUris.withAppendedId(uri, id),
                    values, "_id=?",
                    new String[]{String.valueOf(id)});
            cursor.close();
            return unread;
        }
        cursor.close();
        return 0;
    }

    /**
     * 更新留言的内容
     *
     * @param context 应用程序上下文环境
     * @param message 留言
     */
    public static void updateMessageContent(Context context, ChatMessage message) {
        // Only nickname, avatar, type and content change. The lookup columns stay the same, so the
        // row can still be found afterwards.
        ContentResolver resolver = context.getContentResolver();
        long shard = message.getUid() % 4L;
        Uri uri = Uri.parse(ShardedMsgTable.MSG_URI.toString() + "_" + String.valueOf(shard));
        Cursor cursor = queryMessageRow(resolver, message);
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("otherNickName", message.getNickName());
            values.put("otherAvatar", message.getAvatar());
            values.put("msgType", message.getMsgType());
            values.put("content", message.getContent());
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            resolver.update(
                    ContentUris.withAppendedId(uri, id),
                    values, "_id=?",
                    new String[]{String.valueOf(id)});
        }
        cursor.close();
    }
}
