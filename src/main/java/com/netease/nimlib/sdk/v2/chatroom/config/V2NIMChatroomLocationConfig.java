/*
 * Holds a location and a search radius for a chatroom. isValid requires a non-null location whose
 * own isValid returns true, and a radius that has been set. The no-arg constructor leaves both
 * fields null, so such an instance fails isValid until both setters have been called.
 */
package com.netease.nimlib.sdk.v2.chatroom.config;

import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMLocationInfo;

import java.io.Serializable;

/**
 * 聊天室位置配置
 */
public class V2NIMChatroomLocationConfig implements Serializable {

    /**
     * locationInfo 位置信息
     */
    private V2NIMLocationInfo locationInfo;
    /**
     * distance 半径范围
     */
    private Double distance;

    public V2NIMChatroomLocationConfig() {
        
    }
    /**
     * The primitive distance is boxed here, so after this constructor only locationInfo can make
     * isValid fail.
     */
    public V2NIMChatroomLocationConfig(V2NIMLocationInfo locationInfo, double distance) {
        this.locationInfo = locationInfo;
        this.distance = distance;
    }

    public Double getDistance() {
        return distance;
    }

    public V2NIMLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public boolean isValid() {
        return locationInfo != null
                && locationInfo.isValid()
                && distance != null;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLocationInfo(V2NIMLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
