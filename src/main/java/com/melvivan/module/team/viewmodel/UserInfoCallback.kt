/*
 * Completes a room member's profile after onUserJoined. The raw response string is parsed with
 * fastjson, and the object under data keyed by the uid's string replaces the placeholder in
 * TalkRoomManager's userList. Talk start is then dispatched for that uid, and the view model is
 * asked to show the join tip.
 */
package com.melvivan.module.team.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.melvivan.model.CallData
import com.melvivan.net.http.callback.SimpleCallBack
import com.melvivan.net.http.exception.ApiException
import unnamed.DebugLog
import unnamed.GsonUtils
import unnamed.TalkRoomManager

open class UserInfoCallback(
    private val rtcUid: Long,
    private val model: TeamTalkViewModel
) :SimpleCallBack<String>() {
    override fun onSuccess(t: String) {
        DebugLog.debug("onSuccess =$t")
        // Any other shape, such as a missing data object or no entry for this uid, ends the method
        // with no change.
        if(GsonUtils.isJsonObject(t)){
            val result = JSON.parseObject(t)
            if(result.containsKey("data")){
                val dataObj = result["data"]
                if(dataObj is JSONObject){
                    if(dataObj.containsKey(rtcUid.toString())){
                        val uidUserObj = dataObj[rtcUid.toString()]
                        if(uidUserObj is JSONObject) {
                            val userInfo =
                                GsonUtils.fromJson2<CallData.SimpleUserInfo>(uidUserObj.toJSONString(), CallData.SimpleUserInfo::class.java)
                            userInfo.account = rtcUid.toString()
                            TalkRoomManager.get().getCallData().userList[rtcUid.toString()] = userInfo
                            TalkRoomManager.get().dispatchTalkStart(rtcUid.toString())
                            model.showFriendJoinTip(userInfo)
                        }
                    }

                }
            }
        }
    }

    override fun onError(e: ApiException?) {
    }

}
