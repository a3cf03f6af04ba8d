/*
 * Holds the string and number constants shared across the app: preference and log names,
 * verification code type values, countdown timing, and the keys used in request and response JSON.
 * OkGoUtils reads STATUS, STATUS_SUCCESS and STATUS_EMPTY to route each response, and reads
 * USER_TOKEN to fetch the stored token.
 */
package com.obmelia.cooks.config;

/**
 * des：管理参数
 */
public class Contents {
    public static final String SPUTILS_NAME = "com.ygsq.cooks";
    /**
     * Tag passed to every LogUtils call in OkGoUtils.
     */
    public static final String LogTAG = "TAG";
    public static final String SP_KEY_USER = "com.obmelia.cooks.user";
    public static final String UPDATE_APP_NAME = "cooks.apk";
    //获取验证码类型
    public static final String CODE_TYPE_REGISTER = "1";  //注册
    /**
     * These code types are sent as strings, so the server sees the exact text, such as "5" for a
     * login code.
     */
    public static final String CODE_TYPE_UPDATE_MOBILE = "2";  //修改绑定手机号 -- 获取原手机验证码
    public static final String CODE_TYPE_CHANGE = "4";
    public static final String CODE_TYPE_LOGIN = "5";  //验证码登录
    public static final String CODE_TYPE_FORGET = "6";  //忘记交易密码或者登录密码

    //倒计时
    public static final long countDownInterval = 1000L;
    /**
     * 60 × 1000 gives 60,000 ms; divided by the 1,000 ms interval above, a countdown spans 60
     * steps.
     */
    public static final long millisInFuture = 1000L * 60;

    //参数
    public static final String  STATUS = "status";
    /**
     * OkGoUtils compares the response's status string to this value, and only an exact match of
     * "0" reaches onSuccess.
     */
    public static final String STATUS_SUCCESS = "0";
    /**
     * A status equal to this still goes to onCodeError, but OkGoUtils shows no toast for it, so
     * callers can treat it as an empty result without the user seeing an error message.
     */
    public static final String STATUS_EMPTY = "1006";
    public static final String TIMESTEMP = "timestemp";
    /**
     * OkGoUtils uses this as the preferences key holding the token it turns into each request's
     * URL postfix.
     */
    public static final String USER_TOKEN = "user_token";
    public static final String ID = "id";
    public static final String TYPE = "type";

    public static final String IDCARD = "idcard";
    public static final String TRUENAME = "truename";
    public static final String CODE = "code";
    public static final String CHANGE_MOBILE = "change_mobile";
    public static final String MOBILE = "mobile";
    public static final String IDENTITY_CARD_POSITIVE = "identity_card_positive";
    public static final String IDENTITY_CARD_OPPOSITE = "identity_card_opposite";
    public static final String HEALTH_CARD_PHOTO = "health_card_photo";
    public static final String COOKS_CARD_PHOTO = "cooks_card_photo";

    public static final String XIEYI = "xieyi";
    public static final String IMAGES = "images";
    public static final String MESSAGE_ACTION = "message_action";
    public static final String MESSAGE_DATA = "message_data";
    public static final String USER_DATA = "user_data";
    public static final String ADEPT = "adept";
    public static final String PERSON_SIGN = "person_sign";
    public static final String PERSON_STYLE = "person_style";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String LOCATION = "location";
    public static final String BANNER = "banner";
    public static final String WEEK = "week";
    public static final String POSTION = "postion";
    public static final String CONFIRM = "confirm";
    public static final String SIGN = "sign";
    public static final String DEVICE_ID = "device_id";
    public static final String PUSH_MESSAGE = "push_message";
    public static final String REGISTRATIONID = "registrationId";
    public static final String TRANSACTION_PSW = "Transaction_Psw";
    public static final String TRANSACTION_TYPE = "Transaction_type";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_PHONE = "order_phone";
    public static final String ORDER_STATE = "order_state";
    public static final String  TRADER_PASSWD= "trader_passwd";
    public static final String SUGGEST = "suggest";
    public static final String RECOMMEND_CODE= "recommend_code";//邀请码




    public static final String TITLE = "title";
    public static final String LIST_MESSAGE = "list_message";
    public static final String AVATAR = "avatar";
}
