package unnamed;

public class ApiUrls {

	// user
	public static final String loginUrl = ApiConfig2.getApiBaseUrl() + "user/login";
	/**
	 * All addresses are built once when this class is first loaded. Later changes to the hosts in
	 * ApiConfig2 are not picked up by these fields.
	 */
	public static final String registerUrl = ApiConfig2.getApiBaseUrl() + "user/register";
	public static final String accountUrl = ApiConfig2.getApiBaseUrl() + "user/account";
	public static final String pointsUrl = ApiConfig2.getApiBaseUrl() + "user/points";
	public static final String addPointsUrl = ApiConfig2.getApiBaseUrl() + "user/points/add";
	public static final String updateAccountUrl = ApiConfig2.getApiBaseUrl() + "user/account/update";

	public static final String changePwdByMobileUrl = ApiConfig2.getApiBaseUrl() + "user/pwd/changeByMobile";
	public static final String changePwdByEmailUrl = ApiConfig2.getApiBaseUrl() + "user/pwd/changeByEmail";


	public static final String interUrl = ApiConfig2.getApiBaseUrl() + "user/inter";
	public static final String addInterUrl = ApiConfig2.getApiBaseUrl() + "user/inter/add";
	public static final String unbindInterUrl = ApiConfig2.getApiBaseUrl() + "user/inter/unbind";
	public static final String updateInterUrl = ApiConfig2.getApiBaseUrl() + "user/inter/update";

	public static final String coverUploadUrl = ApiConfig2.getApiBaseUrl() + "user/account/coverUpload";

	// other
	public static final String emergencyUrl = ApiConfig2.getApiBaseUrl() + "other/emergency";
	public static final String updateEmergencyUrl = ApiConfig2.getApiBaseUrl() + "other/emergency/update";
	public static final String fallUrl = ApiConfig2.getApiBaseUrl() + "other/fall";


	// riding
	public static final String ridingUpUrl = ApiConfig2.getRidingUploadHost() + "/v5/riding/up";
	/**
	 * Paths on getApiBaseUrl and getCommonApiBaseUrl have no leading slash, while those on the
	 * upload, help and web hosts start with one. Each getter's trailing slash must match its
	 * paths.
	 */
	public static final String ridingUpV2Url = ApiConfig2.getRidingUploadHost() + "/v5/riding/upV2";
	public static final String ridingDownUrl = ApiConfig2.getApiBaseUrl() + "riding/down";
	public static final String ridingListsUrl = ApiConfig2.getApiBaseUrl() + "riding/lists";
	public static final String ridingListsBaseUrl = ApiConfig2.getApiBaseUrl() + "riding/lists/base";
	public static final String ridingDetailUrl = ApiConfig2.getApiBaseUrl() + "riding/detail";
	/**
	 * Same path as ridingDetailUrl, but on the common API base.
	 */
	public static final String ridingDetailHostUrl = ApiConfig2.getCommonApiBaseUrl() + "riding/detail";
	public static final String rideFeelingsUpdateUrl = ApiConfig2.getApiBaseUrl() + "riding/ride_feelings/update";
	public static final String statisticsMyUrl = ApiConfig2.getApiBaseUrl() + "riding/statistics/my";

	public static final String changeNameUrl = ApiConfig2.getApiBaseUrl() + "riding/changename";
	public static final String deleteRidingUrl = ApiConfig2.getApiBaseUrl() + "riding/del";
	public static final String uploadImgUrl = ApiConfig2.getApiBaseUrl() + "riding/uploadimg";
	public static final String uploadImgBatchUrl = ApiConfig2.getApiBaseUrl() + "riding/uploadimg/batch";

	//user
	public static final String avatarUploadUrl = ApiConfig2.getApiBaseUrl() + "user/account/avatarUpload";
	public static final String logoutUrl = ApiConfig2.getApiBaseUrl() + "user/login/logout";

	public static final String unusedAnonymousUserUrl = ApiConfig2.getApiBaseUrl() + "other/anonymous/get_unused_user";

	//strava
	public static final String stravaSyncConfigUrl = ApiConfig2.getApiBaseUrl() + "open/strava/syncConfig";
	public static final String stravaUpdateTokenUrl = ApiConfig2.getApiBaseUrl() + "open/strava/updateToken";

	//获取禁言状态
	public static final String getSpeakAuthUrl = ApiConfig2.getApiBaseUrl() + "other/im/get_speak_auth";
	public static final String freeSpeakAuthUrl = ApiConfig2.getApiBaseUrl() + "other/im/freed_speak_auth";

	//公共开屏广告
	public static final String adStartUrl = ApiConfig2.getApiBaseUrl() + "other/ad/start";
	public static final String adProductUrl = ApiConfig2.getApiBaseUrl() + "other/ad/product";
	/**
	 * Served from the common API base, unlike the other ad endpoints.
	 */
	public static final String commonAdIndexUrl = ApiConfig2.getCommonApiBaseUrl() + "common/ad/index";

	//版本更新
	public static final String checkVersionUrl = ApiConfig2.getApiBaseUrl() + "other/checkversion";

	//意见反馈
	public static final String feedbackUrl = ApiConfig2.getApiBaseUrl() + "other/feedback";

	//发送验证码
	public static final String scodeSmsUrl = ApiConfig2.getApiBaseUrl() + "comm/scode/sms";
	/**
	 * The common-base counterpart of scodeSmsUrl.
	 */
	public static final String commonScodeSmsUrl = ApiConfig2.getCommonApiBaseUrl() + "common/scode/sms";

	/**
	 * Email code endpoint on the API base. The help page with a similar name is
	 * cannotReceiveEmailCodeUrl below.
	 */
	public static final String cannotReceiveEmailCodeUrlUnused = ApiConfig2.getApiBaseUrl() + "comm/scode/email";

	//获取天气
	public static final String weatherIndexUrl = ApiConfig2.getApiBaseUrl() + "weather/index";

	/****************************** 说明指引 *********************************************/
	// 帮助
	public static final String helpIndexUrl = ApiConfig2.getHelpHost() + "/other/help/index";

	// 说明指引
	public static final String smartRidingHelpUrl = ApiConfig2.getWebHost() + "/help/index/SmartRiding";

	// 无法接收邮箱验证码说明指引
	public static final String cannotReceiveEmailCodeUrl = ApiConfig2.getHelpHost() + "/other/help/can_not_receive_email_code";

	public static final String notApeHelpUrl = ApiConfig2.getHelpHost() + "/other/help/notape";

	public static final String siteIndexUrl = ApiConfig2.getHelpHost() + "/other/site/index";

	/**
	 * Ends with a slash so a help page name can be appended directly.
	 */
	public static final String helpBaseUrl = ApiConfig2.getHelpHost() + "/other/help/";

	/**
	 * Resolves to the same address as statisticsMyUrl.
	 */
	public static final String statisticsMyAltUrl = ApiConfig2.getApiBaseUrl() + "riding/statistics/my";

	// 创建聊天室
	public static final String chatroomCreateUrl = ApiConfig2.getApiBaseUrl() + "other/im/chatroomCreate";

	public static final String ibeaconUrl = ApiConfig2.getApiBaseUrl() + "other/ibeacon";

	// 上报错误信息
	public static final String reportErrorUrl = ApiConfig2.getApiBaseUrl() + "other/log/report_error";

	/**
	 * Same path as siteIndexUrl, but on the web host rather than the help host.
	 */
	public static final String siteIndexAltUrl = ApiConfig2.getWebHost() + "/other/site/index";

	// AI聊天流式接口
	public static final String aiChatStreamUrl = ApiConfig2.getApiBaseUrl() + "ai/chat/stream";
}
