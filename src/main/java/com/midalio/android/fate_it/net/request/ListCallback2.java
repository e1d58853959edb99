/*
 * Callback receiving either an error message or a list of URL strings.
 */
package com.midalio.android.fate_it.net.request;

import java.util.List;

public interface ListCallback2 {
    void onError(String error);

    void onResponse(List<String> urls);
}
