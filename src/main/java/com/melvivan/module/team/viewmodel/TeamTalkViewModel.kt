/*
 * Runs the team talk room flow: it requests room tokens, builds the CallData passed to
 * TalkRoomManager.joinRoom and reacts to room events as a RoomEventListener. registerEvents must
 * be called before room callbacks and clipboard invites arrive, and onCleared removes both
 * registrations. Member state lives in TalkRoomManager's shared CallData.userList, which
 * onUserJoined fills with a placeholder and UserInfoCallback later completes. Clipboard invites go
 * through a single confirmation dialog. Accepting one either opens HomeActivity at once or, when
 * the current room must be left first, posts a TeamEvent and keeps the room number in
 * pendingRoomNum until leaveRoom runs.
 */
package com.melvivan.module.team.viewmodel

import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.melvivan.R
import com.melvivan.api.retrofit.model.LangContent
import com.melvivan.application.ElnetroApp
import com.melvivan.livedatabus.SingleLiveData
import com.melvivan.model.CallData
import com.melvivan.model.CallRespData
import com.melvivan.model.CallState
import com.melvivan.model.CommHttpResult
import com.melvivan.model.InviteMember
import com.melvivan.module.home.HomeActivity
import com.melvivan.net.http.EasyHttp
import com.melvivan.net.http.callback.SimpleCallBack
import com.melvivan.net.http.exception.ApiException
import com.melvivan.rxbus.RxBus
import com.melvivan.rxbus.event.TeamEvent
import com.melvivan.widget.dialog.CommAlertDialog
import unnamed.ActivityStack
import unnamed.ApiHosts
import unnamed.TalkRoomManager
import unnamed.ClipboardWatcher
import com.elnetro.ble.utils.BleUtils
import unnamed.DebugLog
import com.melvivan.utils.NetUtils
import com.melvivan.utils.LanguageUtils
import unnamed.NotificationHelper
import unnamed.RoomEventListener
import com.melvivan.utils.ToastUtils
import unnamed.UserSessionManager

/**
 * Connects TalkRoomManager room events and clipboard invites to this screen. Everything
 * registerEvents adds is removed again in onCleared.
 */
class TeamTalkViewModel : ViewModel(),RoomEventListener {

    /**
     * Null values are ignored. The leave-and-join dialog appears only when a channel name is
     * recorded, isInRoom() is false and the invite names another room, and a matching room shows
     * nothing. With no channel name, or with isInRoom() true, the plain join dialog appears.
     */
    private val inviteObserver = Observer<InviteMember?> {
        if (it!=null) {
            val currRoomNum = TalkRoomManager.get().getCallData().channelName
            DebugLog.debug("onChanged ===" + it.roomNum + "; currRoomNum==" + currRoomNum)
            if (!TextUtils.isEmpty(currRoomNum) && !isInRoom()) {

                //需要退出再加入新的)
                if (currRoomNum != it.roomNum) {
                    showInviteDialog(true, it)
                } else {
                    DebugLog.debug("是同一个房间---")
                }
            } else {
                showInviteDialog(false, it)
                DebugLog.debug("当前没有加入房间---")
            }
        }
    }

    fun registerEvents(){
        BleUtils.recordLogTest(ElnetroApp.context, "registerEvent===>")
        TalkRoomManager.get().addListener(this)
        // observeForever is not tied to a lifecycle, so inviteObserver stays active until
        // onCleared removes it.
        ClipboardWatcher.getInstance().inviteData.observeForever(inviteObserver)
    }

    private var friendTipToast: NotificationHelper? = null
    /**
     * Set while an invite dialog is open so further invites are dropped; both dialog buttons reset
     * it.
     */
    private var inviteDialogShowing = false

    /**
     * Each call creates a new SingleLiveData, so callers must observe the returned instance;
     * channel_name is sent only when a name is given.
     */
    fun requestRoomToken(rtcChannelName:String?):LiveData<CommHttpResult<CallRespData>>{
        val liveData = SingleLiveData<CommHttpResult<CallRespData>>()
        val params = HashMap<String,String?>()
        val token =UserSessionManager.getInstance().token
        params["token"] = token
        params["is_alphanumeric"] = "1"
        if(rtcChannelName != null){
            params["channel_name"] = rtcChannelName
        }
        EasyHttp.post(ApiHosts.getBaseUrl()+"ChatRoom/token")
            .params(params)
            .execute(object:CreateRoomCallback(liveData,rtcChannelName){
            })

        return liveData
    }

    fun getCallState():CallState{
        return TalkRoomManager.get().getCallData().mCallState
    }

    fun getChannelName():String?{
        return TalkRoomManager.get().getCallData().channelName
    }

    override fun onJoinRoomSuccess(rtcChannelName: String?) {
        DebugLog.debug("onJoinRoomSuccess =$rtcChannelName")

        // Starts the 4000 ms quiet period checked by showFriendJoinTip. For example, after joining
        // at 10000 ms, a tip at 12500 ms is skipped and one at 14000 ms is shown.
        lastFriendTipTime = System.currentTimeMillis()
        BleUtils.recordLogTest(ElnetroApp.context, "onJoinRoomSuccess===;rtcChannelName=$rtcChannelName")

        val event = TeamEvent()
        event.code = 2
        RxBus.getInstance().postObj(event)
    }

    override fun onUserJoined(userId: Long) {
        DebugLog.debug("onUserJoined =$userId")
        // Stores a placeholder holding only the account so the user is listed at once;
        // requestUserInfos later replaces it under the same key.
        val userInfo = CallData.SimpleUserInfo()
        userInfo.account = userId.toString()
        val map = TalkRoomManager.get().getCallData().userList
        map[userId.toString()] = userInfo
        requestUserInfos(userId)
    }

    override fun onUserLeft(userId: Long, reason: Int) {
        // For any reason the entry is removed, and talk stop is dispatched only if the user was
        // listed, so a second leave for the same id dispatches nothing.
        if(reason == 0){
            val userInfo = TalkRoomManager.get().getCallData().userList.remove(userId.toString())
            if(userInfo!=null){
                TalkRoomManager.get().dispatchTalkStop(userId.toString())
            }
        }else{
            val userInfo = TalkRoomManager.get().getCallData().userList.remove(userId.toString())
            if(userInfo!=null){
                TalkRoomManager.get().dispatchTalkStop(userId.toString())
            }
        }
    }

    override fun onLeaveRoom(rtcChannelName: String?,fromUser:Boolean) {
        DebugLog.debug("onLeaveRoom rtcChannelName=$rtcChannelName")
        // Code 17 is posted only when the leave did not come from the user.
        if(!fromUser){
            val event = TeamEvent()
            event.code = 17
            RxBus.getInstance().postObj(event)
        }
    }

    override fun stopTalking() {
        TalkRoomManager.get().updateRemoteTalkUser(false)
    }

    override fun startTalking() {
        TalkRoomManager.get().updateRemoteTalkUser(true)
    }

    override fun onRoomJoined(success: Boolean) {
        DebugLog.debug("onJoinChatRoomState success=$success")
    }

    private fun isInRoom():Boolean{
      // Returns true exactly when TalkRoomManager reports idle; inviteObserver uses this to choose
      // the dialog kind.
      return TalkRoomManager.get().isIdle()
    }

    /**
     * Room number to open after the current room is left; it is set by handleInviteAction's exit
     * branch and used once by leaveRoom.
     */
    private var pendingRoomNum: String? = null

    private fun showInviteDialog(isExit:Boolean,inviteMember:InviteMember){

        val top = getTopFragmentActivity()
        // With no live FragmentActivity on top, or with a dialog already open, the invite is
        // dropped here.
        if(top ==null||top.isFinishing||top.isDestroyed || inviteDialogShowing) {
            DebugLog.debug("none act----------")
            return
        }
        inviteDialogShowing = true

        val builder = SpannableStringBuilder()

        val dialog = CommAlertDialog.withArguments(null)
        dialog.setCancelable(false)

        // In the join case, red colour covers the text up to the first space. A message starting
        // "Ann invites" gives index 3 and a span over 0..3. When the space is at 0 or missing,
        // builder stays empty and msg is used.
        var msg = String.format(ElnetroApp.context.getString(R.string.invite_msg),inviteMember.inviteName)
        var btn2Msg = ElnetroApp.context.getString(R.string.join_team)

        if(isExit){
            // The leave-first case uses fixed text without the inviter's name.
            msg = ElnetroApp.context.getString(R.string.exit_join_team)
        }else{
            val index = msg.indexOf(" ")
            DebugLog.debug("i ==$index")
            if(index>0){
                builder.apply {
                    append(msg)
                    setSpan(
                        ForegroundColorSpan(Color.RED),
                        0,
                        index,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }
        }

        if (!TextUtils.isEmpty(builder)) {
            dialog.setMessage(builder.toString())
        } else {
            dialog.setMessage(msg)
        }

        dialog.setNegativeText(ElnetroApp.context.getString(R.string.cancel))
        dialog.setPositiveText(btn2Msg)
        dialog.setListener(object : CommAlertDialog.ButtonListener {
            override fun onConfirm() {
                inviteDialogShowing = false
                // Clip data is cleared and the dialog closed before the network check, so with no
                // network only a toast appears and nothing is joined.
                ClipboardWatcher.getInstance().clearClipData()
                dialog.dismiss()
                if(NetUtils.isNetworkAvailable(ElnetroApp.context)) {
                    handleInviteAction(isExit, inviteMember.roomNum)
                }else{
                    ToastUtils.toast(ElnetroApp.context,R.string.net_is_not_open)
                }


            }

            override fun onCancel2() {
                inviteDialogShowing = false
                ClipboardWatcher.getInstance().clearClipData()
                dialog.dismiss()
            }

        })
        dialog.show(top.supportFragmentManager, "CommAlertDialog")
    }

    /**
     * When exit is true, the room number is parked and code 16 posted, and HomeActivity opens only
     * later from leaveRoom; otherwise it opens at once.
     */
    fun handleInviteAction(exit:Boolean,roomNum:String){
        if(exit){
            pendingRoomNum = roomNum
            val event = TeamEvent()
            event.code = 16
            RxBus.getInstance().postObj(event)
        }else{
            openHomeWithRoom(roomNum)
        }
    }

    private fun getTopFragmentActivity(): FragmentActivity?{
        val top = ActivityStack.getInstance().topActivity
        // Only a FragmentActivity has the supportFragmentManager the dialog needs.
        if(top!=null && top is FragmentActivity){
            return top
        }
        return null
    }

    private fun openHomeWithRoom(rtcChannelName:String?){
        val intent = Intent(ElnetroApp.context, HomeActivity::class.java)
        intent.action = "invite_walk_talk_event"
        intent.putExtra("room_num", rtcChannelName)
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ElnetroApp.context.startActivity(intent)
    }

    /**
     * The reply is handled by UserInfoCallback, which looks up the response entry by this same
     * uid.
     */
    private fun requestUserInfos(rtcUid:Long){
        val params = HashMap<String, String?>()
        val token = UserSessionManager.getInstance().token
        params["token"] = token
        params["user_id_arr"] = rtcUid.toString()
        EasyHttp.post(ApiHosts.getBaseUrl() + "ChatRoom/userInfoListByIds")
            .params(params)
            .execute(object:UserInfoCallback(rtcUid,this){
            })
    }

    fun joinRoom(callRespData: CallRespData){

        DebugLog.debug("joinRoom==$callRespData")
        BleUtils.recordLogTest(ElnetroApp.context, "joinRoom===;data=$callRespData")
        val callData = CallData()
        // The new CallData starts in WAITING with the local user already in userList, keyed by the
        // uid string from the token response.
        callData.mCallState = CallState.WAITING
        callData.channelName = callRespData.channel_name
        callData.rtcToken = callRespData.rtc_token
        callData.expiration_at = callRespData.expiration_at
        callData.rtcUid = callRespData.uid
        callData.chatRoomID = callRespData.yx_chat_room_id

        val avatar = UserSessionManager.getInstance().userInfo?.avatar
        val nickName =UserSessionManager.getInstance().userInfo?.nickName

        val info = CallData.SimpleUserInfo(avatar,nickName)
        info.account = callRespData.uid.toString()
        callData.userList[callRespData.uid.toString()] = info
        TalkRoomManager.get().joinRoom(callData)
    }

    fun leaveRoom(){
        BleUtils.recordLogTest(ElnetroApp.context, "leaveRoom===>")
        TalkRoomManager.get().leaveRoom()

        // Consumed once: it opens HomeActivity with the parked room and clears it, so a later
        // plain leave opens nothing.
        pendingRoomNum?.also {
            openHomeWithRoom(it)
            pendingRoomNum = null
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Both registrations from registerEvents are removed here; otherwise the clipboard
        // LiveData and the manager would keep referencing a cleared ViewModel.
        ClipboardWatcher.getInstance().inviteData.removeObserver(inviteObserver)
        TalkRoomManager.get().removeListener(this)
    }

    val langContentLiveData = MutableLiveData<LangContent>()

    private var lastFriendTipTime:Long = 0


    /**
     * Results use postValue, so the callback may run off the main thread; on error only logs are
     * written and langContentLiveData keeps its last value.
     */
    fun requestTeamLang(){
        val lang = LanguageUtils.getLanguage(ElnetroApp.context)
        val params = HashMap<String, String?>()
        params["identification"] = "team_intercom_reminders"
        params["lang"] = lang
        EasyHttp.post(ApiHosts.getBaseUrl() + "Lang/index")
            .params(params)
            .execute(object: SimpleCallBack<LangContent>() {
                override fun onSuccess(t: LangContent) {
                    Log.d("TeamTalkViewModel",t.content)
                    langContentLiveData.postValue(t)
                }

                override fun onError(e: ApiException?) {
                    Log.d("TeamTalkViewModel onError","error")
                    e?.apply {
                        Log.d("TeamTalkViewModel onError","error:${e.message}")
                    }

                }

            })

    }

    fun showFriendJoinTip(userInfo: CallData.SimpleUserInfo){
        // lastFriendTipTime is set only in onJoinRoomSuccess, so this silences tips for 4000 ms
        // after joining, not between tips.
        if ((System.currentTimeMillis() - lastFriendTipTime)<4000) return

        // A missing nickname falls back to the literal shown.
        val nick = userInfo.nick ?: "Unkonw"
        // Uses the application context when no activity is on top. The helper is built once with
        // the application context and then reused.
        val context = ActivityStack.getInstance().topActivity ?: ElnetroApp.context
        if(friendTipToast==null){
            friendTipToast = NotificationHelper(ElnetroApp.context)
        }
        val tips = context.getString(R.string.friend_join_caht_romm_tips)
        val msg = String.format(tips, nick)
        friendTipToast?.showMessage(msg,"")
    }
}
