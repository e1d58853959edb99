package com.app.views;

import android.text.method.LinkMovementMethod;

/**
 * The one movement method that makes the links of HtmlTextView clickable.
 */
public class LinkMovementProvider {
    private static LinkMovementMethod instance;

    public static LinkMovementMethod getInstance() {
        // Created on the first call and shared by every later caller.
        if (instance == null) {
            instance = new LinkMovementMethod();
        }
        return instance;
    }
}
