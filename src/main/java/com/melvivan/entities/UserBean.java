/*
 * Holds the signed-in account's profile and riding totals in public fields, with getters for only
 * some; account, pwd, loginType, wishPlace, calories and topSpeed have none and are read directly.
 */
package com.melvivan.entities;

/** The signed-in account as lb_account_list keeps it, with the totals the server returns. */
public class UserBean {
    public String userId;
    public String account;
    public String pwd;
    public int loginType;
    public String headUrl;
    public String nickname;
    public int sportLevel;
    /**
     * Birth, height and weight are kept as text, unlike the numeric totals below.
     */
    public String birth;
    public String height;
    public String weight;
    public String coverUrl;
    public int times;
    public String wishPlace;
    public int gender;
    public int points;
    /**
     * Duration is a long and the other totals are doubles; all stay 0 until set.
     */
    public long duration;
    public double calories;
    public double topSpeed;
    public double distance;

    public String getUserId() { return userId; }
    public String getHeadUrl() { return headUrl; }
    public String getNickname() { return nickname; }
    public int getSportLevel() { return sportLevel; }
    public String getBirth() { return birth; }
    public String getHeight() { return height; }
    public String getWeight() { return weight; }
    public String getCoverUrl() { return coverUrl; }
    public int getTimes() { return times; }
    public int getGender() { return gender; }
    public int getPoints() { return points; }
    public long getDuration() { return duration; }
    public double getDistance() { return distance; }
}
