/*
 * Lists the server modules the client calls. Each constant keeps a relative path such as
 * sys/getVersion, in the form of RequestApi's {module} segment, along with a verifySign flag and a
 * short Chinese description, all read through the three getters. verifySign is false for every
 * sys/ path and for user/isCityOpen, and true for all other constants. Some paths are shared by
 * more than one constant.
 */
package com.obdator.lexiu.entity.request;

public enum RequestModuleEnum {


    //系统模块
    SYS_CHECK_VERSION_STATE("sys/getVersion", false, "获取版本当前是否需要更新"), //当前启动页面检测版本更新
    /**
     * Example: getModuleName() on SYS_GET_SMS_CODE returns sys/getRegSmsCode, which placed after
     * mobile/v1/cust/ gives mobile/v1/cust/sys/getRegSmsCode.
     */
    SYS_GET_SMS_CODE("sys/getRegSmsCode", false, "获取登录短信验证码"), //首页登录返回的验证码
    SYS_LOGIN_ACTION("sys/loginMobile", false, "登录"), //登录
    SYS_WXLOGIN_ACTION("sys/wxLogin", false, "微信登录"), //登录
    SYS_BIND_PHONE_ACTION("sys/bindMobile", false, "绑定手机"), //绑定手机号码和用户
    /**
     * Although grouped with the sys entries, logout uses a user/ path and, unlike every sys/ path
     * here, has verifySign true.
     */
    SYS_LOGOUT_ACTION("user/logout", true, "退出"), //退出
    /**
     * The only user/ path with verifySign false.
     */
    SYS_GET_OPEN_STATUS_INFO("user/isCityOpen", false, "是否已经可通服务"), //是否已经可通服务
    //地址模块
    USER_ADDR_GET_INFO("user/getDefaultAddr", true, "获取默认地址"), //获取地址信息
    USER_ADDR_GET_LIST("user/getAddrList", true, "获取地址列表"),
    USER_ADDR_SAVE_INFO("user/createAddr", true, "保存地址"), //保存地址信息
    USER_ADDR_UPDATE_INFO("user/updateAddr", true, "更新地址"), //更新地址
    USER_ADDR_UPDATE_DRFAULT_INFO("user/setDefaultAddr", true, "设置默认地址"), //更新地址
    //技工模块
    USER_WORKER_GET_LIST("user/getMapWorker", true, "获取地图周边技工"),
    USER_WORKER_GET_INFO("user/getWorkerMsg", true, "获取技工详情"), //获取技工信息
    USER_WORKER_REFERFREE_LIST("user/getReferee", true, "获取推选技工，5分钟未接单"), //获取技工信息
    USER_WORKER_CHANGE_ACTION("user/changeOrderWorker", true, "确定变更的技师"), //确定变更的技师
    USER_WORKER_COLLECT_ACTION("user/setCollection", true, "收藏技工"),
    USER_WORKER_COLLECT_GET_LIST("user/getMyCollection", true, "获取技工收藏列表"), //获取技工收藏列表
    USER_WORKER_COMMENT_GET_LIST("user/getOrderComment", true, "获取技工评论列表"), //获取技工评论列表
    USER_WORKER_LOC_GET_INFO("user/getWorkerPoint", true, "获取技工的经纬度"),
    //价格指导
    USER_PRICE_LIST("sys/getPriceList", false, "获取价格指导"),
    //商品相关
    USER_SHOP_PRODUCT_LIST("user/getAllGoodsDirec", true, "取得商品目录"), //获取目录
    USER_SHOP_NEAR_NUM_INFO("user/getShopNumByAddr", true, "根据地址获取周边商店数量"), // 获取根据地址周边商店数量
    USER_SHOP_GET_LIST("user/getShopListByAddr", true, "获取周围商家列表"), // 获取周围商家列表
    USER_SHOP_DETAIL_GET_INFO("user/getShopDetail", true, "获取商家详情"),
    USER_SHOP_SAVE_ORDER_INFO("user/saveShopOrder", true, "保存商店订单"), // 提交商店订单
    USER_SHOP_ORDER_GET_LIST("user/getShopOrderList", true, "获取商家订单列表"), // 获取商家订单列表
    USER_SHOP_ORDER_DETAIL_GET_INFO("user/getShopOrderDetail", true, "获取订单详情"), // 获取订单详情
    USER_SHOP_ORDER_ACHIVEE_ACTION("user/goodReceipt", true, "客户签收"), // 客户签收
    USER_SHOP_ORDER_COMMENT_ACTION("user/saveShopOrderComment", true, "客户评价商家"), // 客户评价商家
    USER_SHOP_ORDER_COMMENT_LIST("user/getShopOrderComment", true, "获取商家评论列表"), // 获取商家评论列表
    USER_SHOP_RESPONSE_GET_LIST("user/getShopQuoList", true, "查看商店订单-商家报价列表"), // 查看商家报价
    USER_SHOP_RESPONSE_DETAIL_GET_INFO("user/getShopQuoDetail", true, "查看商家报价单详情"), // 查看商家报价单详情
    USER_SHOP_RESPONSE_CONFIRM_ACTION("user/confirmShopQuo", true, "商店订单-选定商店"), // 选定商店
    /**
     * Shares the user/shopOrderPay path with USER_SHOP_ORDER_PAY_ACTION, so both produce the same
     * request; as distinct enum values, code switching on them can still tell them apart.
     */
    USER_SHOP_RESPONSE_PAY_ACTION("user/shopOrderPay", true, "发起商店订单支付"),
    USER_SHOP_ORDER_PAY_ACTION("user/shopOrderPay", true, "发起商店订单支付"), // 支付商店订单
    //家政
    USER_HOME_MENU_GET_LIST("user/getGoodsDirec", true, "获取家政服务项目列表"), //获取项目列表
    USER_HOME_MENU_GET_INFO("user/getProperty", true, "获取家政服务项目详情"),
    /**
     * Cancels through user/cancelShopOrder, while USER_ORDER_CANCEL_ACTION at the end uses
     * user/cancelOrder.
     */
    USER_HOME_ORDER_CANCEL_ACTION("user/cancelShopOrder", true, "取消订单"), //取消订单
    //用户地址相关
    USER_CITY_GET_LIST("user/getCity", true, "获取城市列表"), //获取城市列表
    USER_PROVICE_GET_LIST("user/getProvince", true, "获取省份列表"), //获取省份列表
    USER_COMMENT_SAVE_INFO("user/saveOrderComment", true, "提交评论"), //提交评论
    USER_ORDER_PAY_ACTION("user/orderPay", true, "发起支付"), //发起支付
    //用户数据模块
    USER_MAIN_GET_LIST("menu/getFastMenu", true, "获取主页营销静态信息"),
    USER_MAIN_GET_MORELIST("menu/getSecondMenu", true, "获取主页营销动态信息"),
    /**
     * The trailing slash is part of the path, so the resulting URL ends with getDiscount/.
     */
    USER_MAIN_GET_DISCOUNT_ACTION("menu/getDiscount/", true, "领取优惠券"),
    USER_MAIN_GET_DISCOUNT_LIST("menu/getMyDiscountList", true, "获取我的优惠券列表"),
    USER_MAIN_GET_TYPE_DISCOUNT_LIST("menu/getDiscountList", true, "获取是否有该类型的优惠券列表"),
    USER_MAIN_GET_NEWS_LIST("menu/getHotspotList", true, "获取是否有该类型的优惠券列表"),
    //订单模块
    USER_ORDER_PHOTO_64_CREATE_ACTION("user/uploadBase64", true, "上传图片"), //提交照片
    USER_ORDER_PHOTO_CREATE_ACTION("user/uploadPhoto", true, "上传图片"), //提交照片
    USER_ORDER_CREATE_ACTION("user/ceatePreOrder", true, "生成订单"),
    USER_FAST_ORDER_CREATE_ACTION("user/saveOneKeyOrder", true, "生成快捷订单"),
    USER_FAST_ORDER_GET_ACTION("user/getPreOrderFeeMsg", true, "取得订单提交前费用信息"),
    USER_ORDER_CANCEL_GET_INFO("user/getCancelOrderMsg", true, "获取取消订单详情"),
    USER_ORDER_GET_LIST("user/getOrderList", true, "获取订单列表"),
    USER_ORDER_GET_INFO("user/getOrderMsg", true, "获取订单详情"),
    /**
     * The semicolon ends the constant list; the fields and constructor below must follow it.
     */
    USER_ORDER_CANCEL_ACTION("user/cancelOrder", true, "取消订单");


    /**
     * Relative path without a leading slash, in the form group/action.
     */
    private String moduleName;

    /**
     * Only the constructor assigns these three fields, so each stays as declared on its constant.
     */
    private boolean verifySign;

    private String msg;

    /**
     * Enum constructors are implicitly private; each constant above calls it once when the enum
     * class is initialized.
     */
    RequestModuleEnum(String moduleName, boolean verifySign, String msg) {
        this.moduleName = moduleName;
        this.verifySign = verifySign;
        this.msg = msg;
    }

    public boolean isVerifySign() {
        return verifySign;
    }

    public String getMsg() {
        return msg;
    }

    public String getModuleName() {
        return moduleName;
    }
}
