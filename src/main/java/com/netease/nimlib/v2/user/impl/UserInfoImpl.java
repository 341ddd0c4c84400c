/*
 * Holds one user's profile as an immutable value that implements V2NIMUser. Every field is final
 * and is set once by the public constructor, and each getter just returns its field. The toString
 * method checks LogDetailSwitch on every call, so the same object can log in full or in a short
 * form, depending on the switch at that moment.
 */
package com.netease.nimlib.v2.user.impl;

import com.netease.nimlib.log.LogDetailSwitch;
import com.netease.nimlib.sdk.v2.user.V2NIMUser;

public class UserInfoImpl implements V2NIMUser {
    private final String accountId;
    private final String avatar;
    private final String birthday;
    private final long createTime;
    private final String email;
    private final int gender;
    private final String mobile;
    private final String name;
    private final String serverExtension;
    private final String sign;
    private final long updateTime;

    /**
     * Delegates to the public constructor with "" for every String and 0 for gender and both
     * timestamps, so none of the fields is left null.
     */
    private UserInfoImpl() {
        this("", "", "", "", "", "", "", 0, "", 0L, 0L);
    }

    @Override // com.netease.nimlib.sdk.v2.user.V2NIMUser
    public String getAccountId() {
        return this.accountId;
    }

    @Override // com.netease.nimlib.sdk.v2.user.V2NIMUser
    public String getAvatar() {
        return this.avatar;
    }

    @Override // com.netease.nimlib.sdk.v2.user.V2NIMUser
    public String getBirthday() {
        return this.birthday;
    }

    @Override // com.netease.nimlib.sdk.v2.user.V2NIMUser
    public long getCreateTime() {
        return this.createTime;
    }

    @Override // com.netease.nimlib.sdk.v2.user.V2NIMUser
    public String getEmail() {
        return this.email;
    }

    @Override // com.netease.nimlib.sdk.v2.user.V2NIMUser
    public int getGender() {
        return this.gender;
    }

    @Override // com.netease.nimlib.sdk.v2.user.V2NIMUser
    public String getMobile() {
        return this.mobile;
    }

    @Override // com.netease.nimlib.sdk.v2.user.V2NIMUser
    public String getName() {
        return this.name;
    }

    @Override // com.netease.nimlib.sdk.v2.user.V2NIMUser
    public String getServerExtension() {
        return this.serverExtension;
    }

    @Override // com.netease.nimlib.sdk.v2.user.V2NIMUser
    public String getSign() {
        return this.sign;
    }

    @Override // com.netease.nimlib.sdk.v2.user.V2NIMUser
    public long getUpdateTime() {
        return this.updateTime;
    }

    @Override
    public String toString() {
        // Profile details are only included when detailed logging is enabled
        if (LogDetailSwitch.isEnabled()) {
            // Each string value is wrapped in single quotes but gender and the two timestamps are
            // not, and a null field prints as the word null.
            return "V2NIMUser{accountId='" + this.accountId + "', name='" + this.name + "', avatar='" + this.avatar + "', sign='" + this.sign + "', email='" + this.email + "', birthday='" + this.birthday + "', mobile='" + this.mobile + "', gender=" + this.gender + ", serverExtension='" + this.serverExtension + "', createTime=" + this.createTime + ", updateTime=" + this.updateTime + '}';
        }
        // The short form keeps only accountId and the two timestamps, so a log line still
        // identifies the record without showing its profile contents.
        return "V2NIMUser{accountId='" + this.accountId + "', createTime=" + this.createTime + ", updateTime=" + this.updateTime + '}';
    }

    /**
     * Arguments are positional and follow a different order from the field declarations (name is
     * second, serverExtension ninth). Eight of them are Strings, so swapped arguments still
     * compile. Nothing is checked, so a null argument is stored and returned unchanged by its
     * getter.
     */
    public UserInfoImpl(String accountId, String name, String avatar, String sign, String email, String birthday, String mobile, int gender, String serverExtension, long createTime, long updateTime) {
        this.accountId = accountId;
        this.name = name;
        this.avatar = avatar;
        this.sign = sign;
        this.email = email;
        this.birthday = birthday;
        this.mobile = mobile;
        this.gender = gender;
        this.serverExtension = serverExtension;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
