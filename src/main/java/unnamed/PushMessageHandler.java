/*
 * Turns the text of a custom push message into typed data, then either publishes it on a shared
 * LiveData or opens a screen. dispatchCustomMessage parses the content, maps its raw int type to a
 * CustomMsgType and routes it to one handler per type. The data handlers wrap the payload in a
 * PushMsgData and hand it to postPushData. A system notice carrying a grant-label payload is the
 * exception: it goes to a background database update and is not published. One process-wide
 * instance is created lazily through InstanceHolder.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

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

import javax.annotation.Nullable;

import org.json.JSONObject;

public class PushMessageHandler{
    /**
     * Shared by every observer of getInstance(). LiveData keeps only the latest value, so a newer
     * message replaces an undelivered older one.
     */
    public final MutableLiveData<PushMsgData> pushData = new MutableLiveData<>();

    /**
     * Holder idiom: JVM class initialization runs once, on first access, so every caller of
     * getInstance sees the same instance.
     */
    public static final class InstanceHolder{
        public static final PushMessageHandler INSTANCE = new PushMessageHandler();
    }

    public static PushMessageHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returned as LiveData, so callers get the read and observe methods but not the setters.
     */
    public LiveData<PushMsgData> getPushData() {
        return pushData;
    }

    /**
     * Publishes nothing when the attachment carries no medal payload; the same holds for the other
     * per-type handlers.
     */
    public final void handleMedalAttachment(MedalAttachment attachment){
        MedalMsg medalMsg = attachment.getMedalMsg();
        if (medalMsg != null){
            PushMsgData pushMsgData = new PushMsgData();
            pushMsgData.mType = CustomMsgType.BADGE_MESSAGE;
            pushMsgData.mMedalMsg = medalMsg;
            postPushData(pushMsgData);
        }
    }

    public final void handleCommAttachment(CommAttachment attachment){
        CommMsg commMsg = attachment.getCommMsg();
        if (commMsg != null){
            PushMsgData pushMsgData = new PushMsgData();
            pushMsgData.mType = CustomMsgType.GENERAL_PURPOSE_MESSAGE;
            pushMsgData.mCommMsg = commMsg;
            postPushData(pushMsgData);
        }
    }

    /**
     * Opens a screen instead of posting data. Like and collection open the post detail by post ID.
     * Follow opens the sender's detail using the current session token. Comment opens the comment
     * screen for the post and the target user. Any other type does nothing.
     */
    public final void handleCommunityAttachment(Activity activity, CommunityAttachment attachment){
        CommunityMessageInfo messageInfo = attachment.getMessageInfo();
        if (messageInfo != null){
            switch (messageInfo.type) {
                case LIKE:
                case COLLECTION:
                    DetailActivity.startWithTid(activity, messageInfo.postID);
                    break;
                case FOLLOW:
                    String token = UserSessionManager.getInstance().getToken();
                    DetailActivity.startWithToken(activity, token, messageInfo.fromUserID,"");
                    break;
                case COMMENT:
                    CommentActivity.start(activity, messageInfo.postID, messageInfo.targetUserID);
                    break;
            }
        }
    }

    /**
     * switchStatus gates only the riding-moon, badge and general-purpose types. System notices
     * always pass, and community messages are skipped when activity is null.
     */
    public void dispatchCustomMessage(@Nullable Activity activity, String content, boolean switchStatus) {
        // Null or empty content returns before any parsing happens.
        if (TextUtils.isEmpty(content)) return;
        final CustomAttachmentParser msgAttachmentParser = new CustomAttachmentParser();
        // A null parse result ends processing. The casts below rely on the parser producing the
        // subclass that matches rawType.
        final CustomAttachment attachment = (CustomAttachment) msgAttachmentParser.parse(content);
        if (attachment == null) {
            return;
        }
        // Linear search over the enum for the entry whose raw int equals rawType. An unmatched
        // value leaves type null, and the message is dropped at the next check.
        int rawIntValue = attachment.rawType;
        CustomMsgType type = null;
        for (CustomMsgType t : CustomMsgType.values()) {
            if (t.getRawIntVal() == rawIntValue) {
                type = t;
                break;
            }
        }
        if (type == null) return;
        switch (type) {
            case RIDING_MOON_MESSAGE:
                if (switchStatus){
                    handleRidingMoonAttachment((RidingMoonAttachment)attachment);
                }
                break;
            case BADGE_MESSAGE:
                if (switchStatus){
                    handleMedalAttachment((MedalAttachment)attachment);
                }
                break;
            case GENERAL_PURPOSE_MESSAGE:
                if (switchStatus){
                    handleCommAttachment((CommAttachment)attachment);
                }
                break;
            case SYSTEM_NOTICE_MESSAGE:
                handleSystemAttachment((SystemNotificationAttachment)attachment);
                break;
            case COMMUNITY_MESSAGE:
                if (activity != null){
                    handleCommunityAttachment(activity,(CommunityAttachment)attachment);
                }
                break;
        }
    }

    /**
     * Entry point with no Activity. Community messages are always ignored here, because dispatch
     * skips them when activity is null.
     */
    public void handleCustomMessage(String content, boolean enableNotify) {
        dispatchCustomMessage(null,content,enableNotify);
    }

    /**
     * Returns true only for a GRANT_LABEL system notice whose extend JSON has a non-empty
     * activity_id and a non-empty label_identification. For example, {"activity_id":"7"} alone
     * returns false. Malformed JSON is caught, printed and also yields false, so the caller then
     * posts the message normally.
     */
    public final boolean handleGrantLabel(PushMsgData pushMsgData) {
        if (pushMsgData != null && pushMsgData.mSystemMsg != null && pushMsgData.mSystemMsg.systemMsgType != null && pushMsgData.mSystemMsg.systemMsgType == SystemMsg.SystemMsgType.GRANT_LABEL){
            String extend = pushMsgData.mSystemMsg.extend;
            if (!TextUtils.isEmpty(extend)){
                try {
                    JSONObject jsonObject = new JSONObject(extend);
                    String activityId = null;
                    // isNull is true for an absent key and for JSON null, so either case leaves
                    // the value null instead of letting getString throw.
                    if(!jsonObject.isNull("activity_id")){
                        activityId = jsonObject.getString("activity_id");
                    }
                    String moduleKey = null;
                    if (!jsonObject.isNull("label_identification")){
                        moduleKey = jsonObject.getString("label_identification");
                    }
                    if (!TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(moduleKey)){
                        grantLabel(activityId,moduleKey);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    public final void handleRidingMoonAttachment(RidingMoonAttachment attachment) {
        RidingMoonMsg ridingMoonMsg = attachment.getRidingMoonMsg();
        if (ridingMoonMsg != null){
            PushMsgData pushMsgData = new PushMsgData();
            pushMsgData.mType = CustomMsgType.RIDING_MOON_MESSAGE;
            pushMsgData.mRidingMoonMsg = ridingMoonMsg;
            postPushData(pushMsgData);
        }
    }

    /**
     * A grant-label notice is consumed by the database update and never reaches observers.
     */
    public final void handleSystemAttachment(SystemNotificationAttachment attachment){
        final SystemMsg systemMsg = attachment.getSystemMsg();
        if (systemMsg != null){
            final PushMsgData pushMsgData = new PushMsgData();
            pushMsgData.mType = CustomMsgType.SYSTEM_NOTICE_MESSAGE;
            pushMsgData.mSystemMsg = systemMsg;
            boolean isGrantLabel = handleGrantLabel(pushMsgData);
            if (!isGrantLabel){
                postPushData(pushMsgData);
            }
        }
    }

    /**
     * Always posts, even on the main thread, so the null is applied later. A setValue issued
     * before the queued update runs will be replaced by it.
     */
    public void clearPushData(){
        pushData.postValue(null);
    }

    /**
     * On the main thread, setValue delivers the value at once. Elsewhere, postValue hands it to
     * the main thread and keeps only the latest value if several are posted before it runs.
     */
    public final void postPushData(PushMsgData pushMsgData) {
        if (AppVersionUtil.isMainThread()){
            pushData.setValue(pushMsgData);
        }else{
            pushData.postValue(pushMsgData);
        }
    }

    /**
     * Hands the database update to the shared executor and returns without waiting. No result or
     * failure is reported back to the caller.
     */
    public final void grantLabel(final String activityId, final String moduleKey){
        AppExecutors.getInstance().getExecutor().execute(()->{
            DatabaseManager.getInstance().updateEmergencyField(activityId,moduleKey);
        });
    }

}
