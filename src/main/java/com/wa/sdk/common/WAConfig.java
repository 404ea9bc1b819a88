/*
 * Holds string and int constants shared across the SDK: relative request paths, SHARE_PRE_ names,
 * SP_KEY_ keys, numeric defaults and PROPERTY_ names. The class contains no logic and cannot be
 * instantiated, so every member is read statically. Because each field is a static final primitive
 * or String set from a literal, it is a compile-time constant that dependent classes copy into
 * their own bytecode. Changing a value therefore needs those classes to be recompiled.
 */
package com.wa.sdk.common;

public final class WAConfig {
    
    /**
     * A private constructor, together with the final class, means no instance or subclass exists;
     * only the constants are used.
     */
    private WAConfig() {
    }
    
    /**
     * Paths start with "/" and a version segment (v3 for create_order, v1 for the others) and
     * carry no host, so a base address has to be prepended before a request is made.
     */
    public static final String URL_CREATE_ORDER = "/v3/pay/create_order.do";
    public static final String URL_YSDK_QUERY_PAY = "/v1/pay/ysdk_query_pay.do";
    public static final String URL_ACCOUNT_DELETION_REQUEST = "/v1/account/deletion_request.do";
    public static final String URL_ACCOUNT_DELETION_VERIFICATION = "/v1/account/deletion_verification.do";
    public static final String URL_ACCOUNT_DELETE = "/v1/account/delete.do";

    
    /**
     * Three distinct name strings; the constants do not record which SP_KEY_ keys belong to which
     * name.
     */
    public static final String SHARE_PRE_CONFIG = "wa_sdk_config";
    public static final String SHARE_PRE_LOGIN_CONFIG = "wa_sdk_login_config";
    public static final String SHARE_PRE_UMP_TEST_CONFIG = "wa_sdk_ump_test_config";

    /**
     * The wa_sdk_ or sp_key_ prefix is part of each value, and both styles appear throughout, so
     * code matching by string must use these constants rather than rebuild a name from the field.
     */
    public static final String SP_KEY_ENABLE_PATCH = "wa_sdk_enable_patch";
    public static final String SP_KEY_PATCH_VERSION = "wa_sdk_patch_version";
    public static final String SP_KEY_PATCH_ID = "wa_sdk_patch_id";

    public static final String SP_KEY_ENABLE_EXTEND = "wa_sdk_enable_extend";
    
    public static final String SP_KEY_MOBILE_COUNTRY = "wa_sdk_mobile_country";

    /**
     * The four UMP test keys share the wa_sdk_ump_test_ prefix, while SHARE_PRE_UMP_TEST_CONFIG
     * holds the matching name for this group.
     */
    public static final String SP_KEY_UMP_TEST_DEVICE_ID = "wa_sdk_ump_test_device_id";
    public static final String SP_KEY_UMP_TEST_DEBUG = "wa_sdk_ump_test_debug";
    public static final String SP_KEY_UMP_TEST_EEA = "wa_sdk_ump_test_eea";
    public static final String SP_KEY_UMP_TEST_RESET = "wa_sdk_ump_test_reset";

    public static final String SP_KEY_RECHARGE_CENTER_ICON = "sp_key_recharge_center_icon";

    public static final String SP_KEY_CUSTOMER_SERVICE_ENTRANCE_ID = "wa_sdk_customer_service_entrance_id";
    public static final String SP_KEY_CUSTOMER_SERVICE_SWITCH = "wa_sdk_customer_service_switch";
    /**
     * The _V2 key has its own value, so it is separate from SP_KEY_CUSTOMER_SERVICE_SWITCH and
     * reading one does not return the other.
     */
    public static final String SP_KEY_CUSTOMER_SERVICE_SWITCH_V2 = "wa_sdk_customer_service_switch_v2";

    public static final String SP_KEY_REAL_NAME_FAILURE_CONTROL = "sp_key_real_name_failure_control";

    public static final String SP_KEY_GAME_REVIEW_SWITCH = "wa_sdk_game_review_switch";
    public static final String SP_KEY_GAME_REVIEW_KEFU_ENTRANCE_ID = "wa_sdk_game_review_kefu_entrance_id";

    public static final String SP_KEY_FLOATING_PAGE_URL = "sp_key_floating_page_url";
    public static final String SP_KEY_FLOATING_PAGE_DAY = "sp_key_floating_page_day";

    public static final String SP_KEY_AD_VIDEO_CACHE_COUNT = "wa_sdk_ad_video_cache_count";
    public static final String SP_KEY_AD_VIDEO_CACHE_EXPIRED_TIME = "wa_sdk_ad_video_cache_expired_time";

    public static final String SP_KEY_DELETE_ACCOUNT_PROTOCOL_URL = "sp_key_delete_account_protocol_url";
    public static final String SP_KEY_DELETING_ACCOUNT_REMIND = "sp_key_deleting_account_remind";

    /**
     * The value is "wa_sdk_pay_order_delay", which is not the field name turned into lowercase, so
     * searching the code for "reorder" in values will not find it.
     */
    public static final String SP_KEY_PAY_REORDER_DELAY = "wa_sdk_pay_order_delay";

    public static final String SP_KEY_ANONYMOUS_AUTO_LOGIN_SWITCH = "sp_key_anonymous_auto_login_switch";
    public static final String SP_KEY_ANONYMOUS_LOGIN_BIND_ALERT_SWITCH = "sp_key_anonymous_login_bind_alert_switch";

    public static final String SP_KEY_LOGIN_REAL_NAME_AUTH_SWITCH = "sp_key_login_real_name_auth_switch";
    public static final String SP_KEY_PAYMENT_REAL_NAME_AUTH_SWITCH = "sp_key_payment_real_name_auth_switch";

    public static final String SP_KEY_PLATFORM_LOGIN_URL = "sp_key_platform_login_url";
    public static final String SP_KEY_PLATFORM_GAME_ID = "sp_key_platform_game_id";
    public static final String SP_KEY_PLATFORM_PACKAGE_TYPE = "sp_key_platform_package_type";
    public static final String SP_KEY_OPEN_URL = "sp_key_open_url";

    /**
     * The login keys from SP_KEY_LOGIN_FLOW to SP_KEY_USER_REAL_NAME_STATUS all use the wa_sdk_
     * prefix, and the platform token and refresh token each have their own key.
     */
    public static final String SP_KEY_LOGIN_FLOW = "wa_sdk_login_flow";
    public static final String SP_KEY_LOGIN_PLATFORM = "wa_sdk_login_platform";
    public static final String SP_KEY_LOGIN_PLATFORM_USER_ID = "wa_sdk_login_platform_user_id";
    public static final String SP_KEY_LOGIN_PLATFORM_TOKEN = "wa_sdk_login_platform_token";
    public static final String SP_KEY_LOGIN_PLATFORM_REFRESH_TOKEN = "wa_sdk_login_platform_refresh_token";
    public static final String SP_KEY_LOGIN_DAYS = "wa_sdk_login_days";
    public static final String SP_KEY_USER_REAL_NAME_STATUS = "wa_sdk_user_real_name_status";

    public static final String SP_KEY_SHORT_URL_RANDOM_CODE = "sp_key_short_url_random_code";

    public static final String SP_KEY_LOGIN_EMAIL_FAILURE_TIMES = "sp_key_login_email_failure_times";

    public static final String SP_KEY_LOGIN_EMAIL_FROZEN_TIME = "sp_key_login_email_frozen_time";

    public static final String SP_KEY_FB_SECRET_KEY = "wa_sdk_fb_secret_key";
    /**
     * Unlike the surrounding keys, this value uses a colon and neither prefix; it is declared next
     * to SP_KEY_FB_SECRET_KEY.
     */
    public static final String FB_OPEN_GRAPH_CREATE_OBJECT_KEY = "fbsdk:create_object";

    public static final String SP_KEY_IS_RECHARGE_CENTER_PAY = "sp_key_is_recharge_center_pay";

    public static final String SP_KEY_UNUSUAL_ORDER_REPORT = "sp_key_unusual_order_report";

    public static final String SP_KEY_USER_CENTER_STATUS = "wa_sdk_user_center_status";
    public static final String SP_KEY_LOGIN_WA_TOKEN = "wa_sdk_login_wa_token";

    public static final String SP_KEY_ACCOUNT_DELETE_BUFFER_DAYS = "sp_key_account_delete_buffer_days";
    public static final String SP_KEY_IS_OPEN_ACCOUNT_DELETE = "sp_key_is_open_account_delete";
    public static final String SP_KEY_IS_OPEN_EVENT_SEND = "sp_key_is_open_event_send";


    
    /**
     * Plain int with no unit given here; the code that reads it decides how 1000 is measured.
     */
    public static final int PREVENT_MULTIPLE_TAP_TIME = 1000;

    /**
     * A default value of 3 that sits beside SP_KEY_PAY_REORDER_DELAY; the constant alone does not
     * say how the two are combined.
     */
    public static final int PAY_REORDER_DELAY_DEFAULT = 3;

    /**
     * Another bare int, 15, with no unit stated in this class.
     */
    public static final int PAYMENT_REPORT_TIME = 15;


    /**
     * Lowercase snake_case names, unlike the camelCase values of the two PROPERTY_HW_ constants
     * below; a lookup by string has to match each spelling exactly.
     */
    public static final String PROPERTY_CN_PRIVACY_URL = "cn_privacy_url";
    public static final String PROPERTY_CN_CHILD_PRIVACY_URL = "cn_child_privacy_url";
    public static final String PROPERTY_CN_USER_POLICY_URL = "cn_user_policy_url";

    public static final String PROPERTY_HW_GAME_PUBLIC_KEY = "hwGamePublicKey";
    public static final String PROPERTY_HW_PAY_PUBLIC_KEY = "hwPayRsaPublic";


    /**
     * Declared after the numeric and PROPERTY_ constants but written in the same wa_sdk_ key style
     * as the login keys above.
     */
    public static final String SP_KEY_ENABLE_BIND_ACCOUNT = "wa_sdk_enable_bind_account";
    public static final String SP_KEY_ENABLE_UNBIND_ACCOUNT = "wa_sdk_enable_unbind_account";

    /**
     * The value repeats the wa_sdk segment ("wa_sdk_login_wa_sdk_user_id"), so it differs from a
     * name built from the field name; SP_KEY_LOGIN_WA_USER_NAME below follows the same pattern.
     */
    public static final String SP_KEY_LOGIN_WA_USER_ID = "wa_sdk_login_wa_sdk_user_id";

    public static final String SP_KEY_LOGIN_WA_USER_NAME = "wa_sdk_login_wa_sdk_user_name";

    public static final String SP_KEY_CLIENT_ID = "wa_sdk_client_id";

}
