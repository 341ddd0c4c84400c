package com.melvivan.location.bean;

/**
 * Where a fix came from: baidu fixes are in Baidu's coordinates and get converted to WGS-84 by
 * their readers; gps fixes (the platform's providers) are WGS-84 already.
 */
public enum LocationType {
    baidu,
    gps
}
