/*
 * Gives the REQ_..._API names used by the older request code, grouped into general and riding
 * endpoints, with each value copied from an ApiUrls field. Because every constant is static final,
 * its value is fixed when this class is loaded (or inlined at compile time when the ApiUrls field
 * is itself a constant), so later reassignment of an ApiUrls field is not reflected here.
 */
package com.melvivan.api.http;

import unnamed.ApiUrls;

/**
 * The addresses of the signed form POST endpoints that CommApi, RidingApi and UserApi call. Each
 * is the matching address of ApiUrls, so both tables name the same endpoints.
 */
public class HttpConstants {
    // other
    public static final String REQ_VERSION_CHECK_API = ApiUrls.checkVersionUrl;
    public static final String REQ_ADS_START_API = ApiUrls.adStartUrl;
    public static final String REQ_DEVICE_COVER_API = ApiUrls.adProductUrl;
    public static final String REQ_BANNER_API = ApiUrls.commonAdIndexUrl;
    public static final String REQ_FEEDBACK_API = ApiUrls.feedbackUrl;
    public static final String REQ_USER_EMERGENCY_CHECK_API = ApiUrls.emergencyUrl;
    public static final String REQ_USER_EMERGENCY_UPDATE_API = ApiUrls.updateEmergencyUrl;
    public static final String REQ_USER_EMERGENCY_HELP_API = ApiUrls.fallUrl;
    public static final String REQ_SMS_CODE_API = ApiUrls.scodeSmsUrl;
    /**
     * A separate ApiUrls field from REQ_SMS_CODE_API, so the two SMS-code names can point to
     * different addresses.
     */
    public static final String REQ_SMS_CODE_API_V5 = ApiUrls.commonScodeSmsUrl;
    public static final String REQ_EMAIL_CODE_API = ApiUrls.cannotReceiveEmailCodeUrlUnused;
    public static final String REQ_WEATHER_INFO_API = ApiUrls.weatherIndexUrl;
    /**
     * Unlike its neighbours, this name has no REQ_ prefix.
     */
    public static final String UPLOAD_ERROR_MSG_API = ApiUrls.reportErrorUrl;
    // riding
    public static final String REQ_RECORD_UPLOAD_API = ApiUrls.ridingUpUrl;
    /**
     * Sits beside REQ_RECORD_UPLOAD_API as its own address; callers choose between them by name.
     */
    public static final String REQ_RECORD_UPLOAD_API_V2 = ApiUrls.ridingUpV2Url;
    public static final String REQ_RECORD_DOWNLOAD_API = ApiUrls.ridingDownUrl;
    public static final String REQ_RECORD_DOWNLOAD_LIST_API = ApiUrls.ridingListsUrl;
    /**
     * A different ApiUrls field from the full list at 529.
     */
    public static final String REQ_RECORD_DOWNLOAD_SIMPLE_LIST_API = ApiUrls.ridingListsBaseUrl;
    public static final String REQ_RECORD_DOWNLOAD_DETAIL_API_V5 = ApiUrls.ridingDetailUrl;
    public static final String REQ_RECORD_DOWNLOAD_STATISTICS_API = ApiUrls.statisticsMyUrl;
    /**
     * Read from a different ApiUrls field than REQ_RECORD_DOWNLOAD_STATISTICS_API, despite the
     * similar purpose suggested by its name.
     */
    public static final String REQ_USER_RIDING_STATISTICS_LOAD_API = ApiUrls.statisticsMyAltUrl;
    public static final String REQ_RECORD_UPDATE_API = ApiUrls.changeNameUrl;
    public static final String REQ_RECORD_DEL_API = ApiUrls.deleteRidingUrl;
    public static final String REQ_PHOTO_UPLOAD_API = ApiUrls.uploadImgUrl;
    public static final String REQ_PHOTO_UPLOAD_BATCH_API = ApiUrls.uploadImgBatchUrl;
    public static final String REQ_RIDING_EXPERIENCE_API = ApiUrls.rideFeelingsUpdateUrl;
    public static final String REQ_USER_RIDING_ENTER_CHATROOM_API = ApiUrls.chatroomCreateUrl;
    public static final String REQ_USER_RIDING_ENTER_IBEACON_API = ApiUrls.ibeaconUrl;
}
