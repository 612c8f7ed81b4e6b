/*
 * Holds the app's fixed request settings as compile-time constants: one header value,
 * input-checking regular expressions and the server endpoint addresses. Each endpoint is the base
 * address WebURI followed by a path, and the groups cover user management, tools, K神, KSB demand
 * trading, blogs, service projects, Expert orders and Live rooms. Callers hand a constant to the
 * HTTP helper, as CountryActivity does with GetLocationList. Some names share one path:
 * GetIndustry and GetIndustryList both point to basic/GetIndustry, and
 * Expert_getServiceProjectList and Expert_GetServiceProjectList differ only in letter case. Path
 * casing such as Know/ versus know/ is sent exactly as written.
 */
package com.velvarix.know.utils;

/**
 * Fields of an interface are implicitly public, static and final, so any class that implements Web
 * can use these names without the Web prefix.
 */
public interface Web {


    // 头部信息
    public static final String TOKEN = "chinavaluetoken=abcdefgh01234567";

    //正则
    public static final String EMAILREGEX = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";//邮箱正则
    /**
     * Each alternative is a two-digit prefix followed by exactly nine digits, so accepted numbers
     * are eleven digits long. For example, "13812345678" is 13 plus nine digits and matches the
     * first alternative. "16812345678" has no alternative with the prefix 16, and "1381234567" has
     * only eight digits after the prefix, so neither matches. The | operator has the lowest
     * precedence, so each ^ and $ binds only to the alternative it is written in.
     */
    public static final String PHONEREGEX = "^13[0-9]{9}$|14[0-9]{9}|15[0-9]{9}$|17[0-9]{9}$|18[0-9]{9}$";//手机正则


    /**
     * The base address ends in a slash, so every path below is appended without a leading slash.
     * Each endpoint is WebURI plus a literal string, which makes it a constant expression. The
     * compiler therefore inlines the final text into every class that reads it, and a change here
     * takes effect in a caller only after that caller is recompiled.
     */
    public static final String WebURI = "https://api.knowservice.example/";


    // 消息数量
    public static final String MINE_UNREADMSG_COUNT = WebURI + "User/MessageUnreadCount";

    /**
     * GMMZ-用户管理
     */
    // 用户登陆
    public static final String LoginURI = WebURI + "user/Login";
    // 用户注册
    public static final String Register = WebURI + "user/Register";
    // 修改密码
    public static final String ResetPwd = WebURI + "user/ChangePassword";
    // 发送短信
    public static final String SendSms = WebURI + "basic/SendSMS";
    // 验证码验证
    public static final String CheckBasicInfo = WebURI + "user/CheckBasicInfo";
    // 找回密码
    public static final String GetPassword = WebURI + "user/GetPassword";
    // 第三方登陆
    public static final String ThirdPartyCheck = WebURI + "user/ThirdPartyCheck";
    // 第三方绑定
    public static final String ThirdPartyBind = WebURI + "user/ThirdPartyBind";
    // 找回用户名
    public static final String FindEmailList = WebURI + "user/FindUserEmail";
    //获取用户联系方式
    public static final String GeContact = WebURI + "user/v2/GetContact";
    //修改用户联系方式
    public static final String EditContact = WebURI + "user/v2/EditContact";
    //获取推送用用户信息
    public static final String GetBindPushDevice = WebURI + "know/BindPushDevice";

    // 获取用户基本信息
    public static final String GetBasicInfo = WebURI + "user/GetBasicInfo";
    // 修改用户基本信息
    public static final String EditBasicInfo = WebURI + "user/EditBasicInfo";
    // 获取用户头像信息
    public static final String GetAvatar = WebURI + "user/GetAvatar";
    // 修改用户头像信息
    public static final String ChangeAvatar = WebURI + "user/ChangeAvatar";
    // 获取用户余额
    public static final String GetBalance = WebURI + "user/GetBalance";

    /**
     * GMMZ-工具
     **/
//获取用户名
    public static final String GetUserName = WebURI + "user/GetUserName";
    // 获取地区联动列表
    public static final String GetLocationList = WebURI + "basic/GetLocationList";
    // 获取品类
    public static final String GetCategory = WebURI + "basic/GetCategory";
    // 获取行业
    public static final String GetIndustry = WebURI + "basic/GetIndustry";
    // 获取行业联动列表
    public static final String GetIndustryList = WebURI + "basic/GetIndustry";

    // 获取问题反馈信息
    public static final String FEEDBACK = WebURI + "know/FeedBack";

    /**
     * GMMZ-K神
     **/

    // 查询用户K神权限
    public static final String KspIsExist = WebURI + "know/KspIsExist";
    // 获取KSP列表
    public static final String GetKspList = WebURI + "know/GetKspList";
    // 获取K神优选列表
    public static final String GetExcellentKspList = WebURI + "Know/GetExcellentKspList";
    // 编辑K神申请
    public static final String KspApplyl = WebURI + "Know/KspApply";
    // 查询K神申请
    public static final String KspApplyView = WebURI + "know/KspApplyView";
    // 取消K神申请
    public static final String KspApplyCancel = WebURI + "know/KspApplyCancel";
    // 删除荣誉
    public static final String KspHonorDelete = WebURI + "know/KspHonorDelete";
    // 编辑信息
    public static final String KspHonorEdit = WebURI + "know/KspHonorEdit";
    // 获取荣誉列表
    public static final String KspHonorList = WebURI + "know/KspHonorList";
    // 查看报告
    public static final String KspReportView = WebURI + "know/KspReportView";
    // 提交报告
    public static final String KspReportUpload = WebURI + "know/KspReportUpload";
    // 提交报告状态
    public static final String KspReportStatus = WebURI + "know/KspReportStatus";
    // 查询KSP报告
    public static final String GetReqList = WebURI + "know/GetReqList";
    // 查看报告详情
    public static final String GetReqDetail = WebURI + "know/GetReqDetail";
    // 获取K神需求列表
    public static final String KspReqList = WebURI + "know/KspReqList";

    // 编辑K神服务价格
    public static final String KspServiceEdit = WebURI + "Know/v2/KspServiceEdit";
    // 获取K神服务价格
    public static final String KspServiceGet = WebURI + "know/v2/KspServiceGet";
    // K神发起邀约
    public static final String RECEIVEDINVITATION = WebURI + "know/KspReceivedInvitation";
    // 用户修改邀约
    public static final String KspOrder = WebURI + "know/KspOrder";
    // 送花
    public static final String CreditVie = WebURI + "know/v2/CreditReceive";
    //送花
    public static final String CreditVieSend = WebURI + "know/v2/CreditSend";
    // 获取K神交易记录
    public static final String GetTradeLog = WebURI + "know/GetTradeLog";
    // 打赏
    public static final String CreditEdit = WebURI + "know/CreditEdit";
    // 获取打赏信息
    public static final String CreditGet = WebURI + "know/CreditGet";
    // 现金
    public static final String GetCASH = WebURI + "user/GetMoney";
    // 现金银行列表
    public static final String GetCASH_BANKLIST = WebURI + "user/GetMoneyBankList";


    /**
     * KSB-需求交易
     **/

    // 获取需求详情
    public static final String KsbReqDetail = WebURI + "Know/KsbReqDetail";

    // 发布需求
    public static final String KsbReqEditx = WebURI + "Know/KsbReqEdit";


    // 获取KSB需求列表
    public static final String KsbReqList = WebURI + "know/KsbReqList";
    // 获取单个KSB需求信息
    public static final String KsbReqGet = WebURI + "know/KsbReqGet";
    // 编辑KSB需求(发布，编辑)
    public static final String KsbReqEdit = WebURI + "know/KsbReqEdit";
    /**
     * Uses the v2 path for the same action name as KsbReqEdit above. Both constants exist side by
     * side, and the caller chooses which server version receives the edit.
     */
    public static final String KsbReqEdit1 = WebURI + "know/v2/KsbReqEdit";
    // 购买K神服务
    public static final String KsbSetKspInit = WebURI + "know/KsbSetKspInit";
    // 余额支付
    public static final String KsbSetKspByBalance = WebURI + "know/KsbSetKspByBalance";
    // 微信支付
    public static final String KsbSetKspByWechat = WebURI + "know/KsbSetKspByWechat";
    // 微信支付结果
    public static final String KsbSetKspByWechatResult = WebURI + "know/KsbSetKspByWechatResult";
    /**
     * Points to a separate server path from KsbSetKspByWechatResult. The constant a caller picks
     * decides which server action answers the payment-result query.
     */
    public static final String KsbSetKspByWechatResultTest = WebURI + "know/KsbSetKspByWechatResultTest";
    // 查看竞争者
    public static final String KsbCompetitor = WebURI + "know/KsbCompetitor";
    // 查看消息推送
    public static final String PushRedDotGet = WebURI + "know/PushRedDotGet";
    // 查看消息推送
    public static final String PushRedDotGetAll = WebURI + "know/PushRedDotGetAll";
    // 查看消息推送(消息消除)
    public static final String PushRedDotSet = WebURI + "know/PushRedDotSet";
    // 邀请K神
    public static final String KsbInvite = WebURI + "know/KsbInvite";
    // 获取邀请列表
    public static final String KsbInviteCheck = WebURI + "know/KsbInviteCheck";

    // 确认K神服务结束
    public static final String KsbConfirmServiceEnd = WebURI + "know/KsbConfirmServiceEnd";
    // 初始化购买
    public static final String KsbOrderInit = WebURI + "know/KsbOrderInit";
    // 修改订单
    public static final String KsbOrderEdit = WebURI + "know/KsbOrderEdit";
    // 查询订单
    public static final String KsbOrderView = WebURI + "know/KsbOrderView";
    // 获取K神报告
    public static final String KsbReportView = WebURI + "know/KsbReportView";
    // 获取行业结果
    public static final String GetIndustryUsers = WebURI + "know/GetIndustryUsers";
    // 获取K神服务列表
    public static final String GetFunctionList = WebURI + "know/GetFunctionList";
    // 获取K神服务列表
    public static final String GetFunction = WebURI + "know/GetFunction";

    // 获取个人博客列表
    public static final String GetUserBlogList = WebURI + "user/GetUserBlogList";
    // 获取个人博客详情
    public static final String GetUserBlogDetail = WebURI + "user/GetUserBlogDetail";

    // 获取最新微力量列表（全部）
    public static final String GetUserMiniBlog = WebURI + "user/GetUserMiniBlog";
    // 获取最新微力量列表(按标签)
    public static final String GetUserMiniBlogByTag = WebURI + "user/GetMiniBlogByTag";
    // 获取最新微力量列表(按分类)
    public static final String GetUserMiniBlogByCategory = WebURI + "user/GetMiniBlogByCategory";

    // 获取精选微力量列表
    public static final String GetUserMiniBlog_BYALL = WebURI + "basic/GetEliteMiniBlogList";


    // 删除个人微力量
    public static final String DeleteWeiMedia = WebURI + "user/MiniBlogDelete";
    // 发布个人微力量
    public static final String PublishWeiMedia = WebURI + "user/MiniBlogPublish";
    // 获取个人连接信息
    public static final String GetConnection = WebURI + "user/GetConnection";


    // 精选文章
    public static final String RecommendBlogList = WebURI + "basic/GetEliteBlogList";

    // 检查更新
    public static final String GetVersion = WebURI + "basic/GetVersion";


    // 服务报告列表
    public static final String getServiceProjectList = WebURI + "know/GetServiceProjectList";
    // 服务报告详情
    public static final String getServiceProjectDetail = WebURI + "know/GetServiceProjectDetail";
    // 服务报告编辑
    public static final String kspServiceProjectEdit = WebURI + "know/KspServiceProjectEdit";
    // 服务报告删除
    public static final String kspServiceProjectDelete = WebURI + "know/KspServiceProjectDelete";


    //活动服务项目列表
    public static final String Expert_getServiceProjectList = WebURI + "Expert/GetServiceProjectList";
    //活动服务项目详情
    public static final String Expert_getServiceProjectDetail = WebURI + "Expert/GetServiceProjectDetail";
    //由掌门人提交订单并获取微信支付信息
    public static final String Expert_ServiceProjectWechat = WebURI + "Expert/ServiceProjectWechat";
    //检查并获取掌门人对微信支付订单查询结果
    public static final String Expert_ServiceProjectWechatResult = WebURI + "Expert/ServiceProjectWechatResult";
    //由掌门人新增或编辑活动服务
    public static final String Expert_ServiceProjectEdit = WebURI + "Expert/ServiceProjectEdit";
    //由掌门人获取活动上传列表
    public static final String Expert_GetServiceProjectList = WebURI + "Expert/GetServiceProjectList";
    //由掌门人获取服务项目（活动）详情
    public static final String Expert_GetServiceProjectDetail = WebURI + "Expert/GetServiceProjectDetail";
    // 获取直播连接信息
    public static final String LiveGetRongToken = WebURI + "Live/GetRongToken";
    // 安全提交直播信息（包括创建，更新，提交审核）
    public static final String LiveEditOrCeate = WebURI + "live/LiveEdit";
    // 获取当前用户的参加或发起的直播单列表（0表示参与，1表示发起）
    public static final String LiveGetAllLiveList = WebURI + "Live/GetAllLiveList";
    // 获取参与的直播列表，不指定直播状态
    public static final String LiveGetJoinLiveList = WebURI + "Live/GetJoinLiveList";
    // 获取当前用户发起的直播列表，不指定直播状态
    public static final String LiveGetPublishLiveList = WebURI + "Live/GetPublishLiveList";
    // 查看直播详情
    public static final String LiveGetLiveDetail = WebURI + "Live/GetLiveDetail";
    // 创建直播单-调用支付相关接口并创建直播单
    public static final String LiveWeChat = WebURI + "Live/LiveWechat";
    // 查询支付结果-调用支付相关接口，查询結果后确认直播单
    public static final String LivewechatResult = WebURI + "Live/LiveWechatResult";
    // 获取直播间用户
    public static final String LiveGetLiveUsers = WebURI + "Live/GetLiveUsers";
    // 获取直播间收入
    public static final String GetLiveRoom_Income = WebURI + "Live/GetLiveTradeLog";
    // 获取直播间收入
    public static final String LiveGetLiveTrade = WebURI + "Live/GetLiveTrade";
    // 结束直播
    public static final String LiveRoomStop = WebURI + "Live/LiveSetFinish";
    // 获取互动信息
    public static final String LiveGetRongMsg = WebURI + "Live/RongMsgGet";
    // 发送互动信息
    public static final String LiveMsgReceive = WebURI + "Live/RongMsgReceive";
    //KSB购买K神服务项目
    public static final String KsbBuyServiceProject = WebURI + "Know/KsbBuyServiceProject";
    //回应K神邀约
    public static final String KspReqDetail = WebURI + "know/KspReqDetail";
    //获取买家订单列表
    public static final String Expert_GetBuyerOrderList = WebURI +"Expert/GetBuyerOrderList";
    //由买家删除订单
    public static final String Expert_DeleteBuyerOrder = WebURI +"Expert/DeleteBuyerOrder";
    //由专家获取订单列表
    public static final String Expert_GetExpertOrderList = WebURI +"Expert/GetExpertOrderList";
    //由专家获取接口请求，返回接口定义中需要的话题名称
    public static final String Expert_GetTopicList = WebURI +"Expert/GetTopicList";
    public final static String EMAILREGEX_Chinese = "[\u4E00-\u9FA5]{2,10}";// 验证中文
    /**
     * Accepts an optional leading +, then one or more digits, then optionally a dot followed by
     * \d{0}+, which is a possessive quantifier that matches zero digits. So "+12" and "12" match,
     * "12." also matches, "12.5" fails, and "-3" fails because only + is allowed as a sign.
     */
    public final static String EMAILREGEX_Num = "^(\\+)?\\d+(\\.\\d{0}+)?$";// 验证整数
    /**
     * The three alternatives split the range. The first is 1 or 2 followed by up to two digits,
     * covering 1, 2, 10–29 and 100–299. The second is 3–9 followed by an optional digit, covering
     * 3–99. The third is 300 itself. Matched against the whole input, as String.matches does,
     * "301" fails every branch and "0" fails too.
     */
    public final static String EMAILREGEX_Num1_300 = "([1-2](\\d{1,2})?)|([3-9]\\d?)|(300)";//验证1-300
}
