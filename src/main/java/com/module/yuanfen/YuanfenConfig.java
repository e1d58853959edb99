package com.module.yuanfen;

/**
 * Static, so there is one value per process, and it starts false.
 */
public class YuanfenConfig {
    /** True while the yuanfen tab is the one on screen. */
    public static boolean isForeground;
}
