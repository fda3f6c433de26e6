/*
 * Shared constants for the SDK: result codes with matching user-facing message strings, service
 * endpoint URLs, update and screen-orientation values, event and role-type keys, and labels used
 * in reported events. Several fields are non-final statics that act as process-wide settings
 * assigned at runtime. Each time reportEvent builds a payload, it reads the device ID, package and
 * game IDs, app version name and channel SDK version from these fields.
 */
package mobi.zendanix.integrate.game;

public class Constants {

    public static final String TAG = "Constants";

    /**
     * The message texts below pair by name with the numeric codes that follow, e.g.
     * STRING_PAY_FAIL with PAY_FAIL.
     */
    public static final String STRING_INIT_SUCCESS = "初始化成功";
    public static final String STRING_INIT_FAIL = "初始化失败";
    public static final String STRING_LOGIN_SUCCESS = "登录成功";
    public static final String STRING_LOGIN_FAIL = "登录失败";
    public static final String STRING_LOGIN_CANCEL = "登录取消";
    public static final String STRING_LOGOUT_SUCCESS = "登出成功";
    public static final String STRING_LOGOUT_FAIL = "登出失败";
    public static final String STRING_PAY_SUCCESS = "支付成功";
    public static final String STRING_PAY_CANCEL = "支付取消";
    public static final String STRING_PAY_FAIL = "支付失败";
    public static final String STRING_PAY_UNKNOWN = "支付未知";
    public static final String STRING_PAY_FINISH = "操作完成";
    public static final String STRING_EXIT_CONFIRM = "确定退出游戏";
    public static final String STRING_EXIT_CANCEL = "取消退出游戏";

    /**
     * Success is 0 in every group, but the other values overlap across groups, so a code has
     * meaning only together with its operation.
     */
    public static final int INIT_SUCCESS = 0;
    public static final int INIT_FAIL = -1;
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIL = -1;
    public static final int LOGIN_CANCEL = 1;
    public static final int LOGOUT_SUCCESS = 0;
    /**
     * Logout failure is 1, unlike the -1 used for init, login and pay failures, so compare against
     * this constant rather than a literal.
     */
    public static final int LOGOUT_FAIL = 1;
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = 1;
    public static final int PAY_UNKNOWN = 2;
    public static final int PAY_FAIL = -1;
    public static final int PAY_FINISH = 3;
    public static final int EXIT_CONFIRM = 0;
    public static final int EXIT_CANCEL = 1;

    //region SDK内部网络链接

    public static final String HTTP_HEAD = "http://";
    /**
     * Scheme prefixes; the endpoint constants below already include their own scheme.
     */
    public static final String HTTPS_HEAD = "https://";

    /**
     * 获取消息网址
     */
    public static final String GET_NOTICE = "http://www.platform.example/api/lyzh/get_message";
    /**
     * 初始化信息上报接口
     */
    public static final String INIT_ACTIVATE = "http://www.platform.example/api/lyzh/init";
    /**
     * token校验
     */
    public static final String LOGIN_VERIFY = "https://www.platform.example/api/lyzh/verify_session_id";
    /**
     * 支付前获取订单号
     */
    public static final String GET_ORDER_ID = "https://www.platform.example/api/lyzh/get_order_id";
    /**
     * 支付结果回调地址
     */
    public static final String PAY_CALLBACK = "http://www.platform.example/api/lyzh/pay_notify";

    /**
     * 广告激活接口
     */
    public static final String TJ_AD_ACTIVATE = "http://stats.example/api/web/ad";

    /**
     * 更新检查接口
     */
    public static final String STRONG_UPDATE = "http://www.platform.example/api/sdk/get_update_tips";


    /**
     * 开发网络链接
     */
    public static final String ROLE = "http://www.platform.example/api/tc_sdk/role";

    //endregion

    //region 统计内部网络链接

    public static final String EVENT_RECORD = "http://stats.example/api/stat/event";

    /**
     * Statistics endpoint for role records; event records go to EVENT_RECORD instead, which is
     * where reportEvent posts.
     */
    public static final  String ROLE_RECORD = "http://stats.example/api/stat/role";

    //endregion

    public static final int STRONG_UPDATE_INIT = 0;
    /**
     * Update-check states: INIT is 0, NO is 1 and YES is 2, so the numeric order differs from the
     * declaration order.
     */
    public static final int STRONG_UPDATE_YES = 2;
    public static final int STRONG_UPDATE_NO = 1;

    /**
     * Mutable orientation setting that starts equal to LANDSCAPE (2); PORTRAIT is 1 and
     * AUTO_SCREENT is 4.
     */
    public static int SCREENT_ORIENT = 2;
    public static final int AUTO_SCREENT = 4;
    public static final int LANDSCAPE = 2;
    public static final int PORTRAIT = 1;

    public static final String SDK_VERSION_V1_3_7 = "1.3.7";
    public static final String SDK_VERSION_V1_4_1 = "1.4.1";
    public static final String SDK_VERSION_V1_4_2 = "1.4.2";
    public static final String SDK_VERSION_V1_5_0 = "1.5.0";
    public static final String SDK_VERSION_V1_5_1 = "1.5.1";

    public static final int CODE_HIDE_GAME_COMMUNITY = 0;
    public static final int CODE_SHOW_GAME_COMMUNITY = 1;

    /**
     * Assigned at runtime. reportEvent sends the package and game values as PACKAGE_ID and
     * GAME_ID, so they go out as 0 until set.
     */
    public static int ZENDANIX_PACKET_ID = 0;
    public static int ZENDANIX_GAME_ID = 0;
    public static int ZENDANIX_APP_ID = 0;
    public static final String STRING_DEVICE_ID = "device_id";

    public static String CHECK_PACKAGE = "cl";

    //**************************************************************
    //*************自定义事件字段******************************************
    //**************************************************************

    public static final String KEY_ENTER_SERVER = "role_login";
    /**
     * The KEY_ values name custom events, while the ROLE_TYPE_ values are the roleType strings
     * that RoleInfo documents.
     */
    public static final String KEY_LEVEL_UP = "role_lvlup";
    public static final String KEY_CREATE_ROLE = "role_create";
    public static final String KEY_GAIN_GAME_COIN = "coin_get";
    public static final String KEY_CONSUM_GAME_COIN = "coin_consume";
    public static final String ROLE_TYPE_ENTER_SERVER = "enterServer";
    public static final String ROLE_TYPE_LEVEL_UP = "levelUp";
    public static final String ROLE_TYPE_CREATE_ROLE = "createRole";
    public static final String ROLE_TYPE_EXIT_SERVER = "exitServer";
    public static final String ROLE_TYPE = "role_type";
    public static final String ROLE_CREATE_TIME = "role_create_time";
    /**
     * Success code and message pair for develop requests.
     */
    public static final int CODE_DEVELOP_SUCCESS = 0;
    public static final String MESSAGE_DEVELOP_SUCCESS = "success";

    /**
     * Sent as APP_VERSION by reportEvent, so it needs to be assigned before events are reported.
     */
    public static String APP_VERSION_NAME = "";
    public static int APP_VERSION_CODE = 0;
    //**************************************************************
    //*************CSDK使用字段 ***************************************
    public static final String RH_SDK_LABEL = "csdk";
    /**
     * Sent as DEVICE_CODE in every reported event.
     */
    public static String DEVICE_ID = "";
    /**
     * Declared as a string, so PLATFORM goes out as a JSON string rather than a number.
     */
    public static final String RH_SDK_PLATFORM = "1";
    /**
     * Sent as CHANNEL_SDK_VERSION by reportEvent.
     */
    public static String CHANNEL_SDK_VERSION = "";
    //**************************************************************
    //*************渠道使用字段 ***************************************
    public static final String CHANNEL_LABEL_YXF = "yxf";
    public static final String RH_SDK_GOLDEN = "csdk_golden";
    /**
     * An event whose flag equals this value also gets PAY_TYPE in its payload.
     */
    public static final String RH_SDK_GOLDEN_TYPE = "csdk_golden_type";
    public static final String DEVELOP_GAME_COMMUNITY = "game_community";
    public static final String DEVELOP_CHECK_GAME_COMMUNITY = "check_game_community";
    public static final String RH_SDK_ORDER = "csdk_order";
    public static final String RH_SDK_LOGIN = "csdk_login";
    public static final String RH_SDK_CLOSE_GOLDEN_TYPE = "csdk_close_golden_type";
    //**************************************************************
}
