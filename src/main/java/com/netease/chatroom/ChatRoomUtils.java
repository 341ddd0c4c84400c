/*
 * Manages one NetEase NIM chat-room session: entering, tracking members, receiving and sending
 * messages, and leaving. enterChatRoom starts an asynchronous enter request whose outcome comes
 * back to this object's own onSuccess, onFailed or onException. On success it records the room id,
 * starts a KeepAwakeHandle whose awakeFunc callbacks send empty messages, registers message,
 * online-status and member observers, and begins turning riding-data broadcasts into location
 * messages. Incoming text and location messages go to a ParseNimMsgImp created per room, member
 * in/out events are relayed to locally registered observers, and member lists come from
 * ChatRoomMemberCache. exitChatRoom undoes these registrations and clears the state held by the
 * lazily created singleton.
 */
package com.netease.chatroom;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.application.ElnetroApp;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.entities.Gps;
import com.melvivan.entities.MemberLocation;
import com.melvivan.broadcast.KeepAwakeHandle;
import com.melvivan.model.CallData;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.melvivan.application.AppConfig;
import unnamed.ApiClient;
import unnamed.AppLogger;
import unnamed.TalkRoomManager;
import unnamed.CoordinateConverter;
import unnamed.EventReporter;
import com.melvivan.utils.LanguageUtils;
import unnamed.AppExecutors;

/**
 * Acts as its own enter-request callback and keep-awake callback, so the results of both reach the
 * fields below directly.
 */
public class ChatRoomUtils implements RequestCallback<EnterChatRoomResultData>, KeepAwakeHandle.AwakeCallback {
   public final static boolean isUserChatRoomMembers = false;
   private final static String TAG = "ChatRoomUtils";
   public ChatRoomUtils() {
      log = new AppLogger(TAG);
   }
   private static ChatRoomUtils sChatRoomUtils = null;
   /**
    * Creates the instance lazily; the second null check inside the lock stops two threads that
    * both saw null from each creating one.
    */
   public static ChatRoomUtils getInstance() {
      if (sChatRoomUtils == null) {
         synchronized (ChatRoomUtils.class) {
            if (sChatRoomUtils == null) {
               sChatRoomUtils = new ChatRoomUtils();
            }
         }
      }
      return sChatRoomUtils;
   }
   private final AppLogger log;
   /**
    * Set from the enter result and cleared on exit; it is the room every outgoing message targets
    * and one of the two conditions isEnterRoom accepts.
    */
   private String mRooId;
   private String mRoomNumber;
   /**
    * Stored when entering and cleared on enter failure, exception or exit; it is not passed to the
    * SDK here.
    */
   private String useNimToken;
   private EnterChatRoomCallBack<String> mEnterChatRoomCallBack;
   private EnterChatRoomCallBack<List<ChatRoomMember>> mAcquireCallback;
   /**
    * Created fresh on each successful enter and nulled on exit, so incrementVoiceCount does
    * nothing outside a room.
    */
   private AtomicInteger sendVoiceCount;
   private KeepAwakeHandle mKeepAwakeHandle;
   /**
    * Pending enter request; abortEnterReq clears it once any outcome arrives.
    */
   private AbortableFuture<EnterChatRoomResultData> mEnterChatRoomReq;
   /**
    * Listeners fed by roomMemberChangedObserver; kept null rather than empty when nobody is
    * registered.
    */
   private List<RoomMemberChangedObserver> mMemberChangedObservers;
   private ParseNimMsgImp mParseNimMsgImp;
   private LocationChangeBroadcastReceiver locationBroadcastReceiver;

   /**
    * Sends two fetches of up to LIMIT members from offset 0: the other type (ONLINE_NORMAL when
    * GUEST is asked, otherwise GUEST) only to fill the cache, and the requested type, whose result
    * reaches callBack through mRequestCallbackWrapper. The wrapper reads mAcquireCallback when the
    * result arrives, so a newer call's callback receives any result still pending from an older
    * one.
    */
   public void acquireChatRoomMembers(String roomId, MemberQueryType type, EnterChatRoomCallBack<List<ChatRoomMember>> callBack) {
      this.mAcquireCallback = callBack;
      //同时拉取另一类成员到缓存
      ChatRoomMemberCache.getInstance().fetchRoomMembers(roomId,
            MemberQueryType.GUEST == type ? MemberQueryType.ONLINE_NORMAL : MemberQueryType.GUEST, 0, LIMIT, null);
      ChatRoomMemberCache.getInstance().fetchRoomMembers(roomId, type, 0, LIMIT, mRequestCallbackWrapper);
   }

   /**
    * Code 200 with a list goes to onSuccess; 200 with a null list, or any other code, goes to
    * onFailed with that code. Each branch checks mAcquireCallback because exitChatRoom sets it to
    * null.
    */
   private final SimpleCallback<List<ChatRoomMember>> mRequestCallbackWrapper = new SimpleCallback<List<ChatRoomMember>>() {
      @Override
      public void onResult(int code, List<ChatRoomMember> members) {
         if (code == 200) {
            if (members != null) {
               if (mAcquireCallback != null) {
                  mAcquireCallback.onSuccess(members);
               }
            } else {
               log.error("没有成员");
               if (mAcquireCallback != null) {
                  mAcquireCallback.onFailed(code);
               }
            }
            log.error("mAcquireCallback ==null==" + (mAcquireCallback == null) + ":" + getMembers().size());
         } else {
            if (mAcquireCallback != null) {
               mAcquireCallback.onFailed(code);
            }
            log.error("fetch members by page failed, code:" + code);
         }
      }
   };
   
   /**
    * Only the room id goes into EnterChatRoomData. Another call before the first completes
    * replaces both the stored request and the callback.
    */
   public void enterChatRoom(String roomId, String userNimToken, EnterChatRoomCallBack<String> callBack) {
      this.mEnterChatRoomCallBack = callBack;
      this.useNimToken = userNimToken;
      
      EnterChatRoomData data = new EnterChatRoomData(roomId);
      mEnterChatRoomReq = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
      mEnterChatRoomReq.setCallback(this);
   }
   
   @Override
   public void onSuccess(EnterChatRoomResultData result) {
      mRooId = result.getRoomId();
      sendVoiceCount = new AtomicInteger(0);
      mParseNimMsgImp = new ParseNimMsgImp();
      if (mKeepAwakeHandle != null) {
         mKeepAwakeHandle.stop();
      }
      mKeepAwakeHandle = new KeepAwakeHandle(this);
      mKeepAwakeHandle.start();
      // Puts this client's own member record in the cache before the member observers start
      // reporting others.
      ChatRoomMemberCache.getInstance().saveMember(result.getMember());
      ChatRoomMemberCache.getInstance().registerObservers(true);
      ChatRoomMemberCache.getInstance().registerRoomMemberChangedObserver(roomMemberChangedObserver, true);
      registerReceiveMessageObservers(incomingChatRoomMsg, true);
      observerChatRoomOnlineListener(true);
      // The caller hears of success before the location receiver is registered and before
      // abortEnterReq drops the callback.
      if (mEnterChatRoomCallBack != null) {
         mEnterChatRoomCallBack.onSuccess(result.getRoomId());
      }
      registerLocationChangeListener();
      abortEnterReq();
   }
   
   
   @Override
   public void awakeFunc() {
      sendKeepAwakeMsg();
   }
   @Override
   public void onFailed(int code) {
      if (mEnterChatRoomCallBack != null) {
         mEnterChatRoomCallBack.onFailed(code);
      }
      useNimToken = null;
      abortEnterReq();
   }
   
   @Override
   public void onException(Throwable throwable) {
      if (mEnterChatRoomCallBack != null) {
         mEnterChatRoomCallBack.onException(throwable);
      }
      useNimToken = null;
      abortEnterReq();
   }
   
   /**
    * Runs after every outcome; nulling the callback means later events for this request reach no
    * caller.
    */
   private void abortEnterReq() {
      if (mEnterChatRoomReq != null) {
         mEnterChatRoomReq.abort();
         mEnterChatRoomReq = null;
      }
      mEnterChatRoomCallBack = null;
   }
   /**
    * 成员变更
    */
   private final RoomMemberChangedObserver roomMemberChangedObserver = new RoomMemberChangedObserver() {
      // 成员进入
      @Override
      public void onRoomMemberIn(ChatRoomMember member) {
         // With AppConfig.isSmart4u the account is rewritten in place before dispatch, so
         // listeners and the second log line see the rewritten account.
         log.error("onRoomMemberIn ==" + member.getAccount());
         if (AppConfig.isSmart4u) {
            replaceMemberAccount(member);
         }
         log.error("onRoomMemberIn ==" + member.getAccount());
         if (mMemberChangedObservers != null) {
            dispatchRoomMemberChangedObserver(true, member);
         } else {
            log.error("onRoomMemberIn =mRoomMemberChangedObserver = null");
            
         }
      }
      
      // 成员退出
      @Override
      public void onRoomMemberExit(ChatRoomMember member) {
         log.error("onRoomMemberExit ==" + member.getAccount());
         if (AppConfig.isSmart4u) {
            replaceMemberAccount(member);
         }
         log.error("onRoomMemberExit ==" + member.getAccount());
         if (mMemberChangedObservers != null) {
            dispatchRoomMemberChangedObserver(false, member);
         } else {
            log.error("onRoomMemberIn =mRoomMemberChangedObserver = null");
         }
      }
   };
   /**
    * isIn selects onRoomMemberIn or onRoomMemberExit, called on every registered listener in
    * registration order.
    */
   private void dispatchRoomMemberChangedObserver(boolean isIn, ChatRoomMember member) {
      if (mMemberChangedObservers != null) {
         if (mMemberChangedObservers != null && mMemberChangedObservers.size() > 0) {
            for (RoomMemberChangedObserver memberChangedObserver : mMemberChangedObservers) {
               if (isIn) {
                  memberChangedObserver.onRoomMemberIn(member);
               } else {
                  memberChangedObserver.onRoomMemberExit(member);
               }
            }
         }
      }
   }
   /**
    * Replaces each occurrence of the literal prefix "elnetro_smart4u_" with "10" and stores the
    * result on the member, e.g. "elnetro_smart4u_57" becomes "1057".
    */
   public static void replaceMemberAccount(ChatRoomMember member) {
      String account = member.getAccount().replaceAll("elnetro_smart4u_", "10");
      member.setAccount(account);
   }
   /**
    * 聊天消息通知
    */
   private final Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
      // Notification messages are cast to ChatRoomNotificationAttachment; a member-joined
      // notification refetches both GUEST and ONLINE_NORMAL lists into the cache without a
      // callback. Text and location messages go to mParseNimMsgImp, which is null before enter and
      // after exit; other types are ignored.
      @Override
      public void onEvent(List<ChatRoomMessage> messages) {
         if (messages != null && messages.size() > 0) {
            for (ChatRoomMessage message : messages) {
               log.debug("onEvent ChatRoomMessage==" + message.getMsgType());
               
               if (MsgTypeEnum.notification == message.getMsgType()) {
                  
                  String account = message.getFromAccount();
                  String nick = message.getFromNick();
                  final NotificationType type = ((ChatRoomNotificationAttachment) message.getAttachment()).getType();
                  if (NotificationType.ChatRoomMemberIn == type) {
                     ChatRoomMemberCache.getInstance().fetchRoomMembers(message.getSessionId(), MemberQueryType.GUEST, 0, LIMIT, null);
                     ChatRoomMemberCache.getInstance().fetchRoomMembers(message.getSessionId(), MemberQueryType.ONLINE_NORMAL, 0, LIMIT, null);
                  }
               } else if (MsgTypeEnum.text == message.getMsgType()) {
                  if (mParseNimMsgImp != null) {
                     mParseNimMsgImp.parseTextMsg(message);
                  }
               } else if (MsgTypeEnum.location == message.getMsgType()) {
                  
                  if (mParseNimMsgImp != null) {
                     mParseNimMsgImp.parseLocationMsg(message);
                  }
               }
            }
         }
      }
   };
   /**
    * 监听连接
    */
   private final Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
      
      
      @Override
      public void onEvent(ChatRoomStatusChangeData status) {
         log.error("ChatRoomStatusChangeData  statues ==" + status.status);
         if (status.status == StatusCode.UNLOGIN) {
            // 获取连接错误码
            int errorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(mRooId);
            switch (errorCode) {
               case 403:
               case 404:
               case 414:
               case 13001:
               case 13002:
               case 13003:
                  ApiClient.getInstance().logoutNimClient();
                  break;
            }
         }
      }
   };
   /**
    * register true adds the observer to the SDK, false removes it; exitChatRoom passes false with
    * the same instance it registered.
    */
   private void registerReceiveMessageObservers(Observer<List<ChatRoomMessage>> observer, boolean register) {
      NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, register);
   }
   private void observerChatRoomOnlineListener(boolean register) {
      NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
   }
   public String getRoomId() {
      return mRooId;
   }
   /**
    * Page size for every member fetch here; all of them start at offset 0, so at most 120 members
    * of each type are requested.
    */
   private static final int LIMIT = 120;
   public List<ChatRoomMember> getMembers() {
      
      // Reads the cache for the current room id, which is null before enter and after exit.
      return ChatRoomMemberCache.getInstance().getMembers(mRooId);
   }

   /**
    * Copies the user-map values from TalkRoomManager's call data, which is separate from the NIM
    * member cache; changing the returned list leaves the map untouched.
    */
   public List<CallData.SimpleUserInfo> getNewMembers() {
      CallData callData = TalkRoomManager.get().getCallData();
      return new ArrayList<>(callData.userList.values());
   }
   //发送位置信息
   private void sendCurrLocation(double wgLat, double wgLon) {
      // Sends with an empty address to the room currently stored in mRooId.
      sendLocationMessage(mRooId, wgLat, wgLon, "");
   }
   /**
    * 保持连接消息
    */
   private void sendKeepAwakeMsg() {
      // The keep-awake message is empty, stamped with the current time and sent with resend set to
      // false. It is driven by KeepAwakeHandle through awakeFunc.
      ChatRoomMessage message = ChatRoomMessageBuilder.createEmptyChatRoomMessage(mRooId, System.currentTimeMillis());
      NIMClient.getService(ChatRoomService.class).sendMessage(message, false);
   }
   
   private void sendLocationMessage(String rooId, double latitude, double longitude, String address) {
      ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomLocationMessage(rooId, latitude, longitude, address);
      // 给POI打偏移标记
      Map<String, Object> remoteExtension = new HashMap<>();
      remoteExtension.put("CoordType", 0);
      message.setRemoteExtension(remoteExtension);
      
      // Sent with resend true, unlike the keep-awake message.
      NIMClient.getService(ChatRoomService.class).sendMessage(message, true);
   }
   
   
   /**
    * Location forwarding stops first so no location message goes out during teardown. Each step
    * checks for null, so calling this outside a room only unregisters observers and clears the
    * cache.
    */
   public void exitChatRoom() {
      unregisterLocationChangeListener();
      
      //退出网易的chatRoom
      exitChatRoomClient();
      
      
      if (mKeepAwakeHandle != null) {
         mKeepAwakeHandle.stop();
         mKeepAwakeHandle = null;
      }
      
      if (sendVoiceCount != null) {
         int count = sendVoiceCount.get();
         // Reports the remainder that incrementVoiceCount has not yet reported, e.g. a count of 7
         // is reported as count=7.
         if (count > 0) {
            sendTalkCountEvent(count);
         }
         sendVoiceCount = null;
      }
      
      if (mMemberChangedObservers != null) {
         mMemberChangedObservers.clear();
         mMemberChangedObservers = null;
      }
      
      registerReceiveMessageObservers(incomingChatRoomMsg, false);
      observerChatRoomOnlineListener(false);
      ChatRoomMemberCache.getInstance().clear();
      ChatRoomMemberCache.getInstance().registerObservers(false);
      ChatRoomMemberCache.getInstance().registerRoomMemberChangedObserver(roomMemberChangedObserver, false);
      mRooId = null;
      mRoomNumber = null;
      useNimToken = null;
      if (mParseNimMsgImp != null) {
         mParseNimMsgImp.release();
         mParseNimMsgImp = null;
      }
      
      mAcquireCallback = null;
   }
   
   /**
    * Copies the id into a local so the background task still has it after exitChatRoom nulls
    * mRooId; the SDK exit call runs on the AppExecutors executor.
    */
   private void exitChatRoomClient() {
      String id = mRooId;
      if (id == null) {
         return;
      }
      AppExecutors.getInstance().getExecutor().execute(() -> NIMClient.getService(ChatRoomService.class).exitChatRoom(id));
   }
   public void setRoomNumber(String mRoomNumber) {
      this.mRoomNumber = mRoomNumber;
   }
   public String getRoomNumber() {
      return mRoomNumber;
   }
   
   /**
    * Either condition is enough: a NIM room id is set, or TalkRoomManager is not idle.
    */
   public boolean isEnterRoom() {
      return !TextUtils.isEmpty(mRooId) || !TalkRoomManager.Companion.getInstance().isIdle();
   }
   
   //发送说话次数统计
   private void sendTalkCountEvent(int times) {
      Context context = ElnetroApp.appContext;
      EventReporter.reportEvent(context, "count=" + times, LanguageUtils.getLanguage(context));
   }
   /**
    * Reports in batches of ten: the tenth increment resets the counter to 0 and reports count=10.
    * For 23 calls that gives two reports of 10 and, on exit, one of 3.
    */
   public void incrementVoiceCount() {
      if (sendVoiceCount != null) {
         int count = sendVoiceCount.incrementAndGet();
         log.error("incrementVoiceCount---==" + count);
         if (count == 10) {
            sendVoiceCount.set(0);
            sendTalkCountEvent(count);
         }
      }
   }
   public String getUserNimToken() {
      return useNimToken;
   }
   /**
    * Creates the list on first use; contains stops the same observer from being added twice, so it
    * is notified once per event.
    */
   public void registerRoomMemberChangedObserver(RoomMemberChangedObserver observer) {
      if (mMemberChangedObservers == null) {
         mMemberChangedObservers = new ArrayList<>();
      }
      if (!mMemberChangedObservers.contains(observer)) {
         mMemberChangedObservers.add(observer);
      }
   }
   /**
    * Drops the list when it becomes empty, matching the null checks in dispatch and the member
    * observer.
    */
   public void unregisterRoomMemberChangedObserver(RoomMemberChangedObserver observer) {
      if (mMemberChangedObservers != null) {
         mMemberChangedObservers.remove(observer);
         if (mMemberChangedObservers.size() <= 0) {
            mMemberChangedObservers = null;
         }
      }
   }
   /**
    * Returns null outside a room, because the parser exists only between a successful enter and
    * exit.
    */
   public ConcurrentHashMap<String, MemberLocation> getMemberLocations() {
      if (mParseNimMsgImp != null) {
         return mParseNimMsgImp.getMemberLocations();
      }
      return null;
   }
   /**
    * 注册骑行数据广播监听
    */
   public void registerLocationChangeListener() {
      if (locationBroadcastReceiver == null) {
         locationBroadcastReceiver = new LocationChangeBroadcastReceiver();
         IntentFilter mfilter = new IntentFilter();
         mfilter.addAction("com.livallsports_riding_data_action");
         locationBroadcastReceiver.registerBroadcastReceiver(ElnetroApp.appContext, mfilter);
         log.error("registerLocationChangeListener  ==");
      }
   }
   //取消骑行数据广播监听
   public void unregisterLocationChangeListener() {
      if (locationBroadcastReceiver != null) {
         locationBroadcastReceiver.unregisterBroadcastReceiver(ElnetroApp.appContext);
         locationBroadcastReceiver = null;
         log.error("unregisterLocationChangeListener");
      }
   }
   
   public interface RoomMemberChangedObserver {
      void onRoomMemberIn(ChatRoomMember member);
      void onRoomMemberExit(ChatRoomMember member);
   }
   
   public static interface EnterChatRoomCallBack<T> {
      void onSuccess(T t);
      
      void onFailed(int code);
      
      void onException(Throwable throwable);
   }
   
   
   /**
    * Forwards riding fixes as chat-room location messages, but only while isEnterRoom() is true
    * and the action matches the one registered.
    */
   public final class LocationChangeBroadcastReceiver extends SafeBroadcastReceiver {
      
      @Override
      public void onReceive(Context context, Intent intent) {
         if (intent != null) {
            if (isEnterRoom()) {
               final String action = intent.getAction();
               if (!TextUtils.isEmpty(action) && "com.livallsports_riding_data_action".equals(action)) {
                  RidingMetaBean bean = intent.getParcelableExtra("RIDING_DATA");
                  // Needs a positive second, non-NaN coordinates, not both zero and not both
                  // Double.MIN_VALUE, e.g. lat 0, lon 0 is dropped while lat 0, lon 12.5 passes.
                  if (bean != null && bean.second > 0 && !Double.isNaN(bean.lat) && !Double.isNaN(bean.lon) && (bean.lat != 0 || bean.lon != 0) && (bean.lat != Double.MIN_VALUE || bean.lon != Double.MIN_VALUE)) {
                     double lon = bean.lon;
                     double lat = bean.lat;
                     // The converted Gps supplies the WG values that are sent; it is recycled only
                     // after both getters have been read.
                     Gps gps = CoordinateConverter.convert(lat, lon);
                     sendCurrLocation(gps.getWgLat(), gps.getWgLon());
                     gps.recycle();
                     
                  }
               }
               
            }
         }
      }
   }
}
