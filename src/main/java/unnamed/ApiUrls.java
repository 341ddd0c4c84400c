/*
 * Holds the client's server addresses as public string constants. Each one joins a host or base
 * address from ApiHosts with a fixed path. Five getters supply the front part: the API base, the
 * common API base, the riding upload host, the help host and the web host. Callers read the fields
 * directly. The class has no methods and keeps no other state.
 */
package unnamed;

/**
 * Static fields are set in the order written, the first time the class is used, so every ApiHosts
 * getter runs at that moment. If one of them throws, class initialisation fails and every later
 * access to any field here fails too.
 */
public class ApiUrls {

	// user
	public static final String loginUrl = ApiHosts.getApiBaseUrl() + "user/login";
	/**
	 * All addresses are built once when this class is first loaded. Later changes to the hosts in
	 * ApiHosts are not picked up by these fields.
	 */
	public static final String registerUrl = ApiHosts.getApiBaseUrl() + "user/register";
	/**
	 * Paths joined to getApiBaseUrl() have no leading slash, so that base must itself end with a
	 * slash. A base ending in "v1/" gives "v1/user/account".
	 */
	public static final String accountUrl = ApiHosts.getApiBaseUrl() + "user/account";
	public static final String pointsUrl = ApiHosts.getApiBaseUrl() + "user/points";
	public static final String addPointsUrl = ApiHosts.getApiBaseUrl() + "user/points/add";
	/**
	 * Update and add addresses extend the read path by one segment, as "user/account" becomes
	 * "user/account/update". The inter, points and riding groups follow the same pattern.
	 */
	public static final String updateAccountUrl = ApiHosts.getApiBaseUrl() + "user/account/update";

	public static final String changePwdByMobileUrl = ApiHosts.getApiBaseUrl() + "user/pwd/changeByMobile";
	public static final String changePwdByEmailUrl = ApiHosts.getApiBaseUrl() + "user/pwd/changeByEmail";


	public static final String interUrl = ApiHosts.getApiBaseUrl() + "user/inter";
	public static final String addInterUrl = ApiHosts.getApiBaseUrl() + "user/inter/add";
	public static final String unbindInterUrl = ApiHosts.getApiBaseUrl() + "user/inter/unbind";
	public static final String updateInterUrl = ApiHosts.getApiBaseUrl() + "user/inter/update";

	public static final String coverUploadUrl = ApiHosts.getApiBaseUrl() + "user/account/coverUpload";

	// other
	public static final String emergencyUrl = ApiHosts.getApiBaseUrl() + "other/emergency";
	public static final String updateEmergencyUrl = ApiHosts.getApiBaseUrl() + "other/emergency/update";
	public static final String fallUrl = ApiHosts.getApiBaseUrl() + "other/fall";


	// riding
	public static final String ridingUpUrl = ApiHosts.getRidingUploadHost() + "/v5/riding/up";
	/**
	 * Paths on the riding upload host start with a slash and a "v5" segment, so that host is
	 * joined without a slash of its own at the end. This field differs from ridingUpUrl only in
	 * its last segment.
	 */
	public static final String ridingUpV2Url = ApiHosts.getRidingUploadHost() + "/v5/riding/upV2";
	/**
	 * Downloading, listing and detail requests go to the API base, not to the upload host used
	 * just above.
	 */
	public static final String ridingDownUrl = ApiHosts.getApiBaseUrl() + "riding/down";
	public static final String ridingListsUrl = ApiHosts.getApiBaseUrl() + "riding/lists";
	public static final String ridingListsBaseUrl = ApiHosts.getApiBaseUrl() + "riding/lists/base";
	public static final String ridingDetailUrl = ApiHosts.getApiBaseUrl() + "riding/detail";
	/**
	 * Same path as ridingDetailUrl but on the common API base, so the two can point at different
	 * servers.
	 */
	public static final String ridingDetailHostUrl = ApiHosts.getCommonApiBaseUrl() + "riding/detail";
	public static final String rideFeelingsUpdateUrl = ApiHosts.getApiBaseUrl() + "riding/ride_feelings/update";
	public static final String statisticsMyUrl = ApiHosts.getApiBaseUrl() + "riding/statistics/my";

	public static final String changeNameUrl = ApiHosts.getApiBaseUrl() + "riding/changename";
	public static final String deleteRidingUrl = ApiHosts.getApiBaseUrl() + "riding/del";
	public static final String uploadImgUrl = ApiHosts.getApiBaseUrl() + "riding/uploadimg";
	public static final String uploadImgBatchUrl = ApiHosts.getApiBaseUrl() + "riding/uploadimg/batch";

	//user
	public static final String avatarUploadUrl = ApiHosts.getApiBaseUrl() + "user/account/avatarUpload";
	public static final String logoutUrl = ApiHosts.getApiBaseUrl() + "user/login/logout";

	public static final String unusedAnonymousUserUrl = ApiHosts.getApiBaseUrl() + "other/anonymous/get_unused_user";

	//strava
	public static final String stravaSyncConfigUrl = ApiHosts.getApiBaseUrl() + "open/strava/syncConfig";
	public static final String stravaUpdateTokenUrl = ApiHosts.getApiBaseUrl() + "open/strava/updateToken";

	//获取禁言状态
	public static final String getSpeakAuthUrl = ApiHosts.getApiBaseUrl() + "other/im/get_speak_auth";
	public static final String freeSpeakAuthUrl = ApiHosts.getApiBaseUrl() + "other/im/freed_speak_auth";

	//公共开屏广告
	public static final String adStartUrl = ApiHosts.getApiBaseUrl() + "other/ad/start";
	public static final String adProductUrl = ApiHosts.getApiBaseUrl() + "other/ad/product";
	/**
	 * Uses the common API base with a "common/" path prefix, unlike the two ad addresses above it.
	 */
	public static final String commonAdIndexUrl = ApiHosts.getCommonApiBaseUrl() + "common/ad/index";

	//版本更新
	public static final String checkVersionUrl = ApiHosts.getApiBaseUrl() + "other/checkversion";

	//意见反馈
	public static final String feedbackUrl = ApiHosts.getApiBaseUrl() + "other/feedback";

	//发送验证码
	public static final String scodeSmsUrl = ApiHosts.getApiBaseUrl() + "comm/scode/sms";
	/**
	 * Counterpart of scodeSmsUrl on the common API base; the path prefix also changes from "comm/"
	 * to "common/".
	 */
	public static final String commonScodeSmsUrl = ApiHosts.getCommonApiBaseUrl() + "common/scode/sms";

	/**
	 * Points at the API base, while cannotReceiveEmailCodeUrl further down is a page on the help
	 * host.
	 */
	public static final String cannotReceiveEmailCodeUrlUnused = ApiHosts.getApiBaseUrl() + "comm/scode/email";

	//获取天气
	public static final String weatherIndexUrl = ApiHosts.getApiBaseUrl() + "weather/index";

	/****************************** 说明指引 *********************************************/
	// 帮助
	public static final String helpIndexUrl = ApiHosts.getHelpHost() + "/other/help/index";

	// 说明指引
	public static final String smartRidingHelpUrl = ApiHosts.getWebHost() + "/help/index/SmartRiding";

	// 无法接收邮箱验证码说明指引
	public static final String cannotReceiveEmailCodeUrl = ApiHosts.getHelpHost() + "/other/help/can_not_receive_email_code";

	/**
	 * Help-host paths begin with a slash, so getHelpHost() is joined without a trailing one.
	 */
	public static final String notApeHelpUrl = ApiHosts.getHelpHost() + "/other/help/notape";

	public static final String siteIndexUrl = ApiHosts.getHelpHost() + "/other/site/index";

	/**
	 * Ends with a slash, so a page name can be appended directly to form an address like those
	 * above.
	 */
	public static final String helpBaseUrl = ApiHosts.getHelpHost() + "/other/help/";

	/**
	 * Built from the same getter and path as statisticsMyUrl. It is a separate field, so editing
	 * one leaves the other unchanged.
	 */
	public static final String statisticsMyAltUrl = ApiHosts.getApiBaseUrl() + "riding/statistics/my";

	// 创建聊天室
	public static final String chatroomCreateUrl = ApiHosts.getApiBaseUrl() + "other/im/chatroomCreate";

	public static final String ibeaconUrl = ApiHosts.getApiBaseUrl() + "other/ibeacon";

	// 上报错误信息
	public static final String reportErrorUrl = ApiHosts.getApiBaseUrl() + "other/log/report_error";

	/**
	 * Same path as siteIndexUrl but on the web host instead of the help host.
	 */
	public static final String siteIndexAltUrl = ApiHosts.getWebHost() + "/other/site/index";

	// AI聊天流式接口
	public static final String aiChatStreamUrl = ApiHosts.getApiBaseUrl() + "ai/chat/stream";
}
