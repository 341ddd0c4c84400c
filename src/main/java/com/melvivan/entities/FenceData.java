/*
 * Plain data record for a fence, with a centre point, radius, shape and type codes, and an
 * optional polygon kept as a JSON string. getPoints parses that string into a list of LatLng
 * vertices.
 */
package com.melvivan.entities;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.melvivan.map.LatLng;

import java.util.ArrayList;
import java.util.List;

import unnamed.GsonUtils;

public class FenceData {
    public int client_id;//栏栅id
    public String name;//栏栅名称
    public int type;//形状
    public double longitude;//中心点经度
    public double latitude;//中心点纬度
    public int fence_type;//栏栅类型
    public int radius;//半径
    /**
     * Read by getPoints as a JSON array of two-string pairs, each pair holding latitude first and
     * longitude second.
     */
    public String polygon;
    public String address;//地址
    public String remark;//描述
    public String voice;//语音ID
    public double distance;

    @Override
    public String toString() {
        return "FenceData{" +
                "client_id=" + client_id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", fence_type=" + fence_type +
                ", radius=" + radius +
                ", polygon='" + polygon + '\'' +
                ", address='" + address + '\'' +
                ", remark='" + remark + '\'' +
                ", voice='" + voice + '\'' +
                ", distance=" + distance +
                '}';
    }

    /**
     * Returns null, not an empty list, when polygon is null or empty or when parsing fails.
     * Failures include malformed JSON, a pair with fewer than two entries, or non-numeric text, so
     * callers must check for null.
     */
    public List<LatLng> getPoints(){
        if (!TextUtils.isEmpty(polygon)){
            try{
                List<List<String>> lists = GsonUtils.fromJsonType(polygon, new TypeToken<List<List<String>>>() {
                }.getType());
                List<LatLng> pointList = new ArrayList<>(lists.size());
                for (List<String> list : lists){
                    // Index 1 is read as longitude and index 0 as latitude. For example,
                    // ["22.5","114.0"] gives longitude 114.0 and latitude 22.5, which are handed
                    // to LatLng longitude first.
                    double longtitude = Double.parseDouble(list.get(1));
                    double latitude = Double.parseDouble(list.get(0));
                    LatLng latLng = new LatLng(longtitude,latitude);
                    pointList.add(latLng);
                }
                return pointList;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
}
