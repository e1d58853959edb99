/*
 * Lists seven message kinds, each with a numeric code and a Chinese label, but the constructor
 * stores neither.
 */
package com.weltetia.android.push;

public enum MsgType {

    MSG_TEXT(1,"文本消息"),
    MSG_IMG(2,"图片消息"),
    MSG_VOICE(3,"语音消息"),
    MSG_VIDEO(4,"视频"),
    GALLERY_IMG(5,"相册图片"),
    VOICE_CALL(6,"语音电话"),
    VIDEO_CALL(7,"视频电话")
    ;
    MsgType(int i,String des) {
    }



}
