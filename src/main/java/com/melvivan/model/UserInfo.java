/*
 * Holds one user's profile and riding totals as public, mutable fields. The class is marked
 * Serializable. The three-argument constructor fills only userId, avatar and nickName, while
 * toString prints every field.
 */
package com.melvivan.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public long userId;//用户id
    public int exercise_levels;//用户等级
    public String avatar;//头像
    public String cover;//封面
    public int points;//积分
    public String nickName;//昵称
    public int gender;//性别
    public String birthday;//生日
    public int height;//用户的身高
    public int weight;//用户的体重
    public double totalDis;//用户骑行总距离
    public long totalTime;//用户总骑行时间
    public int times;//骑行总次数
    public String ridingLevel;//骑行等级
    public String account;//账号
    public int loginType;//登录类型

    public UserInfo(long userId,String avatar,String nickName){
        this.userId=userId;
        this.avatar=avatar;
        this.nickName=nickName;
    }
    @Override
    public UserInfo clone(){
        UserInfo userInfo=new UserInfo(userId,avatar,nickName);
        return userInfo;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId=" + userId +
                ", exercise_levels=" + exercise_levels +
                ", avatar='" + avatar + '\'' +
                ", cover='" + cover + '\'' +
                ", points=" + points +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", totalDis=" + totalDis +
                ", totalTime=" + totalTime +
                ", times=" + times +
                ", ridingLevel=" + ridingLevel +
                ", account=" + account +
                ", loginType=" + loginType +
                '}';
    }

    /**
     * Leaves every field at its Java default, for code that fills the public fields one by one.
     */
    public UserInfo(){}
}
