/*
 * Builds the full endpoint URLs for the cook app's server calls as string constants. Each joins
 * one base address, taken from the cooks.server system property or a default host, with a path and
 * usually an action parameter a=. Most target /mobile/cook, while a few use other paths. Constants
 * ending in '=' or '/id/' are prefixes: callers append an id, type or page, and OkGoUtils adds its
 * token postfix after that.
 */
package com.obmelia.cooks.config;

/**
 * des：接口管理
 */

public class API {
    //主服数据
    private static final String MAIN_URL_MALL = System.getProperty("cooks.server", "https://mall.example");

    /**
     * Every constant is concatenated once at class initialization from MAIN_URL_MALL, so the
     * cooks.server system property must be set before any of them is first used; later changes to
     * the property never reach these strings.
     */
    public static final String URL_GET_VERSION = MAIN_URL_MALL+"/mobile/version?a=version";//版本号
    public static final String URL_POST_LOCATION = MAIN_URL_MALL+"/mobile/cook?a=changecookslocation";//厨师经纬度
    public static final String URL_GET_TIMELIST= MAIN_URL_MALL+"/mobile/cook?a=timelist";//接单设置
    public static final String URL_GET_COOKS_TIMELIST= MAIN_URL_MALL+"/mobile/cook?a=cookstimelist";//接单设置
    public static final String URL_POST_ADDCOOKS_TIME= MAIN_URL_MALL+"/mobile/cook?a=addcookstime";//添加接单设置
    public static final String URL_POST_DELETECOOKS_TIME= MAIN_URL_MALL+"/mobile/cook?a=delcookstime";//删除接单设置
    public static final String URL_POST_CHANGECOOKS_STATE= MAIN_URL_MALL+"/mobile/cook?a=changecookstime";//是否提示

    //验证码登录
    public static final String URL_POST_SENDMOBILE =MAIN_URL_MALL+"/mobile/cook?a=sendmobile";//发送验证码
    public static final String URL_POST_LOGIN =MAIN_URL_MALL+"/mobile/cook?a=quicklogin";//登录

    //基本信息
    public static final String URL_GET_MESSAGE =MAIN_URL_MALL+"/mobile/cook?a=base";//基本信息
    /**
     * Unlike the /mobile/cook group, this and URL_GET_EXPLORER address their own paths and carry
     * no a= action parameter.
     */
    public static final String URL_GET_XIEY =MAIN_URL_MALL+"/platform/platformConfig/cooksProtocol";//签约协议
    public static final String URL_GET_EXPLORER =MAIN_URL_MALL+"/mobile/explorer";
    public static final String URL_POST_CHANGE_MESSAGE =MAIN_URL_MALL+"/mobile/cook?a=changebase";//修改基本信息

    //订单
    public static final String URL_GET_ORDERLIST =MAIN_URL_MALL+"/mobile/cook?a=orderlist&type=";//订单列表
    /**
     * The order state is fixed inside the URL, so the caller appends only the page number, and the
     * same holds for the cancelled-orders constant below.
     */
    public static final String URL_GET_ORDERLIST_FINISH =MAIN_URL_MALL+"/mobile/cook?a=orderlist&order_state=3&page=";//完成订单
    public static final String URL_GET_ORDERLIST_STATE =MAIN_URL_MALL+"/mobile/cook?a=orderlist&order_state=4&page=";//取消订单
    public static final String URL_GET_ORDER_CONTENT =MAIN_URL_MALL+"/order/order/cooksOrderDetail?order_id=";//订单详情
    public static final String URL_POST_ORDERSTATE=MAIN_URL_MALL+"/mobile/cook?a=changeorderstate";//订单状态
    public static final String URL_GET_MESSAGELIST =MAIN_URL_MALL+"/mobile/cook?a=notificationlist&type=";//总消息列表
    public static final String URL_GET_MESSAGECONTENT =MAIN_URL_MALL+"/mobile/cook?a=ordernotificationbase&order_id=";//接单消息
    public static final String URL_GET_MESSAGELIST_CONTENT =MAIN_URL_MALL+"/mobile/cook?a=notificationbase&id=";//消息列表详情
    public static final String URL_GET_COOKS_ORDER=MAIN_URL_MALL+"/mobile/cook?a=cooksorderremind";//是否有即将消失的订单
    public static final String URL_POST_CHANGE_PHONE=MAIN_URL_MALL+"/mobile/cook?a=changemobile";//修改手机号
    public static final String URL_POST_CHANGE_PSWD=MAIN_URL_MALL+"/mobile/cook?a=settraderpasswd";//修改交易密码
    public static final String URL_GET_TUIGUANG =MAIN_URL_MALL+"/mobile/cook?a=recommendlist&page=";//厨师推广列表
    public static final String URL_GET_BALANCELIST =MAIN_URL_MALL+"/mobile/cook?a=balancelist&page=";
    public static final String URL_GET_BANKLIST =MAIN_URL_MALL+"/mobile/cook?a=banklist";
    public static final String URL_POST_ADD_BANK =MAIN_URL_MALL+"/mobile/cook?a=addbank";
    public static final String URL_GET_LOGOUT =MAIN_URL_MALL+"/mobile/cook?a=logout";
    public static final String URL_POST_APPLYCASH =MAIN_URL_MALL+"/mobile/cook?a=applycash";
    public static final String URL_GET_MESSAGECOUNT=MAIN_URL_MALL+"/mobile/cook?a=notificationcount";
    public static final String URL_POST_ADVICE =MAIN_URL_MALL+"/mobile/cook?a=addcookssuggest";
    /**
     * Path-style prefix: the notification id is appended as the last path segment after /id/, not
     * as a query value.
     */
    public static final String URL_GET_MESSAGEACTION =MAIN_URL_MALL+"/push/pushNotification/notificationDetail/id/";
}
