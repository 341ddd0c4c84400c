/*
 * Carries eight data series as strings: track coordinates, heart rate, cadence, elevation,
 * distance, speed, breathing rate and HRV. process() replaces them in place with ZipUtils.gzip
 * output. The getters return whatever is stored at the time they are called, so they give raw text
 * before process() and gzip results after it.
 */
package com.melvivan.model;

import android.text.TextUtils;

import com.melvivan.utils.ZipUtils;

public class ZipData {
    //地图轨迹
    private String mCoords;
    //心率
    private String mHeartRates;
    //踏频
    private String mCandences;
    //海拔
    private String mElevations;
    //距离
    private String mDistances;
    //速度
    private String mSpeeds;

    private String breathRate;
    private String hrv;



    public ZipData(String coordinate, String hearts, String cadences, String elvs, String diss, String speeds,
                   String brs,String hrvs) {
        this.mCoords = coordinate;
        this.mHeartRates = hearts;
        this.mCandences = cadences;
        this.mElevations = elvs;
        this.mDistances = diss;
        this.mSpeeds = speeds;
        this.breathRate = brs;
        this.hrv = hrvs;
    }
    /**
     * Returns breathRate, which is gzipped only if it was non-empty when process() ran.
     */
    public String getBr() {
        return breathRate;
    }

    public String getCandences() {
        return mCandences;
    }

    public String getCoords() {
        return mCoords;
    }

    public String getDistances() {
        return mDistances;
    }

    public String getElevations() {
        return mElevations;
    }

    public String getHeartRates() {
        return mHeartRates;
    }

    public String getHrv() {
        return hrv;
    }

    public String getSpeeds() {
        return mSpeeds;
    }
    //压缩各项数据，呼吸率为空时不处理呼吸率与hrv
    public ZipData process(){
        mCoords = ZipUtils.gzip(mCoords);
        mHeartRates = ZipUtils.gzip(mHeartRates);
        mCandences = ZipUtils.gzip(mCandences);
        mElevations = ZipUtils.gzip(mElevations);
        mDistances = ZipUtils.gzip(mDistances);
        mSpeeds = ZipUtils.gzip(mSpeeds);

        // hrv follows breathRate's check, not its own. With breathRate null or "", hrv stays as
        // given even if it has content.
        if(!TextUtils.isEmpty(breathRate)) {
            breathRate = ZipUtils.gzip(breathRate);
            hrv = ZipUtils.gzip(hrv);
        }
        return this;
    }
}
