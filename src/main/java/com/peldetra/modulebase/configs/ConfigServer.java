/*
 * Builds the server base address once and derives every endpoint URL from it, next to fixed flags
 * and response status codes. During class initialisation, fields are set from top to bottom. The
 * host and path fields are filled first, then getBaseUrl() reads them to produce SERVER_API_URL,
 * and each endpoint constant appends its own relative path to that string. All of this runs once,
 * when the class loads. The choice of host therefore depends on the consumer.server.host property
 * being set before anything first touches this class.
 */
package com.peldetra.modulebase.configs;

import android.text.TextUtils;

/**
 * 配置
 */
public class ConfigServer {

    /**
     * false 正式
     * true 测试
     */
    public static final boolean IS_DEBUG = true;
    /**
     * Like IS_DEBUG above, this is a compile-time constant, so javac copies its value into every
     * class that reads it; changing it means rebuilding those classes, not just this one.
     */
    public static final boolean IS_MUST_LOGIN = true;

    /**
     * The status codes are String values, so they match only a status given as the exact text "0",
     * "99888" or "99999"; a numeric status has to be turned into text before comparing.
     */
    public static final String RESPONSE_STATUS_SUCCESS = "0";
    public static final String RESPONSE_STATUS_TOKEN_OVERDUE = "99888";
    public static final String RESPONSE_STATUS_FAIL = "99999";
    public static final String PAGE_COUNT = "10";

    /**
     * Used only in the plain-http branch of getBaseUrl(), after domainName; the https branch
     * ignores it.
     */
    private final static String port = "9200";
    public final static String http = "http://";
    public final static String https = "https://";
    /**
     * Has no initialiser, so it is false when SERVER_API_URL is computed during class
     * initialisation. Any outside assignment to it first triggers that initialisation, so setting
     * it later only changes later calls to getBaseUrl(), never SERVER_API_URL or the endpoint
     * constants.
     */
    public static boolean IS_YUMAOKEJI;

    /**
     * Read from the consumer.server.host system property once, at class load, falling back to the
     * default when the property is unset. Reassigning domainName afterwards affects only fresh
     * getBaseUrl() calls.
     */
    public static String domainName = System.getProperty("consumer.server.host", "203.0.113.10");
    /**
     * Host plus versioned prefix for the https branch; it already ends in a slash, so endpoint
     * paths can be appended directly.
     */
    public static String yumaokeji = "api.example" + "/api/v1/";

    public static String getBaseUrl() {
        if (IS_YUMAOKEJI) {
            return https + yumaokeji;
        } else {
            // TextUtils.isEmpty(port) is false for the current "9200", so the colon-and-port form
            // is used; an empty port would give just the host followed by a slash.
            return http + domainName + (TextUtils.isEmpty(port) ? "/" : ":" + port + "/");
        }
    }

    // 语言类型
    public static final String SERVER_LANGUAGE_KEY = "language";

    /**
     * Static initialisers run top to bottom, so this is computed after every field that
     * getBaseUrl() reads. The endpoint constants must stay below it, since they read it by name.
     * This field is not final, so the endpoints are not compile-time constants: they are built
     * when the class loads, and reassigning this field later leaves them unchanged.
     */
    public static String SERVER_API_URL = getBaseUrl();

    /**
     * A parameter name, not a URL; unlike the constants after it, it does not include
     * SERVER_API_URL.
     */
    public static final String SERVER_METHOD_KEY = "method";
    public static final String METHOD_SMS = SERVER_API_URL + "api-auth/code/sms";// 获取验证码
    public static final String METHOD_MOBILE = SERVER_API_URL + "api-auth/authentication/mobile";
    public static final String METHOD_LOGIN = SERVER_API_URL + "api-auth/oauth/user/token";// 登录
    public static final String CENTER_SELECT_BY_CODE = SERVER_API_URL + "api-user/agreement/selectByCode";
    public static final String BIO_ASSAY = SERVER_API_URL + "product-center/contract/bioAssay";// 生物测定详细

    public static final String METHOD_LOGIN_WX = SERVER_API_URL + "api-auth/auth/weixin";// 微信登录
    public static final String METHOD_GETDICTUSERINFOBYTYPE = SERVER_API_URL + "api-product/sysdict/getDictUserInfoByType";// 获取修改资料行业和爱好
    public static final String METHOD_CHANGE_NICKNAME = SERVER_API_URL + "api-user/personal/changeNickname";// 修改昵称
    public static final String METHOD_GETCLIENTCURRENTPERSONALDETAIL = SERVER_API_URL + "api-user/personal/getClientCurrentPersonalDetail";// 查询用户详情
    public static final String METHOD_CHANGEHEADIMG = SERVER_API_URL + "api-user/personal/changeHeadImg";// 头像修改
    public static final String METHOD_FILE_UPLOAD = SERVER_API_URL + "api-file/files-anon";// 文件服务
    public static final String METHOD_SAVESUGGEST = SERVER_API_URL + "api-user/personal/saveSuggest";// 意见反馈
    public static final String METHOD_SETPASSWORD = SERVER_API_URL + "api-user/personal/setPassword";// 设置密码
    public static final String METHOD_RESETPASSWORD = SERVER_API_URL + "api-user/personal/resetPassword";// 重新设置密码
    public static final String METHOD_CHANGEPHONE = SERVER_API_URL + "api-user/personal/changePhone";// 修改手机号
    public static final String METHOD_PUSH_GETCOUNT = SERVER_API_URL + "api-push/message/getCountInfo";
    public static final String METHOD_PUSH_QUERY = SERVER_API_URL + "api-push/push/query";
    public static final String METHOD_PUSH_UPDATE = SERVER_API_URL + "api-push/push/update";

    public static final String METHOD_FILE_GETTOKEN = SERVER_API_URL + "api-file/files/getToken";// 文件token
    public static final String METHOD_ADDUSERINFOBYDICT = SERVER_API_URL + "api-user/user_info/addUserInfoByDict";// 修改行业
    public static final String METHOD_ADDUSERINFOALL = SERVER_API_URL + "api-user/user_info/addUserInfoAll";// 完善个人信息

    public static final String METHOD_GETEVERYDAYCATFOODRECORD = SERVER_API_URL + "api-activity/activity_record/getEverydayCatFoodRecord";//每日猫粮记录

    // 钱包
    public static final String FIND_CAPITAL_DETAIL = SERVER_API_URL + "api-finance/finance/user/findCapitalDetail";//查询钱包资金
    public static final String METHOD_FINDUSERACCOUNT = SERVER_API_URL + "api-finance/finance/user/findUserAccount";//查询用户账户


    public static final String METHOD_SAYMANAGERS = SERVER_API_URL + "api-user/users/sayManagers";// 一句话
    public static final String METHOD_APPLY_HANDLER = SERVER_API_URL + "api-user/personal/applyHandler";// 一句话(申请办证)
    public static final String METHOD_NEARBYMANAGER = SERVER_API_URL + "api-user/users/nearbyManager";// 附近的司机
    public static final String METHOD_ORDERSTATE = SERVER_API_URL + "api-user/users/orderState"; // 订单状态
    public static final String METHOD_FACEORDER = SERVER_API_URL + "api-product/users/orderFace/save";// 面对面下单
    public static final String METHOD_AUTHENTICATION = SERVER_API_URL + "api-user/personal/authentication";// 认证
    public static final String METHOD_GETMYMANAGERPERSONAL = SERVER_API_URL + "api-product/users/order/getMyManagerPersonal";// 获取我的司机接口
    public static final String METHOD_SELECTUSERDICTBYTYPE = SERVER_API_URL + "api-user/user_info/selectUserDictByType";// 根据类型查询结果
    /**
     * These three use the finance-center prefix while other finance calls use api-finance; each
     * constant's first path segment is sent exactly as written.
     */
    public static final String METHOD_BINDCARD = SERVER_API_URL + "finance-center/finance/user/bindCard";// 绑定银行卡
    public static final String METHOD_UNBINDCARD =SERVER_API_URL + "finance-center/finance/user/unbindCard";// 解绑银行卡
    public static final String METHOD_GETCARDLIST =SERVER_API_URL + "finance-center/finance/user/getCardList";// 获取银行卡列表
    public static final String METHOD_ORDERNODE_PROCESSLIST = SERVER_API_URL + "product-center/orderNode/processList";// 我的司机(订单流程)
    public static final String GET_CLIENT_ORDER_DETAIL = SERVER_API_URL + "api-product/product/getProductDetailByOrderId";// 获取客户订单详情
    public static final String GET_PRODUCT_DETAIL_BYSALESMAN = SERVER_API_URL + "product-center/product/getProductDetailBySalesman";// 获取订单或商品详情
    public static final String SAVE_MATERIAL = SERVER_API_URL + "api-product/materialimg/saveMaterial";// 材料上传
    public static final String REGISTER_MANUALLY_EA = SERVER_API_URL + "user-center/users/registerManuallyEa";// 手动注册
    public static final String ADD_LOCATION = SERVER_API_URL + "api-user/users/addLocation";// 上传位置信息
    public static final String ORDERPRE_ORDERCONFIRM = SERVER_API_URL + "api-product/users/orderPre/orderConfirm";// 订单确认
    public static final String ORDERPRE_MATCHCONFIRM = SERVER_API_URL + "api-product/users/orderPre/matchConfirm";// 匹配确认
    public static final String GET_DEMAND_MATERIAL_BYODERANDTYPE = SERVER_API_URL + "api-product/demandmaterial/getDemandMaterialByOderAndType";// 根据订单号和上传类型获取材料要求
    public static final String GET_MATERIAL_IMGBYORDER = SERVER_API_URL + "product-center/materialimg/getMaterialImgByOrder";// 根据订单号获取材料图片
    public static final String GET_SHARE_URL = SERVER_API_URL + "api-user/userShare/getShareUrl";// 获取分享地址
    public static final String BIND_ORDER_CARD = SERVER_API_URL + "api-finance/finance/user/bindOrderCard";// 订单链接银行卡
    public static final String ORDER_ALL_STATUS = SERVER_API_URL + "api-product/order/orderAllStatus";// 订单全流程查询
    public static final String SIGN_PERSONAL_CONTRACT = SERVER_API_URL + "api-product/contract/signPersonalContract";// 个人签约
    public static final String LOCAL_CITY_MANAGER = SERVER_API_URL + "api-user/users/localCityManager";// 激活同城司机
    public static final String SELECT_ACTIVATION_CITY = SERVER_API_URL + "api-product/sys_region/selectActivationCity";//  查询已激活同城城市
    public static final String BIND_USER_FRIEND = SERVER_API_URL + "api-user/users/bindUserFriend";//  添加司机助理
    public static final String GET_BIND_SALESMAN = SERVER_API_URL + "api-user/users/getBindSalesman";//  查询客户司机或司机助理 单条
    public static final String USER_INFO = SERVER_API_URL + "api-user/users/userInfo";//  查询用户信息 单条
    public static final String GET_PRODUCTS_BYMAIN_ORDER = SERVER_API_URL + "api-product/product/getProductsByMainOrder";//  查询订单下多个订单（多个产品）
    public static final String ORDER_PLAN_LIST = SERVER_API_URL + "api-product/sales/orderPlan/list";//  查询订单方案列表
    public static final String ORDER_PLAN_CONFIRM_PLAN = SERVER_API_URL + "api-product/users/orderPlan/confirmPlan";//  确认方案
    /**
     * Resolves to the same URL as ORDER_ALL_STATUS above.
     */
    public static final String ORDER_ORDERALL_STATUS = SERVER_API_URL + "api-product/order/orderAllStatus";//  根据mainOrder查询与此订单相关多个订单指定type类型流程
    public static final String GET_CARD_BY_ORDERID = SERVER_API_URL + "api-finance/finance/user/getCardByOrderId";//  根据订单号查询订单的银行卡信息

    /**
     * Uses the user-center prefix, while the neighbouring coupon calls use api-user.
     */
    public static final String RED_COUPONS_LIST = SERVER_API_URL + "user-center/user/coupons/redCouponsList";//  查询用户红包列表
    public static final String RECEIVE_RED_COUPONS_LIST = SERVER_API_URL + "api-user/user/coupons/receiveRedCouponsList";// 领取红包
    public static final String RECEIVE_COUPONS_LIST = SERVER_API_URL + "api-user/user/coupons/list";// 用户领取优惠券的信息
    public static final String RECEIVE_GROUP_COUNT = SERVER_API_URL + "api-user/user/coupons/groupCount";// 订单优惠券数量接口
    public static final String RECEIVE_GET_USER_INFO = SERVER_API_URL + "api-product/order/getUserInfo";// 获取用户信息
    public static final String RECEIVE_USABLE_COUPONS_BY_AMOUNT = SERVER_API_URL + "api-user/user/coupons/usableCouponsByAmount";// 根据金额查询可用优惠券
    public static final String RECEIVE_ORDER_USER_INFO = SERVER_API_URL + "product-center/users/order/orderUserInfo";// 订单信息
    public static final String RECEIVE_GET_USER_SALES_RELATION = SERVER_API_URL + "api-product/users/order/getUserSalesRelation";// 查询个人下单销售关系接口
    public static final String RECEIVE_GET_PLAT_FORM_FEE = SERVER_API_URL + "api-product/sales/order/getplatformFee";// 查询平台服务费
    public static final String RECEIVE_SELECT_ORDER_BY_ID = SERVER_API_URL + "user-center/users/selectOrderById";// 根据订单号查询订单
    /**
     * The path is getShareUrls, distinct from the getShareUrl path in GET_SHARE_URL.
     */
    public static final String RECEIVE_GET_SHARE_URLS = SERVER_API_URL + "api-user/userShare/getShareUrls";// 获取分享地址
    public static final String RECEIVE_WITHDRAWAL_GET_ACCOUNT_INFO = SERVER_API_URL + "api-user/user/withdrawal/getAccountInfo";//获取用户提现信息
    public static final String RECEIVE_WITHDRAWAL_SUBMIT_APPLY = SERVER_API_URL + "api-user/user/withdrawal/submitApply";//申请提现，创建提现流水
    public static final String RECEIVE_PLAT_FORMNOT_DAER = SERVER_API_URL + "api-product/sales/order/platformNotDaer";//未进行代征税环节手续费收入

    public static final String CHECK_VERSION = SERVER_API_URL + "api-user/user/appVersion/checkVersion";//检查版本更新
    public static final String GET_USER_ALL_ORDER = SERVER_API_URL + "api-product/users/order/getUserAllOrder";//我的订单查询
    public static final String ADD_CALL_LOG = SERVER_API_URL + "api-user/users/chatAudio/callLog/addCallLog";//保存通话记录

    public static final String GET_ALL_BY_CATEGORY = SERVER_API_URL + "api-product/sysdict/getAllByCategory";//获取 民族,国籍,现居地,行业,爱好
    public static final String GET_FIRST_NEW_MATERIAL_IMG = SERVER_API_URL + "api-product/materialimg/getFirstNewMaterialImg";//获取最新供材料参考
    public static final String DELETE_ONE_USER_FRIEND = SERVER_API_URL + "api-user/usersNearby/deleteOneUserFriend";//删除一个客户
    public static final String GET_LAST_ORDER = SERVER_API_URL + "api-product/users/order/getLastOrder";//查询客户的最后一条订单

    public static final String GET_REGION_BY_CITY_CODE = SERVER_API_URL + "api-product/sys_region/getRegionByCityCode";//查询城市列表
    public static final String GET_CLOUD_AUTH_TOKEN = SERVER_API_URL + "user-center/users/getCloudauthToken";//获取云鉴证token
    public static final String GET_DESCRIBE_VERIFY = SERVER_API_URL + "user-center/users/getDescribeVerify";//提交实名校验

    /**
     * The activity calls mix activity-center and api-activity prefixes, and each constant keeps
     * its own.
     */
    public static final String GET_BANNER = SERVER_API_URL + "activity-center/activity/index/getBanner";// 获取首页精彩活动列表
    public static final String CACHE = SERVER_API_URL + "activity-center/activity/cache";// 获取缓存
    public static final String SUB_INFO = SERVER_API_URL + "activity-center/activity/subInfo"; // 首页子信息列表
    public static final String GET_LIST_INFO = SERVER_API_URL + "activity-center/activity/getListInfo"; // 获取列表信息

    public static final String TITLE_INFO = SERVER_API_URL + "activity-center/activity/consult/titleInfo";//标题
    public static final String CONSULT_INFO = SERVER_API_URL + "activity-center/activity/consultInfo";//获取资讯列表
    public static final String MESSAGE = SERVER_API_URL + "activity-center/activity/message";//发送消息
    public static final String MENG_CHONG = SERVER_API_URL + "activity-center/activity/mengChong";//点击盟宠
    public static final String COMMUNITY_LIST = SERVER_API_URL + "api-activity/activity/communityList";//获取社区列表
    public static final String COMMUNITY_NUM = SERVER_API_URL + "api-activity/activity/communityNum";//获取圈子动态数量
    public static final String COMMUNITY_COMMENT_LIST = SERVER_API_URL + "api-activity/activity/communityCommentList";//获取社区留言
    public static final String ADD_COMMUNITY_COMMENT = SERVER_API_URL + "api-activity/activity/addCommunityComment";//发布动态，评论或点赞

}
