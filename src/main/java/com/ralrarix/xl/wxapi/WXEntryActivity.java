/*
 * Declares an activity that inherits all its behaviour from WXCallbackActivity unchanged.
 */
package com.ralrarix.xl.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
