/* Stand-in for the Umeng share SDK's platform list (not served here): the platforms the code names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
