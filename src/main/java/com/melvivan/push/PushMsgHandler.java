/*
 * Turns a push payload string into either an immediate screen launch or a PushMsgData value
 * published through one shared LiveData. parseMsg parses the JSON into a CustomAttachment, matches
 * its integer type to a CustomMsgType, and dispatches on it. Community messages start an activity
 * directly. System messages either schedule a record-label update on the disk executor or are
 * published. General, riding-moon and badge messages are published only for notification taps.
 * Observers read getPushData, and resetMsg clears it. The single instance lives in a holder class.
 */
package com.melvivan.push;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.db.DBManager;
import unnamed.UserSessionManager;
import com.melvivan.entities.CommMsg;
import com.melvivan.entities.MedalMsg;
import com.melvivan.entities.PushMsgData;
import com.melvivan.entities.RidingMoonMsg;
import com.melvivan.entities.SystemMsg;
import com.melvivan.module.community.activity.CommentActivity;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.data.CommunityMessageInfo;
import com.melvivan.module.community.data.CustomMsgType;
import com.melvivan.push.msg.CommAttachment;
import com.melvivan.push.msg.CommunityAttachment;
import com.melvivan.push.msg.CustomAttachment;
import com.melvivan.push.msg.CustomAttachmentParser;
import com.melvivan.push.msg.MedalAttachment;
import com.melvivan.push.msg.RidingMoonAttachment;
import com.melvivan.push.msg.SystemNotificationAttachment;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.utils.AppUtils;

import org.json.JSONObject;

public class PushMsgHandler {
    //推送消息处理类
    private final MutableLiveData<PushMsgData> mPushLiveData = new MutableLiveData<>();


    private PushMsgHandler() {
    }

    public static PushMsgHandler getInstance() {
        return Holder.sInstance;
    }

    /**
     * 解析通知消息
     *
     * @param content               json 数据
     * @param isFromAppNotification 来自通知栏的点击事件
     */
    public void parseMsg(Activity activity, String content, boolean isFromAppNotification) {
        // Null or empty content returns before any parsing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        CustomAttachmentParser parser = new CustomAttachmentParser();
        // The cast relies on the parser returning a CustomAttachment subtype; a null result ends
        // handling.
        CustomAttachment attachment = (CustomAttachment) parser.parse(content);
        if (attachment == null) return;
        int type = attachment.type;
        CustomMsgType msgType = null;
        // Linear search over the enum by raw int. A type with no matching constant leaves msgType
        // null, and the payload is dropped.
        for (CustomMsgType value : CustomMsgType.values()) {
            if (value.getRawIntVal() == type) {
                msgType = value;
                break;
            }
        }
        if (msgType == null) return;
        // Each branch casts the attachment to the subclass that belongs to its type, so the parser
        // must produce that subclass for that type value.
        switch (msgType) {
            case COMMUNITY_MESSAGE://社区消息
                // Community messages need an activity to start screens from. Calls through the
                // package-private overload pass null, so they end here for this type.
                if (activity == null) return;
                parseCommunityMsg(activity, ((CommunityAttachment) attachment));
                break;
            case SYSTEM_NOTICE_MESSAGE://系统消息
                parseSystemMsg(((SystemNotificationAttachment) attachment));
                break;
            case GENERAL_PURPOSE_MESSAGE://通用消息
                // Unlike system messages, these three kinds are published only when the user
                // tapped a notification; otherwise they are ignored.
                if (isFromAppNotification)
                    parseCommMsg(((CommAttachment) attachment));
                break;
            case RIDING_MOON_MESSAGE://骑月消息
                if (isFromAppNotification)
                    parseRidingMoonMsg(((RidingMoonAttachment) attachment));
                break;
            case BADGE_MESSAGE:
                if (isFromAppNotification)
                    parseBadgeMsg(((MedalAttachment) attachment));
                break;
        }
    }

    /**
     * 解析打标记的更新通知
     *
     * @param data 消息
     * @return 是否是打标记方式
     */
    private boolean parseRecordLabelMsg(PushMsgData data) {
        // Returns true only for a GRANT_LABEL system message whose extend JSON has non-empty
        // activity_id and label_identification. For example,
        // {"activity_id":"a1","label_identification":"L"} schedules the update and returns true. A
        // missing or null key, any other type, or a null message returns false.
        if (data == null) return false;
        if (data.mSystemMsg == null) return false;
        SystemMsg.SystemMsgType msgType = data.mSystemMsg.systemMsgType;
        if (msgType == null) return false;
        if (msgType == SystemMsg.SystemMsgType.GRANT_LABEL) {
            String obj = data.mSystemMsg.extend;
            if (!TextUtils.isEmpty(obj)) {
                String activityId = null, labelName = null;
                try {
                    JSONObject jo = new JSONObject(obj);
                    if (!jo.isNull("activity_id")) {
                        activityId = jo.getString("activity_id");
                    }
                    if (!jo.isNull("label_identification")) {
                        labelName = jo.getString("label_identification");
                    }
                    if (!TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(labelName)) {
                        updateRecordLabel(activityId, labelName);
                        return true;
                    }
                } catch (Exception e) {
                    // Invalid JSON is printed and falls through to false, so the caller publishes
                    // the message instead.
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private void updateRecordLabel(String activityID, String labelName) {
        // The database write runs on the disk I/O executor, so it finishes after this returns and
        // the caller never waits on it.
        AppExecutor.getInstance().getDiskIo().execute(() -> DBManager.getInstance()
                .updateRecordLabel(activityID, labelName)
        );
    }

    private void parseSystemMsg(SystemNotificationAttachment attachment) {
        SystemMsg msg = attachment.getSystemMsg();
        if (msg == null) return;
        PushMsgData data = new PushMsgData();
        data.mType = CustomMsgType.SYSTEM_NOTICE_MESSAGE;
        data.mSystemMsg = msg;
        // A handled label grant is consumed silently; only other system messages reach observers.
        boolean trackMark = parseRecordLabelMsg(data);
        if (!trackMark) {
            //进行页面跳转
            sendNotify(data);
        }
    }

    private void parseCommMsg(CommAttachment attachment) {
        CommMsg commMsg = attachment.getCommMsg();
        if (commMsg == null) return;
        PushMsgData data = new PushMsgData();
        data.mType = CustomMsgType.GENERAL_PURPOSE_MESSAGE;
        data.mCommMsg = commMsg;
        sendNotify(data);
    }

    private void parseRidingMoonMsg(RidingMoonAttachment attachment) {
        RidingMoonMsg m = attachment.getRidingMoonMsg();
        if (m == null) return;
        PushMsgData data = new PushMsgData();
        data.mType = CustomMsgType.RIDING_MOON_MESSAGE;
        data.mRidingMoonMsg = m;
        sendNotify(data);
    }

    private void parseBadgeMsg(MedalAttachment attachment) {
        MedalMsg msg = attachment.getMedalMsg();
        if (msg == null) return;
        PushMsgData data = new PushMsgData();
        data.mType = CustomMsgType.BADGE_MESSAGE;
        data.mMedalMsg = msg;
        sendNotify(data);
    }

    public LiveData<PushMsgData> getPushData() {
        return mPushLiveData;
    }

    private void sendNotify(PushMsgData data) {
        // setValue delivers synchronously and is only legal on the main thread. postValue hands
        // off to the main thread, and when several posts land before delivery, only the last one
        // is seen.
        if (AppUtils.isMainThread()) {
            mPushLiveData.setValue(data);
        } else {
            mPushLiveData.postValue(data);
        }
    }

    public void resetMsg() {
        // Always posts, even on the main thread, so the null arrives later; observers must treat
        // null as nothing pending.
        mPushLiveData.postValue(null);
    }

    /**
     * 解析处理社区消息
     *
     * @param attachment 社区部分消息
     */
    private void parseCommunityMsg(Activity activity, CommunityAttachment attachment) {
        CommunityMessageInfo info = attachment.getMsgData();
        if (info == null) return;
        // Types other than the four handled here open nothing.
        switch (info.type) {
            case LIKE:      //点赞
            case COLLECTION:    //收藏
                DetailActivity.startPostDetailActivity(activity, info.postID);
                break;
            case COMMENT:   //评论
                //跳转到评论页面
                CommentActivity.startCommentAct(activity, info.postID, info.targetUserID);
                break;
            case FOLLOW://关注
                //跳转到某个人的首页
                String myToken = UserSessionManager.getInstance().getToken();
                DetailActivity.startDetailActivity(activity, myToken, info.fromUserID, "");
                break;
        }
    }

    /**
     * 解析消息
     *
     * @param pushMsg json 数据
     */
    void parseMsg(String pushMsg, boolean isFromAppNotification) {
        parseMsg(null, pushMsg, isFromAppNotification);
    }

    /**
     * Holder idiom: the JVM creates sInstance once, thread-safely, the first time getInstance
     * touches this class.
     */
    private static final class Holder {
        static final PushMsgHandler sInstance = new PushMsgHandler();
    }


}
