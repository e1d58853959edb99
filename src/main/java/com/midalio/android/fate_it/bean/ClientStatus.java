/*
 * Holds seven int constants, 0 through 6, with no state or methods; callers compare stored status
 * ints against them.
 */
package com.midalio.android.fate_it.bean;

public class ClientStatus {
/**
 * 空闲和inint 的状态记录为0
 */
public  static final  int IDLE=0;
public  static final  int INTPUT = 1;
public  static final  int CALL_AUDIO = 2;
public  static final  int CALL_VIDEO = 3;
public  static final  int VIDEO_CHAT = 4;
public  static final  int CALL_PAIDAN = 5;
public  static final  int VIDEO_INVITE=6;
}
