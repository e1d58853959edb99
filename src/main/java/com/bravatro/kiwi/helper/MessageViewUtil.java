package com.bravatro.kiwi.helper;

import com.bravatro.kiwi.view.HomeMessageViewTwo;

/**
 * Static helpers only. Nothing is kept between calls.
 */
public class MessageViewUtil {

    /** Turns the message strip on or off (it may be missing from a layout). */
    public static void setMessageEnabled(HomeMessageViewTwo view, boolean enabled) {
        if (view != null) {
            view.setMessageEnabled(enabled);
        }
    }
}
