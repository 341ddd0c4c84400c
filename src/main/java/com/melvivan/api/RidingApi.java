/*
 * Builds and sends signed form POST requests for riding records: uploading a ride in two formats,
 * downloading records, lists, details and statistics, renaming and deleting records, uploading
 * photos, posting beacon data and updating ride feelings. Every request method follows the same
 * path: it adds its fields plus token, device type, version and language to an HttpURLBuilderTool,
 * asks it for a signature with buildSign, then puts the same fields and that signature into a
 * LinkedHashMap that OkHttpUtils posts as the form, passing the caller's callback along. Each
 * request carries a fixed string tag, and the matching cancel method cancels by that tag, which
 * stops every pending request sharing it. One instance is shared through getInstance, and it holds
 * no request state beyond its logger.
 */
package com.melvivan.api;

import android.text.TextUtils;

import com.melvivan.api.http.ApiConstants;
import unnamed.ApiUrls;
import com.melvivan.http.tool.HttpURLBuilderTool;
import com.melvivan.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RidingApi {
    private static final String TAG=RidingApi.class.getSimpleName();
    /**
     * Per-instance logger tagged with the class's simple name; most request methods log the
     * endpoint they hit through it right after handing the request to the library.
     */
    private LogUtils log= new LogUtils(TAG);

    /**
     * Request tags: every request is registered with OkHttpUtils under one of these strings, and
     * cancelTag with the same string drops all pending requests carrying it, whichever caller
     * started them. The tag used by uploadRecord is also used by uploadRecordV2.
     */
    private static final String IBEACON_TAG="IBEACON_TAG";
    private static final String UPLOAD_RIDING_RECORD_TAG ="upload_riding_record";
    private static final String DOWNLOAD_RIDING_RECORD_TAG ="download_riding_record";
    private static final String DOWNLOAD_RIDING_RECORD_DETAIL_TAG ="download_riding_detail_record";
    private static final String DOWNLOAD_RIDING_RECORD_STATISTICS_TAG ="download_riding_record_statistics_tag";
    private static final String DELETE_RECORD_TAG ="delete_record";
    private static final String UPDATE_RECORD_TAG ="update_record";
    private static final String UPLOAD_PHOTO_TAG ="upload_photo";
    private static final String UPLOAD_BATCH_PHOTOS_TAG="upload_batch_photo";
    private static final String DOWNLOAD_RIDING_RECORD_LIST_TAG="download_riding_list_record";
    /**
     * Kept apart from DOWNLOAD_RIDING_RECORD_STATISTICS_TAG, so loadRidingStatistics and
     * downloadRidingStatistics can be cancelled independently even though both send the same four
     * session fields.
     */
    private static final String LOAD_RIDING_STATISTICS_TAG="load_riding_statistics_tag";
    private static final String DOWNLOAD_SIMPLE_RECORD_LIST_TAG = "DOWNLOAD_SIMPLE_RECORD_LIST_TAG";
    private static final String UPDATE_RIDING_EXPER_REQ = "UPDATE_RIDING_EXPER_REQ";

    /**
     * Shared instance, created lazily by getInstance; nothing in this class resets it once set.
     */
    private static RidingApi mInstance;
    /**
     * Returns the shared instance, constructing it on the first call; every later call gets the
     * same object.
     */
    public static RidingApi getInstance(){
        if(mInstance==null){
            mInstance = new RidingApi();
        }
        return mInstance;
    }

    /**
     * 骑行记录上传
     * @param thumbURL 缩略图
     * @param posType 定位类型
     * @param mapType 地图类型
     * @param path_id  路径id
     * @param start_date 骑行开始时间
     * @param end_date 骑行结束时间
     * @param distance 总距离
     * @param calories  总卡路里
     * @param elevation_high 最高海拔
     * @param elevation_low 最低海拔
     * @param pace  平均配速
     * @param activity_name 活动名称
     * @param status 活动状态
     * @param avg_speed 平均速度
     * @param max_speed 最高速度
     * @param cadence 平均踏频
     * @param time_consuming 骑行耗时
     * @param time_active 骑行活动时长
     * @param time_pause 骑行暂停时长
     * @param take_helmet 是否佩戴头盔
     * @param take_cadence 是否佩戴踏频传感器
     * @param take_heartrate 是否佩戴心率仪
     * @param heart_rate_avg 平均心率
     * @param heart_rate_max 最高心率
     * @param token
     * @param lang 语言
     * @param mActivityType 骑行类型
     */
    public void uploadRecord(final String thumbURL,final int posType,final int mapType, final String coords, final String timeStampArray,
                             final String spliteCoords, final String photos, final String heartRates,
                             final String candences, final String elevations, String distances, String speeds,
                             final String path_id,final long start_date,final long end_date,
                             final double distance,final double calories,final double elevation_high, final double elevation_low,
                             final double elevation_min, final double elevation_max,final float pace,final String activity_name,
                             final int status, final double avg_speed,final double max_speed,final int cadence,
                             final int time_consuming,final int time_active,final int time_pause,final int take_helmet,
                             final int take_cadence, final int take_jet, final int take_heartrate,final float heart_rate_avg,
                             final float heart_rate_max, final String token, final String version,final String lang, String actId, String rideFeelings, String br, String hrv, boolean takeHeartClothes, int mActivityType, Callback<String> callback){
        // Signing step: each field is first added to the builder so that buildSign can derive the
        // signature from them, and it must be built with the same URL constant that the post below
        // uses.
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.ridingUpUrl);

        // The series fields (coordinates, timestamps, split coordinates, photos, heart rates,
        // cadences, elevations, distances, speeds) are caller-built strings passed through
        // unchanged, with no conversion here.
        urlBuilderTool.addParam("ThumbURL",thumbURL);
        urlBuilderTool.addParam("PosType",String.valueOf(posType));
        urlBuilderTool.addParam("MapType",String.valueOf(mapType));
        urlBuilderTool.addParam("Coords", coords);
        urlBuilderTool.addParam("Times", timeStampArray);
        urlBuilderTool.addParam("SpliteCoords", spliteCoords);
        urlBuilderTool.addParam("Photos", photos);
        urlBuilderTool.addParam("HeartRates",heartRates);
        urlBuilderTool.addParam("Candences",candences);
        urlBuilderTool.addParam("Elevations",elevations);
        urlBuilderTool.addParam("Distances",distances);
        urlBuilderTool.addParam("Speeds",speeds);

        // From here on come the ride summary values; each one is turned into text with the same
        // expression in the builder and in the map, so both sides see identical strings.
        urlBuilderTool.addParam("path_id",path_id);
        // Numbers become decimal text through String.valueOf: a long 5000 gives "5000", a double
        // 12.5 gives "12.5", a double 10 gives "10.0", and a float pace of 3.5f gives "3.5"; these
        // exact strings are what the signature and the form carry.
        urlBuilderTool.addParam("start_date",String.valueOf(start_date));
        urlBuilderTool.addParam("end_date",String.valueOf(end_date));
        urlBuilderTool.addParam("distance",String.valueOf(distance));
        urlBuilderTool.addParam("calories",String.valueOf(calories));
        urlBuilderTool.addParam("elevation_high",String.valueOf(elevation_high));
        urlBuilderTool.addParam("elevation_low",String.valueOf(elevation_low));
        urlBuilderTool.addParam("elevation_min",String.valueOf(elevation_min));
        urlBuilderTool.addParam("elevation_max",String.valueOf(elevation_max));
        urlBuilderTool.addParam("pace",String.valueOf(pace));
        urlBuilderTool.addParam("activity_name",activity_name);
        urlBuilderTool.addParam("status",String.valueOf(status));
        urlBuilderTool.addParam("avg_speed",String.valueOf(avg_speed));
        urlBuilderTool.addParam("max_speed",String.valueOf(max_speed));
        urlBuilderTool.addParam("cadence",String.valueOf(cadence));
        urlBuilderTool.addParam("time_consuming",String.valueOf(time_consuming));
        urlBuilderTool.addParam("time_active",String.valueOf(time_active));
        urlBuilderTool.addParam("time_pause",String.valueOf(time_pause));
        // The take_* flags are ints sent as their decimal text, so 1 becomes "1";
        // take_heart_rate_clothes below is instead mapped from a boolean.
        urlBuilderTool.addParam("take_helmet",String.valueOf(take_helmet));
        urlBuilderTool.addParam("take_cadence",String.valueOf(take_cadence));
        urlBuilderTool.addParam("take_jet",String.valueOf(take_jet));
        urlBuilderTool.addParam("take_heartrate",String.valueOf(take_heartrate));
        urlBuilderTool.addParam("heart_rate_avg",String.valueOf(heart_rate_avg));
        urlBuilderTool.addParam("heart_rate_max",String.valueOf(heart_rate_max));
        urlBuilderTool.addParam("token",token);
        // The device type comes from ApiConstants and not from the caller, so every request in
        // this class reports the same value for it.
        urlBuilderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("ride_feelings",rideFeelings);
        urlBuilderTool.addParam("act", String.valueOf(actId));
        urlBuilderTool.addParam("lang",lang);
        // Boolean mapped to a digit: true sends "1" and false sends "0", in both the builder and
        // the form map.
        urlBuilderTool.addParam("take_heart_rate_clothes",takeHeartClothes?"1":"0");
        urlBuilderTool.addParam("RespiratoryRate", br);
        // Concatenating with an empty string yields the decimal text, so an activity type of 3 is
        // sent as "3".
        urlBuilderTool.addParam("activity_type", mActivityType+"");
        urlBuilderTool.addParam("HRV", hrv);

        // The signature is taken only after all fields have been added; a field added to the
        // builder after this call would not affect the signature at all.
        String sign=urlBuilderTool.buildSign();

        // Form body: the LinkedHashMap keeps insertion order and holds the same keys and values as
        // the builder plus the signature. Because the signature is computed from the builder
        // alone, a key added to only one of the two lists would make the signed fields differ from
        // the sent ones, so any change must touch both.
        Map<String,String> params=new LinkedHashMap<>();
        params.put("ThumbURL", thumbURL);
        params.put("PosType", String.valueOf(posType));
        params.put("MapType", String.valueOf(mapType));
        params.put("Coords", coords);
        params.put("Times", timeStampArray);
        params.put("SpliteCoords", spliteCoords);
        params.put("Photos", photos);
        params.put("HeartRates", heartRates);
        params.put("Candences", candences);
        params.put("Elevations", elevations);
        params.put("Distances", distances);
        params.put("Speeds", speeds);
        params.put("RespiratoryRate", br);
        params.put("HRV", hrv);

        params.put("path_id",path_id);
        params.put("start_date",String.valueOf(start_date));
        params.put("end_date",String.valueOf(end_date));
        params.put("distance",String.valueOf(distance));
        params.put("calories",String.valueOf(calories));
        params.put("elevation_high",String.valueOf(elevation_high));
        params.put("elevation_low",String.valueOf(elevation_low));
        params.put("elevation_min",String.valueOf(elevation_min));
        params.put("elevation_max",String.valueOf(elevation_max));
        params.put("pace",String.valueOf(pace));
        params.put("activity_name",activity_name);
        params.put("status",String.valueOf(status));
        params.put("avg_speed",String.valueOf(avg_speed));
        params.put("max_speed",String.valueOf(max_speed));
        params.put("cadence",String.valueOf(cadence));
        params.put("time_consuming",String.valueOf(time_consuming));
        params.put("time_active",String.valueOf(time_active));
        params.put("time_pause",String.valueOf(time_pause));
        params.put("take_helmet",String.valueOf(take_helmet));
        params.put("take_cadence",String.valueOf(take_cadence));
        params.put("take_jet",String.valueOf(take_jet));
        params.put("take_heartrate",String.valueOf(take_heartrate));
        params.put("heart_rate_avg",String.valueOf(heart_rate_avg));
        params.put("heart_rate_max",String.valueOf(heart_rate_max));
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("ride_feelings",rideFeelings);
        params.put("lang",lang);
        params.put("act",actId);
        params.put("take_heart_rate_clothes",takeHeartClothes?"1":"0");
        params.put("activity_type", mActivityType+"");
        // The signature goes in last as its own field named sign; it was never added to the
        // builder, so it is sent but is not part of its own input.
        params.put("sign",sign);


        // Tagged with the upload tag so that cancelUploadRecordReq can abort this request.
        PostFormBuilder formBuilder = OkHttpUtils.post()
                .tag(UPLOAD_RIDING_RECORD_TAG)
                .url(ApiUrls.ridingUpUrl);

        // All three timeouts are 30*1000 = 30000 ms, that is 30 seconds each for connect, write
        // and read, while most other requests here keep the library defaults; the callback is
        // handed to the library, which reports the outcome through it.
        formBuilder.params(params).build().connTimeOut(30*1000).writeTimeOut(30*1000).readTimeOut(30*1000).execute(callback);
    }
	/**
	 * Second upload form posted to ridingUpV2Url: instead of the inline series strings it sends
	 * the thumbnail under thumb and a url value under gpx_url, followed by the same summary and
	 * session fields as uploadRecord. Respiratory rate and HRV are not sent here.
	 */
	public void uploadRecordV2(final String thumbURL,final String url,final int posType,final int mapType,
							   final String path_id,final long start_date,final long end_date,
							   final double distance,final double calories,final double elevation_high, final double elevation_low,
							   final double elevation_min, final double elevation_max,final float pace,final String activity_name,
							   final int status, final double avg_speed,final double max_speed,final int cadence,
							   final int time_consuming,final int time_active,final int time_pause,final int take_helmet,
							   final int take_cadence, final int take_jet, final int take_heartrate,final float heart_rate_avg,
							   final float heart_rate_max, final String token, final String version,final String lang, String actId, String rideFeelings, boolean takeHeartClothes, int mActivityType, Callback<String> callback){
		HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.ridingUpV2Url);
		// The key names differ from uploadRecord: the thumbnail goes under thumb here rather than
		// under ThumbURL.
		urlBuilderTool.addParam("thumb",thumbURL);
		urlBuilderTool.addParam("gpx_url", url);

		urlBuilderTool.addParam("PosType",String.valueOf(posType));
		urlBuilderTool.addParam("MapType",String.valueOf(mapType));

		urlBuilderTool.addParam("path_id",path_id);
		urlBuilderTool.addParam("start_date",String.valueOf(start_date));
		urlBuilderTool.addParam("end_date",String.valueOf(end_date));
		urlBuilderTool.addParam("distance",String.valueOf(distance));
		urlBuilderTool.addParam("calories",String.valueOf(calories));
		urlBuilderTool.addParam("elevation_high",String.valueOf(elevation_high));
		urlBuilderTool.addParam("elevation_low",String.valueOf(elevation_low));
		urlBuilderTool.addParam("elevation_min",String.valueOf(elevation_min));
		urlBuilderTool.addParam("elevation_max",String.valueOf(elevation_max));
		urlBuilderTool.addParam("pace",String.valueOf(pace));
		urlBuilderTool.addParam("activity_name",activity_name);
		urlBuilderTool.addParam("status",String.valueOf(status));
		urlBuilderTool.addParam("avg_speed",String.valueOf(avg_speed));
		urlBuilderTool.addParam("max_speed",String.valueOf(max_speed));
		urlBuilderTool.addParam("cadence",String.valueOf(cadence));
		urlBuilderTool.addParam("time_consuming",String.valueOf(time_consuming));
		urlBuilderTool.addParam("time_active",String.valueOf(time_active));
		urlBuilderTool.addParam("time_pause",String.valueOf(time_pause));
		urlBuilderTool.addParam("take_helmet",String.valueOf(take_helmet));
		urlBuilderTool.addParam("take_cadence",String.valueOf(take_cadence));
		urlBuilderTool.addParam("take_jet",String.valueOf(take_jet));
		urlBuilderTool.addParam("take_heartrate",String.valueOf(take_heartrate));
		urlBuilderTool.addParam("heart_rate_avg",String.valueOf(heart_rate_avg));
		urlBuilderTool.addParam("heart_rate_max",String.valueOf(heart_rate_max));
		urlBuilderTool.addParam("token",token);
		urlBuilderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
		urlBuilderTool.addParam("version",version);
		// ride_feelings is added only when it is non-empty; TextUtils.isEmpty is true for both
		// null and "", so either one leaves the key out entirely instead of sending an empty
		// value.
		if(!TextUtils.isEmpty(rideFeelings)) {
			urlBuilderTool.addParam("ride_feelings",rideFeelings);
		}
		urlBuilderTool.addParam("act", String.valueOf(actId));
		urlBuilderTool.addParam("lang",lang);
		urlBuilderTool.addParam("take_heart_rate_clothes",takeHeartClothes?"1":"0");
		urlBuilderTool.addParam("activity_type", mActivityType+"");

		String sign=urlBuilderTool.buildSign();

		Map<String,String> params=new LinkedHashMap<>();
		params.put("thumb", thumbURL);
		params.put("gpx_url",url);

		params.put("PosType", String.valueOf(posType));
		params.put("MapType", String.valueOf(mapType));

		params.put("path_id",path_id);
		params.put("start_date",String.valueOf(start_date));
		params.put("end_date",String.valueOf(end_date));
		params.put("distance",String.valueOf(distance));
		params.put("calories",String.valueOf(calories));
		params.put("elevation_high",String.valueOf(elevation_high));
		params.put("elevation_low",String.valueOf(elevation_low));
		params.put("elevation_min",String.valueOf(elevation_min));
		params.put("elevation_max",String.valueOf(elevation_max));
		params.put("pace",String.valueOf(pace));
		params.put("activity_name",activity_name);
		params.put("status",String.valueOf(status));
		params.put("avg_speed",String.valueOf(avg_speed));
		params.put("max_speed",String.valueOf(max_speed));
		params.put("cadence",String.valueOf(cadence));
		params.put("time_consuming",String.valueOf(time_consuming));
		params.put("time_active",String.valueOf(time_active));
		params.put("time_pause",String.valueOf(time_pause));
		params.put("take_helmet",String.valueOf(take_helmet));
		params.put("take_cadence",String.valueOf(take_cadence));
		params.put("take_jet",String.valueOf(take_jet));
		params.put("take_heartrate",String.valueOf(take_heartrate));
		params.put("heart_rate_avg",String.valueOf(heart_rate_avg));
		params.put("heart_rate_max",String.valueOf(heart_rate_max));
		params.put("token",token);
		params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
		params.put("version",version);
		// Same emptiness check as on the builder side, so the signed key set and the sent key set
		// stay identical whether or not feelings are present.
		if(!TextUtils.isEmpty(rideFeelings)) {
			params.put("ride_feelings",rideFeelings);
		}
		params.put("lang",lang);
		params.put("act",actId);
		params.put("take_heart_rate_clothes",takeHeartClothes?"1":"0");
		params.put("activity_type", mActivityType+"");
		params.put("sign",sign);

		PostFormBuilder formBuilder = OkHttpUtils.post()
				.tag(UPLOAD_RIDING_RECORD_TAG)
				.url(ApiUrls.ridingUpV2Url);

		// Uses the same tag and the same 30-second timeouts as uploadRecord, so a single cancel
		// call stops uploads of either form.
		formBuilder.params(params).build().connTimeOut(30*1000).writeTimeOut(30*1000).readTimeOut(30*1000).execute(callback);
	}
    /**
     * 骑行记录下载
     * @param etime 结束时间
     * @param token
     * @param lang 语言
     */
    public void downloadRecord(long stime,long etime,String token,String version,String lang,Callback callback){
        // Sends the stime and etime values as the decimal text of the given longs, together with
        // the session fields, signed in the same way as the uploads.
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.ridingDownUrl);
        urlBuilderTool.addParam("stime",String.valueOf(stime));
        urlBuilderTool.addParam("etime",String.valueOf(etime));
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);

        String sign=urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("stime",String.valueOf(stime));
        params.put("etime",String.valueOf(etime));
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("sign",sign);

        // This request keeps the library's default timeouts, unlike the uploads and the detail
        // request.
        OkHttpUtils.post().tag(DOWNLOAD_RIDING_RECORD_TAG).url(ApiUrls.ridingDownUrl).params(params).build().execute(callback);
        log.i("downloadRecord--"+urlBuilderTool.getBaseURL());
    }

    /**
     * 骑行活动记录列表信息
     * @param token
     * @param lang 语言
     */
    public void downloadRecordList(int pageIndex,String token,String version,String lang,Callback callback){
        // Paged listing: pageIndex is sent under the key pageindex as decimal text, so page 2
        // becomes "2".
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.ridingListsUrl);
        urlBuilderTool.addParam("pageindex",String.valueOf(pageIndex));
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);

        String sign=urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("pageindex",String.valueOf(pageIndex));
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("sign",sign);

        OkHttpUtils.post().tag(DOWNLOAD_RIDING_RECORD_LIST_TAG).url(ApiUrls.ridingListsUrl).params(params).build().execute(callback);
        // Both log lines fire on every call: one at error level with the list URL constant, and
        // one at info level with the builder's getBaseURL value.
        log.e("downloadRecordList--"+ApiUrls.ridingListsUrl);
        log.i("downloadRecordList--"+urlBuilderTool.getBaseURL());
    }

    /**
     * Fetches one record by id; etime is an int here, unlike the long bounds in downloadRecord,
     * and it is sent as its decimal text.
     */
    public void downloadRecordDetail(String recordId,int etime,String token,String version,String lang,Callback callback){
        String apiUrl = ApiUrls.ridingDetailHostUrl;
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(apiUrl);
        urlBuilderTool.addParam("id",recordId);
        urlBuilderTool.addParam("etime",String.valueOf(etime));
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);

        String sign=urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("id",recordId);
        params.put("etime",String.valueOf(etime));
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("sign",sign);

        // Tagged for cancelDownloadRecordDetailReq and given 30-second read, connect and write
        // timeouts, like the uploads.
        OkHttpUtils.post().tag(DOWNLOAD_RIDING_RECORD_DETAIL_TAG).url(apiUrl).params(params).build().readTimeOut(30*1000).connTimeOut(30*1000).writeTimeOut(30*1000).execute(callback);
        log.e("downloadRecordDetail--"+urlBuilderTool.getBaseURL());
    }

    /**
     * Cancels every pending request started by downloadRecordList, since they all share one tag.
     */
    public void cancelDownloadRecordListReq(){
        log.i("cancelDownloadRecordListReq");
        OkHttpUtils.getInstance().cancelTag(DOWNLOAD_RIDING_RECORD_LIST_TAG);
    }

    /**
     * Cancels every pending request started by downloadRecordDetail.
     */
    public void cancelDownloadRecordDetailReq(){
        log.i("cancelDownloadRecordDetailReq");
        OkHttpUtils.getInstance().cancelTag(DOWNLOAD_RIDING_RECORD_DETAIL_TAG);
    }
     /**
     * 骑行活动记录折线和统计信息
     * @param token
     * @param lang 语言
     */

    public synchronized void downloadSimpleRecordList(long timeSTime, long timeETime, String token, String version, String lang, Callback callback){

        // synchronized locks this shared instance, so concurrent calls to this method build their
        // requests one at a time, while the other methods do not take that lock. Here start_time
        // and end_time follow the session fields, and each comes from long-to-text concatenation,
        // so 1200 becomes "1200".
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.ridingListsBaseUrl);
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);
        urlBuilderTool.addParam("start_time", timeSTime + "");
        urlBuilderTool.addParam("end_time", timeETime + "");
        String sign = urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("start_time", timeSTime + "");
        params.put("end_time", timeETime + "");
        params.put("sign",sign);

        // Tagged so that canceldownloadSimpleRecordListReq can drop this request.
        OkHttpUtils.post().tag(DOWNLOAD_SIMPLE_RECORD_LIST_TAG).url(ApiUrls.ridingListsBaseUrl).params(params).build().execute(callback);
        log.i("downloadSimpleRecordList--"+urlBuilderTool.getBaseURL());
    }

    /**
     * Cancels pending requests from downloadSimpleRecordList; unlike most cancel methods here, it
     * logs nothing.
     */
    public void canceldownloadSimpleRecordListReq(){
        OkHttpUtils.getInstance().cancelTag(DOWNLOAD_SIMPLE_RECORD_LIST_TAG);
    }

    /**
     * 骑行活动记录统计数据
     * @param token
     * @param lang 语言
     */
    public void downloadRidingStatistics(String token,String version,String lang,Callback callback){
        // Only the four session fields are signed and sent; no other argument goes into this
        // request.
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.statisticsMyUrl);
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);

        String sign=urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("sign",sign);

        // Only the connect timeout is raised, to 15*1000 = 15000 ms; read and write keep the
        // library defaults.
        OkHttpUtils.post().tag(DOWNLOAD_RIDING_RECORD_STATISTICS_TAG).url(ApiUrls.statisticsMyUrl).params(params).build().connTimeOut(15*1000).execute(callback);
        log.i("downloadRidingStatistics--"+urlBuilderTool.getBaseURL());
    }

    /**
     * Cancels pending downloadRidingStatistics requests; loadRidingStatistics uses a different tag
     * and is not affected.
     */
    public void cancelDownloadRidingStatisticsReq(){
        OkHttpUtils.getInstance().cancelTag(DOWNLOAD_RIDING_RECORD_STATISTICS_TAG);
    }

    /**
     * 修改骑行记录
     * @param activity_name
     * @param token
     * @param lang 语言
     */
    public void updateRecordName(String activityId,String activity_name,String token,String version,String lang,Callback callback){
        // Renames a record. activityId passes through String.valueOf, which returns a String
        // argument as it is, or the text "null" when it is null; the same expression is used for
        // the map, so both sides agree.
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.changeNameUrl);
        urlBuilderTool.addParam("activity_id",String.valueOf(activityId));
        urlBuilderTool.addParam("activity_name",activity_name);
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);

        String sign=urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("activity_id",String.valueOf(activityId));
        params.put("activity_name",activity_name);
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("sign",sign);

        OkHttpUtils.post().tag(UPDATE_RECORD_TAG).url(ApiUrls.changeNameUrl).params(params).build().execute(callback);
        log.i("updateRecord--"+urlBuilderTool.getBaseURL());
    }

    /**
     * 删除骑行记录
     * @param activityId 活动id
     * @param token
     * @param lang 语言
     */
    public void deleteRecord(String activityId,String token,String version,String lang,Callback callback){
        // The delete request carries only the record id and the session fields, with the same
        // String.valueOf conversion on the signed side and the sent side.
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.deleteRidingUrl);
        urlBuilderTool.addParam("activity_id",String.valueOf(activityId));
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);

        String sign=urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("activity_id",String.valueOf(activityId));
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("sign",sign);

        OkHttpUtils.post().tag(DELETE_RECORD_TAG).url(ApiUrls.deleteRidingUrl).params(params).build().execute(callback);
        log.i("deleteRecord--"+urlBuilderTool.getBaseURL());
    }

    /**
     * 上传图片
     * @param activityId 活动id
     * @param longitude 经度
     * @param latitude 纬度
     * @param token
     * @param lang 语言
     * @param filename 文件名称
     * @param file 图片文件
     */
    public void uploadPhoto(int activityId,float longitude,float latitude,String filename,File file,String token,String version,String lang,Callback callback){
        // Only the text fields are signed; the image file is attached separately and plays no part
        // in the signature.
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.uploadImgUrl);
        // activityId is an int here, while rename and delete take it as a String; longitude and
        // latitude are floats turned into text, so 12.5f gives "12.5".
        urlBuilderTool.addParam("activityId",String.valueOf(activityId));
        urlBuilderTool.addParam("longitude",String.valueOf(longitude));
        urlBuilderTool.addParam("latitude",String.valueOf(latitude));
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);

        String sign=urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("activityId",String.valueOf(activityId));
        params.put("longitude",String.valueOf(longitude));
        params.put("latitude",String.valueOf(latitude));
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("sign",sign);

        // The file is attached under the form name file with the given filename, next to the
        // signed text fields.
        OkHttpUtils.post().tag(UPLOAD_PHOTO_TAG).url(ApiUrls.uploadImgUrl).addFile("file",filename,file).params(params).build().execute(callback);
        log.i("uploadPhoto--"+urlBuilderTool.getBaseURL());
    }
    /**
     * 批量上传图片
     * @param fileMap 文件map key图片地址(带文件名) value文件
     * @param token
     * @param lang 语言
     */
    public void uploadBatchPhotos(Map<String,File> fileMap,String token,String version,String lang,Callback callback){
        // The batch upload signs only the session fields; none of the files or their names affect
        // the signature.
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.uploadImgBatchUrl);
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);

        String sign=urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("sign",sign);

        // Every entry of fileMap is attached under the same form name file; per the method's doc,
        // the keys carry image paths with file names and the values are the files.
        OkHttpUtils.post().tag(UPLOAD_BATCH_PHOTOS_TAG).url(ApiUrls.uploadImgBatchUrl).files("file",fileMap).params(params).build().execute(callback);
        log.i("uploadBatchPhotos--"+urlBuilderTool.getBaseURL());
    }


    /**
     * 获取骑行数据统计信息
     * @param token
     * @param lang 语言
     */
    public void loadRidingStatistics(String token,String version,String lang,Callback callback){
        // Sends the same four session fields as downloadRidingStatistics, but to
        // statisticsMyAltUrl, under its own tag and with default timeouts.
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.statisticsMyAltUrl);
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);

        String sign=urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("sign",sign);

        OkHttpUtils.post().tag(LOAD_RIDING_STATISTICS_TAG).url(ApiUrls.statisticsMyAltUrl).params(params).build().execute(callback);
        log.i("loadRidingStatistics--"+urlBuilderTool.getBaseURL());
    }

    /**
     * Ibeacon Data2Server
     * @param ibeacon_uuid
     */
    public void postIbeaconData(String ibeacon_uuid,String token,String version,String lang,Callback callback){
        // Posts a beacon identifier: besides ibeacon_uuid and the session fields, a fixed type
        // value is included in both the signed fields and the sent fields.
        HttpURLBuilderTool urlBuilderTool=new HttpURLBuilderTool(ApiUrls.ibeaconUrl);
        urlBuilderTool.addParam("ibeacon_uuid",ibeacon_uuid);
        urlBuilderTool.addParam("type","rocn");
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);

        String sign=urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("ibeacon_uuid",ibeacon_uuid);
        params.put("type","rocn");
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("sign",sign);

        OkHttpUtils.post().tag(IBEACON_TAG).url(ApiUrls.ibeaconUrl).params(params).build().execute(callback);
        // Logs the URL constant directly rather than the builder's getBaseURL value.
        log.i("postIbeaconData--"+ApiUrls.ibeaconUrl);
    }

    /**
     * 更新骑行感受
     * @param ride_feelings  骑行感受
     * @param activity_id    更新记录id
     */
    public void updateRidingExper(String ride_feelings,String activity_id, String token, String version,String lang, Callback callback){
        // Updates the feelings for one record. The record id goes out under the key id, not
        // activity_id as in rename and delete, and ride_feelings is sent even when empty, unlike
        // in uploadRecordV2.
        HttpURLBuilderTool urlBuilderTool = new HttpURLBuilderTool(ApiUrls.rideFeelingsUpdateUrl);
        urlBuilderTool.addParam("id",activity_id);
        urlBuilderTool.addParam("ride_feelings",ride_feelings);
        urlBuilderTool.addParam("token",token);
        urlBuilderTool.addParam("device", String.valueOf(ApiConstants.DEVICE_TYPE));
        urlBuilderTool.addParam("version",version);
        urlBuilderTool.addParam("lang",lang);

        String sign=urlBuilderTool.buildSign();

        Map<String,String> params=new LinkedHashMap<>();
        params.put("id",activity_id);
        params.put("ride_feelings",ride_feelings);
        params.put("token",token);
        params.put("device",String.valueOf(ApiConstants.DEVICE_TYPE));
        params.put("version",version);
        params.put("lang",lang);
        params.put("sign",sign);

        OkHttpUtils.post().tag(UPDATE_RIDING_EXPER_REQ).url(ApiUrls.rideFeelingsUpdateUrl).params(params).build().execute(callback);
    }

    /**
     * Cancels pending updateRidingExper requests; this method writes no log line.
     */
    public void cancelUpdateRidingExperiencEReq() {
        OkHttpUtils.getInstance().cancelTag(UPDATE_RIDING_EXPER_REQ);
    }

    /**
     * Cancels pending postIbeaconData requests.
     */
    public void cancelIbeaconReq() {
        log.i("cancelIbeaconReq");
        OkHttpUtils.getInstance().cancelTag(IBEACON_TAG);
    }

    /**
     * Covers both uploadRecord and uploadRecordV2, because the two share this tag.
     */
    public void cancelUploadRecordReq() {
        log.i("cancelUploadRecordReq");
        OkHttpUtils.getInstance().cancelTag(UPLOAD_RIDING_RECORD_TAG);
    }

    /**
     * Cancels pending downloadRecord requests.
     */
    public void cancelDownloadRecordReq() {
        log.i("cancelDownloadRecordReq");
        OkHttpUtils.getInstance().cancelTag(DOWNLOAD_RIDING_RECORD_TAG);
    }

    /**
     * Cancels pending single-photo uploads from uploadPhoto.
     */
    public void cancelUploadPhotoReq() {
        log.i("cancelUploadPhotoReq");
        OkHttpUtils.getInstance().cancelTag(UPLOAD_PHOTO_TAG);
    }

    /**
     * Cancels pending batch uploads from uploadBatchPhotos.
     */
    public void cancelUploadBatchPhotosReq() {
        log.i("cancelUploadBatchPhotosReq");
        OkHttpUtils.getInstance().cancelTag(UPLOAD_BATCH_PHOTOS_TAG);
    }

    /**
     * Cancels pending rename requests from updateRecordName.
     */
    public void cancelUpdateRecordReq() {
        log.i("cancelUpdateRecordReq");
        OkHttpUtils.getInstance().cancelTag(UPDATE_RECORD_TAG);
    }

    /**
     * Cancels pending deleteRecord requests.
     */
    public void cancelDeleteRecordReq() {
        log.i("cancelDeleteRecordReq");
        OkHttpUtils.getInstance().cancelTag(DELETE_RECORD_TAG);
    }

    /**
     * Cancels pending loadRidingStatistics requests only; requests from downloadRidingStatistics
     * keep running.
     */
    public void cancelLoadRidingStatistics() {
        log.i("cancelDeleteRecordReq");
        OkHttpUtils.getInstance().cancelTag(LOAD_RIDING_STATISTICS_TAG);
    }
}
