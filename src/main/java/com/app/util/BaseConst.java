package com.app.util;

/**
 * Holds only static members, so nothing here needs an instance. AGORA_APP_ID is the one static
 * field in the class declared without final, so it can be reassigned at run time and is read from
 * the field on each access instead of being inlined into callers. UPDATE_UI_TIME is a plain int
 * 500, and CHAT_VIBRATE_TIME in OTHER is a separate int 1000; the names differ, so neither
 * replaces the other.
 */
public class BaseConst {
    /**
     * Agora 应用 ID
     */
    public static String AGORA_APP_ID = "YOUR_AGORA_APP_ID";

    /**
     * 用户日志，服务器是否允许上传日志文件
     */
    public static final String USER_LOG_CAN_WRITE = "client_user_log_can_write";
    /**
     * 用户voice语音是否自动播放
     */
    public static final String USER_VOICE_AUTO_PLAY = "user_voice_auto_play";
    /**
     * 家族id是否被改变
     */
    public static final String FAMILY_ID_HAS_CHANGED = "family_id_has_changed";
    /**
     * camera开关的键
     */
    public static final String CAMERA_IS_USED = "camera_is_used";

    /**
     * 关注推送动态提示是否展示
     */
    public static final String SHOW_FOLLOW_DYNAMIC_NOTICE = "show_follow_dynamic_notice";

    /**
     * 动态提示显示的数量
     */
    public static final String SHOW_DYNAMIC_NOTICE_COUNT = "show_dynamic_notice_count";

    /**
     * 青少年模式密码存的键
     */
    public static final String TEENAGES_PWD_KEY = "teenages_pwd_key";
    /**
     * 青少年模式时间点
     */
    public static final String TEENAGERS_TIME = "teenagers_time";

    /**
     * 投球提醒
     */
    public static final String THROW_BALL_NOTICE = "throw_ball_notice";

    /**
     * 创建动态提醒的展示
     */
    public static final String CREATE_DYNAMIC_GUIDE_TIME = "create_dynamic_guide_time";

    /**
     * 视频通话引导
     */
    public static final String P2P_VIDEO_GUIDE = "p2p_video_guide";
    /**
     * 直播列表首次进入
     */
    public static final String LIVE_LIST_FIRST = "live_list_first";

    //扬声器开关
    public static final String OPEN_AUDIO_SPEAKER = "open_audio_speaker";
    //摄像头开关
    public static final String OPEN_CAMERA = "open_camera";
    //静音开关
    public static final String MUTE_AUDIO = "mute_audio";

    //没钱发消息提示下次不提示
    public static final String PAY_DIAMONDS_NO_TIP_NEXT = "pay_diamonds_no_tip_next";

    //界面刷新间隔
    public static final int UPDATE_UI_TIME = 500;

    /**
     * A key string, not a version number: its value is its own name in lowercase, the same pattern
     * as the key constants above it.
     */
    public static final String AUTH_VERSION = "auth_version";
    /**
     * The version is held as the String "2.0", not as a number, so any comparison done with String
     * methods is textual; for example "10.0".compareTo("2.0") is negative because '1' sorts before
     * '2'.
     */
    public static final String API_VERSION = "2.0";

    /**
     * Declares no members, so it adds a name under BaseConst and no values.
     */
    public static class HandlerMessageWhat {

    }

    // 常用的请求code
    public static class RequestCode {
        /**
         * Request codes in this class run from 14 to 30 with no gap and no repeat, so a switch in
         * onActivityResult can list every one as its own case label. All stay far below 65535,
         * which matters because androidx FragmentActivity rejects a request code that uses more
         * than the lower 16 bits.
         */
        public static final int SELECT_VIDEO = 14;
        public static final int SELECT_IMAGE = 15;
        public static final int EDIT_MONOLOGUE = 16;
        public static final int EDIT_NICKNAME = 17;
        public static final int EDIT_TAGS = 18;
        public static final int EDIT_OCCUPATION = 19;
        public static final int EDIT_AUDIO_TAG = 20;
        public static final int LIVING_PHOTO = 21;
        public static final int CHANGE_IMAGE = 22;
        /**
         * This code and IDENTITY_AUTHENTICATION_AVATAR below, 23 and 24, are consecutive, yet each
         * result still arrives under its own number, so the two flows stay separate in a result
         * handler.
         */
        public static final int HOLD_IDENTITY_AUTHENTICATION = 23;
        public static final int IDENTITY_AUTHENTICATION_AVATAR = 24;
        public static final int PREVIEW_IMAGE = 25;
        public static final int EDIT_INFO = 26;
        public static final int EDIT_ALBUM = 27;
        public static final int SELECT_COMMONWORDS = 28;
        public static final int GOTO_USER_DETAIL = 29;
        /**
         * EDIT_REMARK holds 30, the highest value in this class, so a new request code of 31
         * continues the run without meeting an existing one.
         */
        public static final int EDIT_REMARK = 30;
    }

    // EventBus 事件
    public static class EventBus {
        /**
         * These event codes are plain ints spread from 6 to 40 in no running order. Inside
         * BaseConst the simple name EventBus means this nested class, so code in this file that
         * wanted a library type with the same simple name would have to write its full package
         * name.
         */
        public static final int SHOW_DELAY_TOAST = 15;
        /**
         * The outer class also has SHOW_DYNAMIC_NOTICE_COUNT, as a String key; inside this nested
         * class the simple name resolves to this int 16, while code in the outer class body gets
         * the String unless it writes BaseConst.EventBus.SHOW_DYNAMIC_NOTICE_COUNT.
         */
        public static final int SHOW_DYNAMIC_NOTICE_COUNT = 16;
        public static final int HIDE_DYNAMIC_NOTICE_COUNT = 17;
        public static final int REFRESH_DYNAMIC_DATA = 18;
        public static final int REFRESH_FAMILY_SING_IN = 19;
        public static final int WAIT_THROW_BALL = 20;
        public static final int CLOSE_THROW_BALL = 21;
        public static final int UPDATE_UN_READ_COUNT = 10; //通知未读数目更新

        /**
         * These three take 31, 32 and 33. If a RecyclerView scroll state (0, 1 or 2) is forwarded,
         * it has to be mapped to one of them first, because none of 0, 1 or 2 is a code in this
         * class.
         */
        public static final int SCROLL_STATE_IDLE = 31;
        public static final int SCROLL_STATE_DRAGGING = 32;
        public static final int SCROLL_STATE_SETTLING = 33;
        /**
         * 34 ends the consecutive run 31 to 34 that starts with the three scroll-state codes.
         */
        public static final int FRAGMENT_CLICK_REFRESH = 34;   //fragment 刷新
        public static final int EVENT_UPDATE_DISTURB = 26;
        public static final int EVENT_CHANGE_TAB_CHAT = 27;
        /**
         * An int event code, 28, distinct from the outer String key SHOW_FOLLOW_DYNAMIC_NOTICE;
         * this identifier is written with the digit 0 after the F, so the two never resolve to
         * each other.
         */
        public static final int SHOW_F0LLOW_DYNAMIC_NOTICE = 28;
        public static final int HIDE_F0LLOW_DYNAMIC_NOTICE = 29;
        public static final int UPDATE_HOME_MESSAGE = 30;
        /**
         * Show and hide codes sit in adjacent pairs here: 16 and 17, 28 and 29, 37 and 38, and 23
         * and 24 for the main gift panel, so a handler that checks ranges must not assume a gap
         * between a show code and its hide code.
         */
        public static final int SHOW_NEW_FANS_TIP = 37;
        public static final int HIDE_NEW_FANS_TIP = 38;
        public static final int UPDATE_PERSON_RED_TIP = 39;
        public static final int DELETE_FAMILY_CHAT = 40; //删除家族消息

        /**
         * 24 is also the value of MAIN_GIFT_VIEW_HIDE. Java rejects duplicate case constants, so
         * one switch over these ints cannot list both, and a receiver that compares only the
         * number runs the same branch for a chat-list update and a gift-panel hide.
         */
        public static final int UPDATE_CHAT_LIST = 24; // 更新会话列表

        // 首页礼物面板
        public static final int MAIN_GIFT_VIEW_SHOW = 23;
        public static final int MAIN_GIFT_VIEW_HIDE = 24;
        public static final int MAIN_GIFT_VIEW_TAB_CHANGE = 25;

        //视频交友
        public static final int CLOSE_SPEED_DATING = 6;  //终止流程
        /**
         * The video-dating codes 6, 7 and 8 are the lowest values in this class and do not overlap
         * any other code here.
         */
        public static final int APP_RECEPTION = 7;  //客户端接听
        public static final int BACKEND_SPEED_DATING = 8;  //后台播报流程
        /**
         * 10 is also the value of UPDATE_UN_READ_COUNT, so, as with the two constants holding 24,
         * a handler keyed only on the number cannot tell a dynamic update from an unread-count
         * update, and a switch cannot carry both as case labels.
         */
        public static final int DYNAMIC_UPDATE = 10;  //动态更新
    }

    // 场景值
    public static class SCENE {
        /**
         * Scene values are lowercase words. Several equal strings appear in other groups: "chat"
         * and "family" in Model, "album" and "feed" in RingFrom. Equal string literals are
         * interned, so those constants are even the same object; == and equals both report them
         * equal.
         */
        public static final String USER = "user";
        public static final String ALBUM = "album";
        public static final String FEED = "feed";
        public static final String FAMILY = "family";
        /**
         * The scene word "agora" matches the name of the SDK whose app id the outer class stores
         * in AGORA_APP_ID.
         */
        public static final String AGORA = "agora";
        public static final String CHAT = "chat";
        // 反馈投诉
        public static final String COMPLAIN = "complain";
        // 意见反馈
        public static final String ADVISES = "advises";
        // 日志
        public static final String LOG = "log";
    }

    /**
     * Identifiers for chat input menu entries. ASSISTANT holds "iv_assistant" rather than a word
     * matching its name, so code that matches on the text has to use the constant, not a string
     * typed from the name.
     */
    public static class ChatInputMenu {
        public static final String CONVERSATION = "conversation";
        public static final String IMAGE        = "image";
        /**
         * "camera" here is a menu id; the outer CAMERA_IS_USED and OPEN_CAMERA are different key
         * strings, so changing one of them leaves the others untouched.
         */
        public static final String CAMERA       = "camera";
        public static final String GIFT         = "gift";
        public static final String ASSISTANT    = "iv_assistant";
        public static final String GUESSING_GAME = "guessing_game";
        public static final String DICE         = "dice";
        public static final String VIDEO_CALL   = "video_call";

        /**
         * Holds "send_redpacket", the same string as FromType.SEND_REDPACKET, so comparing a value
         * against either constant gives the same result.
         */
        public static final String SENDREDPACKET   = "send_redpacket";
    }

    /**
     * Module names in lowercase. CHAT and FAMILY repeat SCENE.CHAT and SCENE.FAMILY, and GIFT
     * repeats ChatInputMenu.GIFT, so a value such as "gift" alone does not show which group it was
     * taken from.
     */
    public static class Model {
        public static final String GIFT = "gift";
        public static final String CHAT = "chat";
        public static final String ROOM = "room";
        /**
         * The chat module values join a base word to "_chats": ROOM_CHATS, GROUP_CHATS and
         * FAMILY_CHATS, the same segments used by the /live/room_chats, /api/group_chats and
         * /api/family_chats paths in API.
         */
        public static final String ROOM_CHATS = "room_chats";
        public static final String ROOM_RANK = "room_rank";
        public static final String GROUP = "group";
        public static final String NOTIFY = "notify";
        public static final String POPUP = "popup";
        public static final String OPERATION = "operation";
        public static final String FAMILY = "family";
        public static final String GROUP_CHATS = "group_chats";
        public static final String FAMILY_CHATS = "family_chats";
        public static final String INTERACTION = "interaction";
        public static final String SYSTEM_NOTIFY = "system_notify";
        public static final String DIALOG = "dialog";
        public static final String ORDER = "order";
        public static final String RED ="red";
    }

    /**
     * Keys for user fields. UID ("uid") and USER_ID ("user_id") are two different strings, so a
     * value written under one key is not found by a read under the other.
     */
    public static class User {
        public static final String USER_JSON = "user_json";
        public static final String UID = "uid";
        public static final String NICKNAME = "nickname";
        /**
         * Fields here use snake_case values such as "avatar_url" and "vip_expire_at", so a lookup
         * with a camelCase spelling of the same name finds nothing.
         */
        public static final String AVATAR_URL = "avatar_url";
        public static final String MONOLOGUE = "monologue";
        public static final String AGE = "age";
        public static final String NOBLE = "noble";
        public static final String VIP_EXPIRE_AT = "vip_expire_at";
        public static final String SEX = "sex";

        // 个人属性
        public static final String USER_ID = "user_id";
        //登录的账户名字
        public static final String LOGIN_USER_NAME = "login_user_name";
        //登录的账户密码或者验证码
        public static final String LOGIN_PASSWORD = "login_password";
        //登录的账户类型
        public static final String LOGIN_ACCOUNT_TYPE = "login_account_type";
    }

    public static class Scheme {
        // 意见反馈投诉
        public static final String APP_ADVISES = "app://advises";
        /**
         * The dialogs host also carries call, detail and throw_ball routes, and the API group
         * holds paths with the same last words, such as /api/dialogs/fast and /api/dialogs/call.
         */
        public static final String APP_DIALOGS_FAST = "app://dialogs/fast";

        public static final String APP_DIALOGS_CALL = "app://dialogs/call";

        public static final String APP_DIALOGS_DETAIL = "app://dialogs/detail";
        // 呼叫的dialog
        public static final String USER_DIALOG = "app://users/dialog";
        // 好友
        public static final String APP_FIRENDS = "app://firends";
        public static final String APP_FIRENDS_FOLLOW = "app://firends/follow";
        public static final String APP_FIRENDS_FANS = "app://firends/fans";
        public static final String APP_FIRENDS_BLACKS = "app://firends/blacks";
        public static final String APP_FIRENDS_INTIMATE = "app://firends/intimate";
        // 收费设置
        public static final String APP_USERS_FEE_SET = "app://users/fee_set";
        //登录或者注册
        public static final String APP_USERS_LOGIN = "app://users/login";
        // 去编辑个人资料
        public static final String APP_USERS_EDIT_PROFILE = "app://users/edit_profile";

        public static final String APP_USERS_PROFILE = "app://users/profile";

        // 家族流程
        public static final String APP_FAMILY_DETAIL = "app://family/detail";
        /**
         * The family routes share the host "family" and differ only in path: detail, tab, create,
         * chats and auth_list.
         */
        public static final String APP_FAMILY_TAB = "app://family/tab";
        public static final String APP_FAMILY_CREATE = "app://family/create";
        public static final String APP_FAMILY_CHATS = "app://family/chats";
        public static final String APP_FAMILY_AUTH_LIST = "app://family/auth_list";

        // 会话
        public static final String APP_CHATS_SEND = "app://chats/send";
        // 绑定手机
        public static final String USERS_BIND_MOBILE = "app://users/bind_mobile";
        /**
         * Has only a host, "invite", and no path, so code that reads the path of this route gets
         * an empty one.
         */
        public static final String APP_INVITE = "app://invite";

        // 首页
        public static final String APP_MAIN_HOME = "app://main/home";

        public static final String APP_USERS_REAL_PERSON_AUTH = "app://users/real_person_auth";
        //语音标签
        public static final String APP_USERS_AUDIO_TAG = "app://users/audio_tag";

        public static final String APP_USERS_NOBLE_SETTING = "app://users/noble_setting";
        // 签到
        public static final String APP_DAILY_BONUS = "app://daily_bonus";

        /**
         * APP_TOAST and APP_GO_BACK, like APP_INVITE, carry a host and no path.
         */
        public static final String APP_TOAST = "app://toast";
        //返回
        public static final String APP_GO_BACK = "app://go_back";
        //身份证认证
        public static final String APP_USERS_IDCARD_AUTH = "app://users/idcard_auth";

        //绑定微信
        public static final String APP_USERS_BIND_WEIXIN = "app://users/bind_weixin";
        // 通知权限设置
        public static final String APP_NOTIFY_PERMISSION_SETTING = "app://notify_permission_setting";
        // 青少年模式
        public static final String APP_ADOLESCENT_MODEL = "app://adolescent_model";
        // 在线客服
        public static final String APP_ONLINE_SERVICE = "app://online_service";
        //关于我们
        public static final String APP_ABOUT_US = "app://about_us";
        //开启通知
        public static final String APP_OPEN_NOTICE = "app://open_notice";
        // 软件版本升级
        public static final String APP_SOFT_VERSIONS_UPGRADES = "app://soft_versions/upgrades";
        //获得推荐信息
        public static final String APP_USERS_RECOMMEND = "app://users/recommend";

        //获取附近人
        public static final String APP_USERS_NEAR = "app://users/near";

        // 礼物相关内容
        public static final String APP_GIFTS = "app://gifts";
        /**
         * APP_GIFTS is a prefix of this string, so a startsWith(APP_GIFTS) check also matches the
         * histories route; an exact comparison, or testing the longer route first, keeps the two
         * apart. APP_GUARDS and APP_GUARDS_RANKING have the same prefix relation.
         */
        public static final String APP_GIFTS_HISTORIES = "app://gifts/histories";

        // 群相关
        public static final String APP_GROUPS_LIST = "app://groups/list";
        public static final String APP_GROUPS_ENTER = "app://groups/enter";

        // 守护相关
        public static final String APP_GUARDS = "app://guards";
        public static final String APP_GUARDS_RANKING = "app://guards/ranking";

        // 相册流程
        public static final String APP_ALBUMS = "app://albums";

        //美颜插件升级
        public static final String APP_PLUGIN_BEAUTY_UPGRADE = "app://plugin_beauty_upgrade";

        public static final String APP_USERS_VISITORS = "app://users/visitors";

        public static final String APP_USERS_LOGOUT = "app://users/logout";//退出登录
        public static final String APP_USERS_ROOM = "app://users/room";
        public static final String APP_USERS_SETTING = "app://users/setting";
        public static final String APP_USERS_TASK_CENTER = "app://users/task_center";
        public static final String APP_VIDEO_DATING = "app://video_dating";

        // 完善资料 / 注销
        public static final String APP_USER_COMPLETE_PROFILE = "app://users/complete_profile";
        public static final String APP_USER_CANCELLATION = "app://users/cancellation";

        public static final String APP_USERS_FEEDS = "app://users/feeds";
        public static final String APP_USERS_COVER_VIDEO = "app://users/cover_video"; // 修改封面视频
        public static final String APP_USERS_BEAUTY_PROPERTIES = "app://users/beauty_properties"; //美颜

        //权限设置的路由地址跳转
        public static final String APP_MEET_PERMISSION_SETTING = "app://meet_permission_setting";

        /**
         * Sits under the dialogs host. Its API counterparts are /api/dialogs/throw_ball and
         * /api/dialogs/throw_ball_close, and the outer key THROW_BALL_NOTICE and the event codes
         * WAIT_THROW_BALL and CLOSE_THROW_BALL use the same feature words.
         */
        public static final String APP_THROW_BALL = "app://dialogs/throw_ball";//投掷球
    }

    public static class H5 {
        //用户协议H5
        public static final String M_PRODUCT_CHANNELS_AGREE = "url://m/product_channels/agree";
        public static final String M_PRODUCT_CHANNELS_PRIVACY = "url://m/product_channels/privacy";
        public static final String M_PRODUCT_CHANNELS_USE_SKILLS = "url://m/product_channels/use_skills";
        public static final String M_PRODUCT_CHANNELS_FAMILY_MEMBER_EXPLAIN = "url://m/product_channels/family_member_explain";

        // 邀请好友
        public static final String M_INVITATION = "url://m/invitation";

        //举报记录
        public static final String M_REPORT = "url://m/complain_histories?user_id=";

        public static final String M_INTIMACY_RULE = "url://m/intimacy/rule";
        public static final String M_GUARDS_RULE = "url://m/guards/rule";
        public static final String M_USERS_WALLET = "url://m/users/wallet";
        public static final String M_PRODUCTS_BILLS = "url://m/products/bills";
        public static final String M_USERS_MY_NOBLE = "url://m/users/my_noble";
        public static final String M_USERS_GODDESS_RULE = "url://m/users/goddess_rule";
        public static final String M_USERS_LEVEL = "url://m/users/level";
        /**
         * Same path as M_USERS_LEVEL plus the query type=charm, so code that compares only the
         * path without the query cannot tell the two pages apart.
         */
        public static final String M_USERS_CHARM_LEVEL = "url://m/users/level?type=charm";
        public static final String M_USERS_CANCEL = "url://m/users/cancel";
        /**
         * Already carries refresh=1 in its query, so any further parameter has to be joined with
         * "&", not "?".
         */
        public static final String M_TASKS = "url://m/tasks?refresh=1";

        public static final String M_ARTICLES_HELP = "url://m/articles/help";
    }

    /**
     * Server endpoint paths under /api, /live and /upload. Most begin with "/", but
     * API_INVITE_REAL_AUTH, API_CLIENT_CONFIG and API_USERS_INSIDE_SEARCH begin with "api/", so
     * code that joins a path to a base address by plain concatenation gets a different joint for
     * these three than for the rest.
     */
    public static class API {
        // 在线匹配
        public static final String API_ONLINE_MATCHING = "/api/user_search/online_pairing";

        public static final String API_TELEVISION = "/api/television";

        // 邀请真人认证
        public static final String API_INVITE_REAL_AUTH = "api/users/invite_auth";

        //版本升级
        public static final String API_SOFT_VERSIONS = "/api/soft_versions/upgrade";
        //插件升级
        public static final String API_PLUGIN_SOFT_VERSION = "/api/soft_versions/plugin_upgrade";
        //市场渠道
        public static final String API_PRODUCT_CHANNELS_PURVIEW_GUIDE = "/api/product_channels/purview_guide";
        public static final String API_PRODUCT_CHANNELS_ABOUT = "/api/product_channels/about";
        //获得市场渠道权限通知
        public static final String API_PRODUCT_CHANNELS_PURVIEW_NOTIFY = "/api/product_channels/purview_notify";
        //客户端配置
        public static final String API_CLIENT_CONFIG = "api/client/config";
        //第三方SDK分享信息
        public static final String API_PRODUCT_CHANNELS_SHARE_INFO = "/api/product_channels/share_info";

        // 用户数据的api
        public static final String API_USER_REGISTER = "/api/users/register";

        public static final String API_USER_THIRD_AUTH = "/api/users/third_auth";

        public static final String API_USER_ONE_CLICK_LOGIN = "/api/users/one_click_login";


        /**
         * API_USER_REPORT, API_DIALOGS_REPORT, API_CHATS_REPORT and LIVE_ROOMS_REPORT all end in
         * "report" under different roots, so the root segment is what tells them apart.
         */
        public static final String API_USER_REPORT = "/api/users/report";

        public static final String API_USER_LOGIN = "/api/users/login";
        //随机昵称
        public static final String API_USERS_RANDOM_NICKNAME = "/api/users/random_nickname";

        public static final String API_USER_BIND_MOBILE = "/api/users/bind_mobile";

        public static final String API_USER_SEND_AUTH_CODE = "/api/users/send_auth_code";

        public static final String API_USER_LOGOUT = "/api/users/logout";

        //用户登陆后的信息
        public static final String API_USER_PROFILE = "/api/users/profile";

        //用户家族列表
        public static final String API_USER_FAMILIES = "/api/families/user";

        public static final String API_USER_UPDATE = "/api/users/update";

        /**
         * Lives under /api/friends, not /api/users, unlike the user update path just above it.
         */
        public static final String API_UPDATE_REMARK = "/api/friends/remark";

        public static final String API_USER_ID_CARD = "/api/users/id_card";
        public static final String API_USERS_ID_CARD_REPORT = "/api/users/id_card_report";
        public static final String API_USER_CLIENT_STATUS = "/api/users/client_status";

        public static final String API_USER_OPTIONS = "/api/users/options";

        public static final String API_USER_CONTACT_AUTH = "/api/users/contact_auth";

        // 推送token
        public static final String API_USER_BIND_PUSH_CID = "/api/users/push_token";

        // 免打扰
        public static final String API_DISTURB = "/api/users/disturb";

        public static final String API_USERS_CANCELLATION = "/api/users/cancellation";
        /**
         * /api/users/fishes here and API_FISHES_REPORT's /api/fishes/report are under different
         * roots, so they do not share a prefix.
         */
        public static final String API_USERS_FISHES = "/api/users/fishes";
        public static final String API_USERS_INSIDE_SEARCH = "api/users/inside_search";
        public static final String API_USERS_JOIN_VIDEO_DATING = "/api/users/join_video_dating";
        public static final String API_USERS_LIKE = "/api/users/like";
        public static final String API_USERS_REAL_PERSON_AUTH = "/api/users/real_person_auth";

        // 好友相关
        public static final String API_FRIENDS_FOLLOW = "/api/friends/follow";
        /**
         * Follow, unfollow, black and unblack are separate endpoints rather than one path with a
         * flag, so reversing an action means calling a different path.
         */
        public static final String API_FRIENDS_UNFOLLOW = "/api/friends/unfollow";
        public static final String API_FRIENDS_FANS_LIST = "/api/friends/fans_list";
        public static final String API_FRIENDS_FOLLOW_LIST = "/api/friends/follow_list";
        public static final String API_FRIENDS_VISITORS = "/api/friends/visitors";  //我的访问
        public static final String API_FRIENDS_MINE_VISITORS = "/api/friends/my_visitors"; //查看我的访客
        public static final String API_FRIENDS_BLACKS = "/api/friends/black_list";
        public static final String API_FRIENDS_BLACK = "/api/friends/black";
        public static final String API_FRIENDS_UNBLACK = "/api/friends/unblack";
        public static final String API_FRIENDS_INTIMACY = "/api/friends/intimacy";
        public static final String API_FRIENDS_DELETE_INTIMACY = "/api/friends/delete_intimacy";
        public static final String API_FRIENDS_INDEX = "/api/friends/index";
        public static final String API_FRIENDS_COMPLAIN = "/api/friends/complain";
        public static final String API_USERS_ABILITIES = "/api/users/abilities";

        // 家族
        public static final String API_FAMILIES_AUTH_LIST = "/api/families/auth_list";
        public static final String API_FAMILIES_SEARCH = "/api/families/search";
        /**
         * "/api/families" is a prefix of every /api/families/... path in this class, including
         * API_FAMILIES_GIFTS, so a startsWith test on it matches all of them.
         */
        public static final String API_FAMILIES = "/api/families";
        public static final String API_FAMILIES_CREATE = "/api/families/create";
        public static final String API_FAMILIES_EXIT = "/api/families/exit";
        public static final String API_FAMILIES_UPDATE = "/api/families/update";
        public static final String API_FAMILIES_JOIN = "/api/families/join";
        public static final String API_FAMILIES_DISBAND = "/api/families/disband";
        public static final String API_FAMILIES_MEMBERS = "/api/families/members";
        public static final String API_FAMILIES_KICK = "/api/families/kick";
        public static final String API_FAMILIES_ENTER = "/api/families/enter";
        public static final String API_FAMILIES_LEAVE = "/api/families/leave";
        public static final String API_FAMILIES_PROFILE = "/api/families/profile";
        public static final String API_FAMILIES_DAILY_BONUS = "/api/families/daily_bonus";
        public static final String API_FAMILIES_RANKING = "/api/families/ranking";
        public static final String API_FAMILIES_LOVE_RANKING = "/api/families/love_ranking";
        public static final String API_FAMILIES_AUTH = "/api/families/auth";
        public static final String API_FAMILIES_PERMIT = "/api/families/permit";
        public static final String API_FAMILIES_SHARE = "/api/families/share";
        public static final String API_FAMILIES_NEAR = "/api/families/near";
        public static final String API_FAMILIES_RECOMMEND = "/api/families/recommend";
        public static final String API_FAMILIES_SEND_GIFT = "/api/families/send_gift";
        public static final String API_FAMILIES_USER_PROFILE = "/api/families/user_profile";
        /**
         * The family chat paths use the segment family_chats, so they do not start with
         * "/api/families" and a startsWith(API_FAMILIES) check does not match them.
         */
        public static final String API_FAMILY_CHATS = "/api/family_chats";
        public static final String API_FAMILY_CHATS_CREATE = "/api/family_chats/create";
        public static final String API_FAMILY_CHATS_RECALL = "/api/family_chats/recall";
        public static final String API_FAMILIES_SET_ELDER = "/api/families/set_elder";
        public static final String API_FAMILIES_FORBIDDEN = "/api/families/forbidden";

        // 家族礼物
        public static final String API_FAMILIES_GIFTS = "/api/families/gifts";

        // 设备推送token
        public static final String API_DEVICES_PUSH_TOKEN = "/api/devices/push_token";

        public static final String API_DIALOGS_COMMENT = "/api/dialogs/comment";
        public static final String API_DIALOGS_COMMENT_OPTIONS = "/api/dialogs/comment_options";
        public static final String API_DIALOGS_DETAIL = "/api/dialogs/detail";
        /**
         * The fast dialog has its own close path, /api/dialogs/fast_close, separate from the
         * general /api/dialogs/close.
         */
        public static final String API_DIALOGS_FAST = "/api/dialogs/fast";
        public static final String API_DIALOGS_CHANNEL_STATUS = "/api/dialogs/channel_status";
        public static final String API_DIALOGS_FAST_CLOSE = "/api/dialogs/fast_close";
        public static final String API_DIALOGS_CLOSE = "/api/dialogs/close";
        public static final String API_DIALOGS_HISTORIES = "/api/dialogs/histories";
        public static final String API_DIALOGS_RESPONSE = "/api/dialogs/response";
        public static final String API_DIALOGS_REPORT = "/api/dialogs/report";
        public static final String API_FISHES_REPORT = "/api/fishes/report";

        // 投球
        public static final String API_DIALOGS_THROW_BALL = "/api/dialogs/throw_ball";
        public static final String API_DIALOGS_THROW_BALL_CLOSE = "/api/dialogs/throw_ball_close";

        /**
         * call and prepare are two distinct dialog endpoints; nothing in this class ties one to
         * the other beyond the shared /api/dialogs prefix.
         */
        public static final String API_DIALOGS_CALL = "/api/dialogs/call";
        public static final String API_DIALOGS_PREPARE = "/api/dialogs/prepare";

        // chats
        // The user's conversations and new messages; with user_id, one conversation's messages
        public static final String API_CHATS = "/api/chats";
        // Pins a conversation on top of the list (or unpins it)
        public static final String API_CHATS_TOP = "/api/chats/top";
        // The system's messages to the user
        public static final String API_CHATS_SYSTEM = "/api/chats/system";
        /**
         * create, delete, greet and interact all sit directly under /api/chats, like the top and
         * system paths described above.
         */
        public static final String API_CHATS_CREATE = "/api/chats/create";
        public static final String API_CHATS_DELETE = "/api/chats/delete";
        public static final String API_CHATS_GREET = "/api/chats/greet";
        public static final String API_CHATS_INTERACT = "/api/chats/interact";
        //问候
        public static final String API_CHATS_RING = "/api/chats/ring";
        //批量问候
        public static final String API_CHATS_BATCH_RING = "/api/chats/batch_ring";
        //话题
        public static final String API_CHATS_TOPICS = "/api/chats/topics";
        public static final String API_CHATS_MENU = "/api/chats/menu";
        /**
         * Recall has one path per chat kind: /api/chats/recall, /api/family_chats/recall and
         * /api/group_chats/recall, so each kind of message needs its own recall call.
         */
        public static final String API_CHATS_RECALL = "/api/chats/recall";

        //正在输入
        public static final String API_CHATS_INPUT_STATUS = "/api/chats/input_status";
        //会话扣费
        public static final String API_CHATS_PAYMENT = "/api/chats/payment";
        //在线匹配发送
        public static final String API_ONLINE_MATCHING_SEND = "/api/chats/pairing";
        //会话举报
        public static final String API_CHATS_REPORT = "/api/chats/report";
        //阅后即焚已读回执接口
        public static final String API_CHATS_READ_RECEIPT = "/api/chats/read_receipt";

        // 动态相关
        public static final String API_DYNAMIC = "/api/feeds";
        public static final String API_DYNAMIC_COMMENT = "/api/feeds/comment";
        public static final String API_DYNAMIC_COMMENT_LIST = "/api/feeds/comment_list";
        public static final String API_DYNAMIC_DELETE = "/api/feeds/delete";
        public static final String API_DYNAMIC_FOLLOW = "/api/feeds/follow";
        public static final String API_DYNAMIC_LIKE_LIST = "/api/feeds/like_list";
        public static final String API_DYNAMIC_SEE = "/api/feeds/see";
        public static final String API_DYNAMIC_USER = "/api/feeds/user";
        /**
         * Holds the path /api/feeds/new; constants named API_DYNAMIC and API_FEEDS here share the
         * single /api/feeds prefix, so two name prefixes map to one server root.
         */
        public static final String API_FEEDS_CONFIGURATION = "/api/feeds/new";
        public static final String API_FEEDS_CREATE = "/api/feeds/create";
        public static final String API_FEEDS_DELETE_COMMENT = "/api/feeds/delete_comment";
        public static final String API_FEEDS_DETAIL = "/api/feeds/detail";
        public static final String API_FEEDS_NOTICES = "/api/feeds/notices";
        public static final String API_FEEDS_LIKE = "/api/feeds/like";
        public static final String API_FEEDS_UNLIKE = "/api/feeds/unlike";

        // 群相关
        public static final String API_GROUPS = "/api/groups";
        public static final String API_GROUPS_FORBIDDEN = "/api/groups/forbidden";
        public static final String API_GROUPS_ENTER = "/api/groups/enter";
        public static final String API_GROUPS_EXIT = "/api/groups/exit";
        public static final String API_GROUPS_USERS = "/api/groups/users";
        public static final String API_GROUPS_RANKING = "/api/groups/ranking";
        public static final String API_GROUPS_LOVE_RANKING = "/api/groups/love_ranking";
        public static final String API_GROUPS_PERMIT = "/api/groups/permit";
        public static final String API_GROUPS_SEND_GIFT = "/api/groups/send_gift";
        public static final String API_GROUPS_GIFTS = "/api/groups/gifts";
        public static final String API_GROUPS_USER_PROFILE = "/api/groups/user_profile";
        /**
         * Uses the segment group_chats, so it is not under "/api/groups" even though its name
         * begins API_GROUPS; the same holds for API_GROUPS_CHATS_CREATE.
         */
        public static final String API_GROUPS_CHATS = "/api/group_chats";
        public static final String API_GROUPS_CHATS_CREATE = "/api/group_chats/create";

        // 礼物列表
        public static final String API_GIFTS = "/api/gifts";
        /**
         * API_GIFTS and LIVE_GIFTS share the sub-path gifts and gifts/send but differ in root,
         * /api versus /live, so the two gift lists and send actions are separate endpoints.
         */
        public static final String API_GIFTS_SEND = "/api/gifts/send";
        // 直播礼物
        public static final String LIVE_GIFTS = "/live/gifts";
        public static final String LIVE_GIFTS_SEND = "/live/gifts/send";

        // 守护
        public static final String API_GIFTS_DETAIL = "/api/gifts/detail";
        public static final String API_GIFTS_HISTORIES = "/api/gifts/histories";
        public static final String API_GIFTS_OPTIONS = "/api/gifts/options";
        /**
         * "/api/guards" is a prefix of the anonymous, ranking and remove paths; the gift detail,
         * histories and options paths just above sit under /api/gifts instead.
         */
        public static final String API_GUARDS = "/api/guards";
        public static final String API_GUARDS_ANONYMOUS = "/api/guards/anonymous";
        public static final String API_GUARDS_RANKING = "/api/guards/ranking";
        public static final String API_GUARDS_REMOVE = "/api/guards/remove";

        // 群消息撤回
        public static final String API_GROUP_CHATS_RECALL = "/api/group_chats/recall";
        // 完善资料
        public static final String API_USERS_COMPLETE_PROFILE = "/api/users/complete_profile";

        // 用户搜索
        public static final String API_USER_SEARCH = "/api/user_search";
        /**
         * Both paths extend API_USER_SEARCH, "/api/user_search", as do the online pairing, near
         * and recommend paths elsewhere in this class.
         */
        public static final String API_USER_SEARCH_MEET_CHANCE = "/api/user_search/meet_chance";
        public static final String API_USER_SEARCH_VIDEO_CATEGORY = "/api/user_search/video_category";
        public static final String API_APP_MENUS = "/api/app_menus";

        // banner广告
        public static final String API_BANNERS = "/api/banners";

        // 设备
        public static final String API_DEVICES_ACTIVE = "/api/devices/active";
        public static final String API_DEVICES_REPORT = "/api/devices/report";

        // 推送后报告
        public static final String API_CLIENT_PUSH_REPORT = "/api/client/push_report";

        // 意见反馈
        public static final String API_ADVISES_CREATE = "/api/advises/create";

        // performs
        public static final String API_PERFORMS_INDEX = "/api/performs/index";
        /**
         * set_list and set are separate paths; a startsWith("/api/performs/set") check matches
         * both.
         */
        public static final String API_PERFORMS_SEND = "/api/performs/send";
        public static final String API_PERFORMS_SET_LIST = "/api/performs/set_list";
        public static final String API_PERFORMS_SET = "/api/performs/set";

        // 常用语
        public static final String API_FAST_WORDS = "/api/fast_words";
        public static final String API_FAST_WORDS_CREATE = "/api/fast_words/create";
        public static final String API_FAST_WORDS_DELETE = "/api/fast_words/delete";

        // 相册
        public static final String API_ALBUMS = "/api/albums";
        /**
         * Create and delete albums live under /api/albums, and so do like and rank below.
         */
        public static final String API_ALBUMS_CREATE = "/api/albums/create";
        public static final String API_ALBUMS_DELETE = "/api/albums/delete";
        // 喜欢
        public static final String API_ALBUMS_LIKE = "/api/albums/like";
        // 排行
        public static final String API_ALBUMS_RANK = "/api/albums/rank";

        // 上传预备
        public static final String UPLOAD_PREPARE = "/upload/prepare";

        // 用户的举报反馈
        public static final String LIVE_USERS_COMPLAIN = "/live/users/complain";

        // 用户资料
        public static final String LIVE_USERS_PROFILE = "/live/users/profile";

        /**
         * LIVE_USERS_FORBIDDEN and LIVE_USERS_RECOVERY sit under /live/users, beside
         * /live/users/complain and /live/users/profile.
         */
        public static final String LIVE_USERS_FORBIDDEN = "/live/users/forbidden";

        public static final String LIVE_USERS_RECOVERY = "/live/users/recovery";

        /**
         * Live room paths mostly sit under /live/rooms, but the set_operator, cancel_operator and
         * kick_out constants, whose names begin LIVE_ROOMS_, hold /live/users/ paths. Both
         * room-list recommend constants below hold the same /live/room_search/recommend string, so
         * they compare equal.
         */
        public static final String LIVE_ROOMS_CREATE = "/live/rooms/create";

        // 房间列表
        public static final String LIVE_ROOM_RECOMMEND_RECOMEND = "/live/room_search/recommend";
        // ws的链接
        public static final String API_WS_CREATE = "/api/ws/create";
        //创建订单
        public static final String API_ORDERS_CREATE = "/api/orders/create";
        // 支付上报
        public static final String API_PAYMENTS_REPORT = "/api/payments/report";
        // 红包
        public static final String API_RED_PACKETS_CREATE = "/api/red_packets/create";
        /**
         * Six red packet paths share /api/red_packets: create, close, detail, config, rob and
         * open.
         */
        public static final String API_RED_PACKETS_CLOSE = "/api/red_packets/close";
        public static final String API_RED_PACKETS_DETAIL = "/api/red_packets/detail";
        public static final String API_RED_PACKETS_CONFIG = "/api/red_packets/config";
        public static final String API_RED_PACKETS_ROB = "/api/red_packets/rob";
        public static final String API_RED_PACKETS_OPEN = "/api/red_packets/open";
        // 用户搜索
        public static final String API_USER_SEARCH_NEAR = "/api/user_search/near";
        /**
         * The recommend path under user_search is a different endpoint from
         * /live/room_search/recommend; only the last segment matches.
         */
        public static final String API_USER_SEARCH_RECOMMEND = "/api/user_search/recommend";
        //get直播间数据
        public static final String LIVE_ROOMS_DETAIL = "/live/rooms/detail";
        //进入直播间
        public static final String LIVE_ROOMS_ENTER = "/live/rooms/enter";
        //退出直播间
        public static final String LIVE_ROOMS_EXIT = "/live/rooms/exit";
        //直播间财富排行
        public static final String LIVE_ROOMS_FANS_RANKING = "/live/rooms/fans_ranking";
        //关闭直播间
        public static final String LIVE_ROOMS_CLOSE = "/live/rooms/close";

        //直播间点赞
        public static final String LIVE_ROOMS_PRAISE = "/live/rooms/praise";
        //直播间准备
        public static final String LIVE_ROOMS_PREPARE = "/live/rooms/prepare";

        //获取直播间在线用户
        public static final String LIVE_ROOMS_ONLINE_USER = "/live/rooms/online_user";

        //设置管理员
        public static final String LIVE_ROOMS_SET_OPERATOR = "/live/users/set_operator";
        //取消管理员
        public static final String LIVE_ROOMS_CANCEL_OPERATOR = "/live/users/cancel_operator";
        //禁言列表
        public static final String LIVE_ROOMS_FORBIDDEN_LIST = "/live/rooms/forbidden_list";

        //直播间管理员列表
        public static final String LIVE_ROOMS_OPERATOR_LIST = "/live/rooms/operator_list";

        //踢出用户
        public static final String LIVE_ROOMS_KICK_OUT = "/live/users/kick_out";

        //查询直播间
        public static final String LIVE_ROOM_SEARCH = "/live/room_search";
        //直播间推荐
        public static final String LIVE_ROOM_RECOMMEND = "/live/room_search/recommend";
        //给直播间发消息
        public static final String LIVE_ROOM_CHATS_CREATE = "/live/room_chats/create";
        //爱情故事
        public static final String API_LOVE_STORY = "/api/love_stories";

        //日志上传配置表
        public static final String LIVE_CLIENT_USER_LOG = "/api/client/user_log";

        // 直播中分享
        public static final String API_ROOMS_SHARE = "/live/rooms/share";
        //上传举报日志
        public static final String LIVE_ROOMS_REPORT_LOG = "/live/rooms/report_log";


        //推荐页面的热点数据
        public static final String LIVE_ROOMS_RECOMMEND_HOT = "/live/rooms/recommend_hot";

        //直播间举报
        public static final String LIVE_ROOMS_REPORT = "/live/rooms/report";

        //获取签到网络数据
        public static final String API_SIGN_IN_LIST = "/api/daily_bonus";
        //执行签到操作
        public static final String API_SIGN_IN = "/api/daily_bonus/create";

    }

    /**
     * 用户选项
     */
    public static class UserOption {
        // 群消息批量设置开关
        public static final String GROUPCHAT_BATCH = "groupchat_batch";
        // 群成员批量设置开关
        public static final String GROUPMEMBER_BATCH = "groupmember_batch";
        // 群聊个人开关
        public static final String GROUPCHAT_PERSONAL= "groupchat_personal";
        // 私聊价格
        public static final String CHAT_PRICE = "chat_price";
        // 语音通话计费
        public static final String AUDIO_PRICE = "audio_price";
        // 视频通话计费
        public static final String VIDEO_PRICE = "video_price";
        // 家族聊天个人开关
        public static final String FAMILYCHAT_PERSONAL = "familychat_personal";
        // 家族聊天批量开关
        public static final String FAMILYCHAT_BATCH = "familychat_batch";
        // 语音标签
        public static final String AUDIO_TAG = "audio_tag";
    }

    // 来源类型
    public static class FromType {
        //动态评论回复
        public static final String DYNAMIC_REPLY = "dynamic_reply";
        //动态评论复制
        public static final String DYNAMIC_COPY = "dynamic_copy";
        //动态评论删除
        public static final String DYNAMIC_DELETE = "dynamic_delete";
        //动态举报
        public static final String DYNAMIC_REPORT = "dynamic_report";
        //动态评论举报
        public static final String DYNAMIC_COMMENT_REPORT = "dynamic_comment_report";
        //好友页面
        public static final String FRIENDS = "friends_fragment";
        //亲密关系页面
        public static final String DEARFRIENDS = "dear_friend_fragment";
        //关注页面
        public static final String FOLLOW = "follow_fragment";
        //粉丝页面
        public static final String FANS = "fans_fragment";
        //取消
        public static final String CANCEL = "cancle";
        //从动态过来的
        public static final String FROM_DYNAMIC = "from_dynamic";
        //从相册过来的
        public static final String FROM_ALBUM = "from_album";
        //发起红包
        public static final String SEND_REDPACKET = "send_redpacket";

        //从语音过来的
        public static final String FROM_AUDIO = "from_audio";

        /**
         * CHANGE_FOLLOW and CHANGE_BLACK hold their own names in lowercase, but CHANGE_TOP_STATE
         * holds "setting_top" and CANCEL holds "cancle", so a value cannot be worked out from a
         * name in this class.
         */
        public static final String CHANGE_FOLLOW = "change_follow";
        public static final String CHANGE_BLACK = "change_black";
        public static final String CHANGE_TOP_STATE = "setting_top";
        //举报
        public static final String REPORT = "report";
        //动态详情
        public static final String FROM_DYNAMIC_DETAIL = "from_dynamic_detail";

        // 更新备注
        public static final String ADD_REMARK = "add_remark";

        /**
         * Its value "invitation_real_auth" differs from the API path /api/users/invite_auth, so
         * the two strings are not interchangeable.
         */
        public static final String INVITATION_REAL_AUTH = "invitation_real_auth";
        //用户信息
        public static final String USER_INFO = "user_info";
        // 查看个人信息
        public static final String LOOK_PERSON_INFO = "look_person_info";
        //家族
        public static final String FAMILY_APPLY = "family_apply";
        /**
         * Family action labels share the "family_" prefix; with FAMILY_APPLY above there are five
         * of them.
         */
        public static final String FAMILY_EXIT = "family_exit";
        public static final String FAMILY_UPDATE_NICKNAME = "family_update_nickname";
        public static final String FAMILY_DISSOLVE = "family_dissolve";
        public static final String FAMILY_UPDATE_AVATAR = "family_update_avatar";
        //直播间进入
        public static final String FROM_LIVE = "fromlive";
    }

    /**
     * Fixed ids 1, 2 and 3 as int compile-time constants, so they can serve as case labels in a
     * switch over an int id.
     */
    public static class SystemId {
        // 小助手ID
        public static final int ASSISTANT_ID = 1;
        // 客服ID
        public static final int SERVICE_ID = 2;
        /**
         * The int 3 here is unrelated to the outer String key FAMILY_ID_HAS_CHANGED, even though
         * both names contain FAMILY_ID.
         */
        public static final int FAMILY_ID = 3;
    }

    /**
     * 美颜选项
     */
    public static class BeautyOption {
        /**
         * Same three names as BEAUTY below, but without its "beauty_" prefix; BEAUTY holds the
         * storage keys, so a stored value looked up with a BeautyOption string is read from a
         * different key.
         */
        public static final String LIGHTENING = "lightening";
        public static final String REDNESS    = "redness";
        public static final String SMOOTHNESS = "smoothness";
    }

    // 美颜参数存储键
    public static class BEAUTY {
        // 美白
        public static final String LIGHTENING = "beauty_lightening";
        // 红润
        public static final String REDNESS    = "beauty_redness";
        // 磨皮
        public static final String SMOOTHNESS = "beauty_smoothness";
    }

    /**
     * Source labels. RECOMMEND and NEAR here hold the same strings as HomeMenuStyle.RECOMMEND and
     * HomeMenuStyle.NEAR, and ALBUM and FEED the same strings as SCENE.ALBUM and SCENE.FEED.
     */
    public static class RingFrom {
        public static final String ALBUM = "album";
        public static final String FEED = "feed";
        public static final String FEED_COMMENT = "feed_comment";
        public static final String NEAR = "near";
        public static final String PROFILE = "profile";
        // 推荐页
        public static final String RECOMMEND = "recommend";
    }

    /**
     * Exactly two call kinds, "audio" and "video"; UserOption.AUDIO_PRICE and VIDEO_PRICE start
     * with the same words.
     */
    public static class CallType {
        public static final String AUDIO = "audio";
        public static final String VIDEO = "video";
    }

    /**
     * Two verification kinds; a value that is neither string matches no constant here.
     */
    public static class RealnameAuthType {
        public static final String NORMAL_VERIFY = "normal_verify";
        public static final String ALI_FACE_VERIFY = "ali_face_verify";
    }

    public static class HomeMenuStyle {
        // 推荐页
        public static final String RECOMMEND = "recommend";
        // 附近
        public static final String NEAR = "near";
    }

    // 充值的样式
    public static class RechargeStyle {
        // 首充
        public static final String FIRST_RECHARGE = "first_recharge";
    }

    /**
     * A mixed group of key strings and values. PAY_DIAMONDS_NO_TIP_NEXT repeats the outer constant
     * with the identical string, so both name the same stored key. VIDEO_IMG_PREFIX is a prefix
     * that callers extend. CHAT_VIBRATE_PATTERN is a final long array: final fixes only the
     * reference, and its four elements can still be assigned. If passed to Android's Vibrator as a
     * pattern, entries alternate wait and vibrate times in milliseconds: wait 0, vibrate 200,
     * pause 200, vibrate 300, 700 ms in all.
     */
    public static class OTHER {
        //悬浮窗通话弹窗
        public static final String FLOATWINDOW_CALL_DIALOG = "floatwindow_call_dialog_tag";

        // 看我的人次数
        public static final String LOOK_ME_NUMBER = "look_me_number";

        //返回权限设置
        public static final String BACK_AUTHORITY_SETTING = "back_authority_setting";

        //没钱发消息提示下次不提示
        public static final String PAY_DIAMONDS_NO_TIP_NEXT = "pay_diamonds_no_tip_next";
        //发送私密视频提示下次不提示
        public static final String PAY_SEND_PRIVATE_VIDEO_DIAMONDS_NO_TIP_NEXT = "pay_send_pri_video_diamonds_no_tip_next";
        //查看私密视频提示下次不提示
        public static final String PAY_SEE_PRIVATE_VIDEO_DIAMONDS_NO_TIP_NEXT = "pay_see_pri_video_diamonds_no_tip_next";
        //查看私密图片提示下次不提示
        public static final String PAY_SEE_PRIVATE_IMG_DIAMONDS_NO_TIP_NEXT = "pay_see_pri_img_diamonds_no_tip_next";
        // 发送私密图片提示不再提示
        public static final String PAY_SEND_PRIVATE_IMAGE_DIAMONDS_NO_TIP_NEXT = "pay_send_pri_image_diamonds_no_tip_next";
        //发送图片提示下次不提示
        public static final String PAY_SEND_IMAGE_DIAMONDS_NO_TIP_NEXT = "pay_send_image_diamonds_no_tip_next";

        //会话界面完善资料提示
        public static final String CHAT_PERFECT_INFO_TIP = "chat_perfect_info_tip";

        //视频缩略图前缀
        public static final String VIDEO_IMG_PREFIX = "file://video";

        //会话震动的间隔
        public static final int CHAT_VIBRATE_TIME = 1000;

        //用户上一次关闭公告的时间
        public static final String LAST_CLOSE_OPEN_NOTICE_TIME = "last_close_open_notice_time";
        //查看新用户头像
        public static final String LOOK_USER_AVATAR = "look_new_user_avatar";

        //第一次帖子列表动画
        public static final String USERTRANSITION_LIST_FIRST = "usertransition_list_first";

        //会话界面，震动间隔
        public static final long[] CHAT_VIBRATE_PATTERN = new long[] { 0, 200, 200, 300 };
        //系统悬浮红包是否显示
        public static final String SYSTEM_REDPACKET_FLOATWINDOW = "system_redpacket_floatwindow";
        /**
         * Like most key strings in this class, the value is the constant's own name in lowercase;
         * if it is used as a stored key, changing the string leaves entries written under the old
         * value unread.
         */
        public static final String CLOSE_CHAT_TIP = "close_chat_tip";
    }
}
