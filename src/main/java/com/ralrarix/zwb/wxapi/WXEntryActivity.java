package com.ralrarix.zwb.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 <pre>
 *
 *      微信启动跳转页
 *
 * </pre>
 */
public class WXEntryActivity extends WXCallbackActivity {
}
