/*
 * Tracks the current user's id and feeds that user's profile into CollectUserInfoDataHandler.
 * saveUserInfo must run first, because it sets currentUserId, which the update methods use, and it
 * copies the session's profile fields. clearCurrentUser deletes that user's stored items and
 * resets the id.
 */
package com.melvivan.module.userInfoCollect

import unnamed.UserSessionManager

object UserInfoCollector {

    /**
     * 0 stands for no user, so an update made before saveUserInfo is stored under userId 0.
     */
    var currentUserId: Long = 0

    fun updateSignature(value: String) {
        CollectUserInfoDataHandler.saveSignature(currentUserId, value)
    }

    fun updateLocation(value: String) {
        CollectUserInfoDataHandler.saveLocation(currentUserId, value)
    }

    fun updateTag(value: String) {
        CollectUserInfoDataHandler.saveTag(currentUserId, value)
    }

    fun saveUserInfo(userId: Long) {
        currentUserId = userId
        val userInfo = UserSessionManager.getInstance().getUserInfo()
        CollectUserInfoDataHandler.saveUserId(userId)
        CollectUserInfoDataHandler.saveAvatar(userId, userInfo.avatar)
        CollectUserInfoDataHandler.saveNickName(userId, userInfo.nickName)
        if (userInfo.account.contains("@")) {
            CollectUserInfoDataHandler.saveEmailAccount(userId, userInfo.account)
        } else {
            CollectUserInfoDataHandler.savePhoneAccount(userId, userInfo.account)
        }
        CollectUserInfoDataHandler.saveGender(userId, userInfo.gender.toString())
        CollectUserInfoDataHandler.saveBirthday(userId, userInfo.birthday)
        CollectUserInfoDataHandler.saveHeight(userId, userInfo.height.toString())
        CollectUserInfoDataHandler.saveWeight(userId, userInfo.weight.toString())
    }

    fun clearCurrentUser() {
        CollectUserInfoDataHandler.deleteUserInfo(currentUserId)
        // The delete already took the old id as its argument before this reset, so it still
        // targets the previous user.
        currentUserId = 0L
    }
}
