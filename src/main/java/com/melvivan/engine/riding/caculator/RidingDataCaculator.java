/*
 * Turns each incoming GPS fix into live riding metrics and, for fixes that pass its filters,
 * stores them in a riding record row and a per-record GPS table. initRidingDataCaculator must run
 * first to build the speed, altitude and elevation helpers and the RecordCollection store.
 * insertRidingRecord or initPreRecordUnfinished then sets mRecordId; until that happens caculator
 * returns null. Each fix passes speed and altitude correction, a near-zero speed cut, an
 * out-of-China check on non-oversea builds, a first-point case and a distance/accuracy filter
 * before it updates totals and writes rows. Sensor values arrive through updateDataValue, and
 * stopCaculator keeps or deletes the record.
 */
package com.melvivan.engine.riding.caculator;

import android.content.Context;
import android.location.Location;

import com.melvivan.R;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.application.AppConfig;
import com.melvivan.db.DBManager;
import com.melvivan.engine.riding.WorkoutManager;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.entities.Gps;
import com.melvivan.utils.JavaUtils;
import com.melvivan.utils.PositionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 计算gps数据
 */
class RidingDataCaculator {
    /**
     * Fallback value for weight, which is used only by calculatorCalorie.
     */
    private static final double DEFAULT_WEIGHT = 60.;
    private Context mContext;


    /**
     * Altitude of the latest fix after AltitudeFixed has corrected it; read by extrema tracking,
     * every returned bean and getCurrMetaData.
     */
    private double mTmpAltitude;
    /**
     * Anchor fix that distances and time gaps are measured from: the first fix after a reset, then
     * each kept point.
     */
    private Location  mPrevLoc;
    /**
     * 海拔的最大值和最小值
     */
    private double mAltitudeMax = 0.;
    private double mAltitudeMin = 0.;

    /**
     * Accumulated distance in meters; it is divided by 1000 for kilometres in beans and records.
     */
    private double  mDistance           = 0.;
    /**
     * Max speed is held in m/s and multiplied by 3.6 when stored, while mSpeedAva already holds
     * km/h.
     */
    private float   mSpeedMax           = 0.f;
    private float   mSpeedAva           = 0.f;
    /**
     * Running sum and integer average of cadence over the count kept points.
     */
    private int     totalCadence, avgCadence;
    /**
     * Number of kept points, used as the divisor for the cadence and heart-rate averages.
     */
    private int     count;
    private int     cadence;
    private int     hrv;
    private int     br;
    private int     heartBeat;
    private int     maxHeartRate;
    private int     totalHeartRate, avgHeartRate;
    private double weight     = DEFAULT_WEIGHT;
    private boolean gender              = false;
    private long              mRecordId         = -1L;
    private boolean           isFirstLocation   = true;
    private long mRidingStartTime;
    /**
     * Riding time in seconds, advanced per processed fix rather than read from the clock.
     */
    private long    mRidingSecond;
    private SpeedFixed      mSpeedFixed;
    private SpeedFilter     mSpeedFilter;
    private AltitudeFixed   mAltitudeFixed;
    private ElevationCalculator mElevCalculator;
    private RecordCollection mRecordCollection;

    /**
     * Must be called before the other methods, since caculator, initPreRecordUnfinished and the
     * record methods use mRecordCollection and mElevCalculator without null checks.
     */
    void initRidingDataCaculator(Context context){
        this.mContext = context;
        mSpeedFixed = new SpeedFixed();
        mSpeedFilter = new SpeedFilter();
        mAltitudeFixed = new AltitudeFixed();
        mElevCalculator = new ElevationCalculator();
        mRecordCollection = new RecordCollection(mContext);
    }

    /**
     * 初始化前一次未完成骑行数据
     */
    int initPreRecordUnfinished(){
        // Restores an unfinished record's totals so a resumed ride continues them; returns the
        // saved workout state, or 2 when no unfinished record or row exists.
        mRecordId = mRecordCollection.getUnfinishedRecordId();
        if(mRecordId != -1L){
            DBRidingRecordBean record = mRecordCollection.findRecordWithId(mRecordId);
            if(record != null){
                isFirstLocation = false;
                //初始化运动类型
                WorkoutManager.getInstance().setupActivityType(record.activityType);
                mAltitudeMin = record.min_altitude;
                mAltitudeMax = record.max_altitude;
                mRidingStartTime = record.start_time;
                mRidingSecond = record.riding_second;
                // Stored distance is in km and speed_max in km/h, so both are converted back to
                // meters and m/s; speed_ava stays in km/h.
                mDistance = record.distance * 1000.d;
                mSpeedMax = record.speed_max / 3.6f;
                mSpeedAva = record.speed_ava;
                avgCadence = record.avgCircle;
                maxHeartRate = record.maxHeartRate;
                avgHeartRate = record.avgHeartRate;
                // Each kept point stored one GPS row, so the averages go on over that many points.
                count = DBManager.getInstance().selectGPSTable("gps_" + mRecordId).size();
                // Sums are rebuilt as average times count so the next divisions continue the same
                // average; an average of 80 over 50 points gives 4000.
                totalCadence = avgCadence * count;
                totalHeartRate = avgHeartRate * count;
                // Seeds the elevation calculator with the stored gain and loss so climbing keeps
                // adding to them.
                mElevCalculator.initElev(record.elevation_up,record.elevation_down);
                return getWorkoutState();
            }
        }
        return  2;
    }

    private String formatRidingName(long startTime){
        String name;
        // The "HH" pattern gives the local hour 00–23; for example 14 picks forenoon_riding, and
        // both 23 and 03 fall to the last branch.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH");
        String hourText=simpleDateFormat.format(new Date(startTime));
        int hour = Integer.parseInt(hourText);
        if( hour >= 5 && hour < 12 )//when time is in 5:00 - 12:00 translates into morning riding
            name=mContext.getString(R.string.morning_riding);
        else if ( hour >= 12 && hour < 17 )//when time is in 12:00 - 17:00 translates into forenoon riding
            name=mContext.getString(R.string.forenoon_riding);
        else if ( hour >= 17 && hour < 21 )//when time is in 17:00 - 21:00 translates into nooning riding
            name=mContext.getString(R.string.nooning_riding);
        else//when time is in 21:00 - 05:00 of every morning, it translates into late_at_night riding
            name=mContext.getString(R.string.Late_at_night_riding);
        return name;
    }

    /**
     * Full reset for a new ride. It clears all totals, drops the record id so caculator returns
     * null until a new record exists, and lets the next altitude reseed min/max.
     */
    void reset(){
        if(mSpeedFixed != null)
            mSpeedFixed.reset();
        if(mSpeedFilter != null)
            mSpeedFilter.reset();
        if(mAltitudeFixed != null)
            mAltitudeFixed.reset();
        if(mElevCalculator != null)
            mElevCalculator.init();
        mPrevLoc = null;
        mAltitudeMax = mAltitudeMin = 0.;
        mRidingSecond = 0L;
        mDistance = 0.;
        mSpeedMax = mSpeedAva = 0.f;
        avgHeartRate = totalHeartRate = count = maxHeartRate = heartBeat = br = hrv = cadence = totalCadence = avgCadence = 0;
        mRecordId = -1L;
        isFirstLocation = true;
    }

    /**
     * Clears only the helper filters. Totals, mPrevLoc and the record id remain, so the first fix
     * after resuming measures its distance from the last kept point.
     */
    void pauseAction(){
        if(mSpeedFixed != null)
            mSpeedFixed.reset();
        if(mSpeedFilter != null)
            mSpeedFilter.reset();
        if(mAltitudeFixed != null)
            mAltitudeFixed.reset();
    }

    /**
     * Creates a record row that starts now and is named after its start hour. The workout state is
     * saved only when the insert succeeds, but mRecordId takes the result either way.
     */
    long insertRidingRecord(){
        DBRidingRecordBean mRecordBean = new DBRidingRecordBean();
        mRecordBean.start_time = mRidingStartTime = System.currentTimeMillis();
        mRecordBean.name = formatRidingName(mRidingStartTime);
        mRecordBean.locType = 0;
        mRecordBean.mapType = AppConfig.isOverseaVersion ? 2 : 3;
        mRecordBean.uploaded = 0;
        mRecordBean.valid = 1;
        mRecordBean.userId = mRecordCollection.getUserId();
        long record = mRecordCollection.insertRecord(mRecordBean);
        if(record != -1L){
            String recordId = String.valueOf(record);
            mRecordCollection.saveWorkoutSate(recordId);
        }
        mRecordId = record;
        return record;
    }

    void updateWorkoutState(int stat){
        mRecordCollection.updateWorkoutState(stat);
    }

    int getWorkoutState(){
        return mRecordCollection.getWorkoutState();
    }

    /**
     * Returns the display bean for one fix, or null when no record is open. A NaN lat/lon means
     * the fix adds no map point, and gpsLevel feeds the isLocationFlow classifier.
     */
    RidingMetaBean caculator(Location location,int gpsLevel){

        if(mRecordId == -1L)//没有记录id时不进行计算
            return null;
        double pLat = location.getLatitude();
        double pLong = location.getLongitude();

        if(mSpeedFixed != null)
            mSpeedFixed.fixSpeed(location);
        //修正海拔
        if(mAltitudeFixed != null)
            mAltitudeFixed.filterAltitude(location);
        // Read after filterAltitude, so the corrected altitude is used from here on.
        mTmpAltitude = location.getAltitude();
        // The converted GCJ-02 coordinates go to the returned bean, while the raw pLat/pLong go
        // into the stored GPS row.
        Gps gps = PositionUtil.gps84_To_Gcj02(pLat,pLong);
        double pInnerLat = gps.getWgLat();
        double pInnerLong = gps.getWgLon();
        gps.recycle();
        float speed = location.getSpeed();
        //检查速度为0时直接丢弃不需要数据
        if(mSpeedFilter != null){
            speed = (float) mSpeedFilter.filterGpsSpeed(speed);
        }
        //当速度小于0.25米/秒的时候认为是0米每秒,不进行记录数据操作
        if(speed <=0.25f){
            RidingMetaBean metaBean = new RidingMetaBean();
            metaBean.speed_ava = mSpeedAva;
            metaBean.speed = 0d;
            metaBean.second = mRidingSecond;
            metaBean.altitude = mTmpAltitude;
            metaBean.distance = mDistance / 1000.d;
            metaBean.lat = Double.NaN;
            metaBean.lon = Double.NaN;
            return metaBean;
        }
        if(!AppConfig.isOverseaVersion && PositionUtil.outOfChina(location.getLatitude(),location.getLongitude())){
            RidingMetaBean metaBean = new RidingMetaBean();
            metaBean.speed_ava = mSpeedAva;
            metaBean.speed = (double) (3.6f * speed);
            metaBean.second = mRidingSecond;
            metaBean.altitude = mTmpAltitude;
            metaBean.distance = mDistance / 1000.d;
            //当判断国内转成火星坐标系,不在国内图标显示在地球上
            metaBean.lat = Double.NaN;
            metaBean.lon = Double.NaN;
            mRidingSecond++;
            return metaBean;
        }

        //检查最高和最低海拔点
        calculatorElevMaxMin();
        //检查累计上升和下降
        calculateElevDownUp(location);
        if(mPrevLoc == null){
            RidingMetaBean metaBean = new RidingMetaBean();
            metaBean.speed_ava = mSpeedAva;
            metaBean.speed = (double) (3.6f * speed);
            metaBean.second = mRidingSecond;
            metaBean.altitude = mTmpAltitude;
            metaBean.distance = mDistance / 1000.0d;
            //当进行gps滤波时认为点不变化,不在地图上显示骑行图
            metaBean.lat = Double.NaN;
            metaBean.lon = Double.NaN;
            mPrevLoc = location;
            mRidingSecond++;
            return metaBean;
        }
        // Meters between this fix and the anchor.
        double distance = JavaUtils.calculateLineDistance(location.getLatitude(),location.getLongitude(),mPrevLoc.getLatitude(),mPrevLoc.getLongitude());
        //计算两个点之间的距离,当变小时丢弃这个点,不进行记录
        if(distance < 10 || isLocationFlow(gpsLevel,location.getAccuracy())){
            RidingMetaBean metaBean = new RidingMetaBean();
            metaBean.speed_ava = mSpeedAva;
            metaBean.speed = (double) (speed * 3.6f);
            metaBean.second = mRidingSecond;
            metaBean.altitude = mTmpAltitude;
            metaBean.distance = mDistance / 1000.d;
            //当进行gps滤波时认为点不变化,不在地图上显示骑行图
            metaBean.lat = Double.NaN;
            metaBean.lon = Double.NaN;
            mRidingSecond++;
            return metaBean;
        }
        //检查最大速度
        if(speed > mSpeedMax){
            mSpeedMax = speed;
        }
        RidingMetaBean metaBean = new RidingMetaBean();
        mDistance += distance;
        //当两个点之间的距离较大时,判断时间的差值,时间差大于2秒时累加时间差,否则加一秒
        if(distance >= 500.d){
            long prevSec = mPrevLoc.getTime()/1000L;
            long currSec = location.getTime()/1000L;
            long offset = currSec - prevSec;
            if(offset > 2){
                mRidingSecond  += offset;
            }else{
                mRidingSecond ++;
            }
        }else{
            mRidingSecond ++;
        }
        // Meters per second times 3.6 gives km/h: 1500 m over 300 s gives 5 m/s, which is 18 km/h.
        // mRidingSecond was just raised, so it is at least 1.
        mSpeedAva =  (float)(mDistance / mRidingSecond) * 3.6f;
        metaBean.speed_ava = mSpeedAva;
        metaBean.speed = (double) (speed * 3.6f);
        metaBean.second = mRidingSecond;
        metaBean.altitude = mTmpAltitude;
        metaBean.distance = mDistance / 1000.d;
        metaBean.lat = pInnerLat;
        metaBean.lon = pInnerLong;

        // Incremented before the averages so their divisor is never zero.
        count ++;
        calculateCadence();
        calculateHeartRate();

        //在数据修改之前更新数据
        if(mRecordId != -1L){
            updateRecordData();
        }
        //保存gps到表中
        DBGPSBean gpsBean = DBGPSBean.obtain();
        gpsBean.lat = pLat;
        gpsBean.lon = pLong;
        gpsBean.distance = mDistance / 1000.d;
        gpsBean.speed = 3.6f * speed;
        gpsBean.speed_ava = mSpeedAva;
        gpsBean.riding_second = mRidingSecond;
        gpsBean.elevation = mTmpAltitude;
        gpsBean.cadence = cadence;
        gpsBean.heart = heartBeat;
        gpsBean.br = br;
        gpsBean.hrv = hrv;
        gpsBean.timestamp = location.getTime();
        if(mRecordId != -1L){
            mRecordCollection.insertGpsData(gpsBean,mRecordId);
        }
        gpsBean.recycle();

        // The anchor moves only on kept points.
        mPrevLoc = location;
        return metaBean;
    }

    /**
     * 检查海拔的最高点和最低点
     */
    private void calculatorElevMaxMin(){
        // The first altitude seeds both bounds, so the minimum does not stay at 0; on resume the
        // flag is already false and the stored bounds are used.
        if(isFirstLocation){
            mAltitudeMin = mAltitudeMax = mTmpAltitude;
            isFirstLocation = false;
        }else{
            if(mTmpAltitude > mAltitudeMax){
                mAltitudeMax = mTmpAltitude;
            }
            if(mTmpAltitude < mAltitudeMin){
                mAltitudeMin = mTmpAltitude;
            }
        }

    }

    /**
     * riding_data表数据修改--更新数据
     */
    private void updateRecordData(){
        // The pooled bean is recycled in finally even when the update throws; the exception is
        // only printed, not passed on.
        DBRidingRecordBean bean = DBRidingRecordBean.obtain();
        bean.max_altitude = mAltitudeMax;
        bean.min_altitude = mAltitudeMin;
        bean.distance = mDistance / 1000.d;
        bean.speed_ava = mSpeedAva;
        bean.speed_max = mSpeedMax * 3.6f;
        bean.riding_second = mRidingSecond;
        // Wall-clock seconds since the start, unlike riding_second, which counts only processed
        // fixes.
        bean.total_second = (System.currentTimeMillis() - mRidingStartTime) / 1000L;
        //计算卡路里
        bean.calorie = calculatorCalorie(mRidingSecond,mDistance);
        bean.avgHeartRate = avgHeartRate;
        bean.maxHeartRate = maxHeartRate;
        bean.elevation_up = (float) mElevCalculator.getElevationGain();
        bean.elevation_down = (float) mElevCalculator.getElevationLoss();
        bean.avgCircle = avgCadence;
        bean.id = mRecordId;

        try {
            mRecordCollection.updateRunningRecord(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            bean.recycle();
        }
    }

    /**
     * 计算海拔的上升和下降
     */
    private void calculateElevDownUp(Location location){
        mElevCalculator.addElevation(location);
    }

    /**
     * 计算平均踏频
     */
    private void calculateCadence(){
        totalCadence += cadence;
        // Integer division, so an average of 80.6 is kept as 80.
        avgCadence = totalCadence / count;
    }

    /**
     * 计算心率数据
     */
    private void calculateHeartRate(){
        if(heartBeat > maxHeartRate){
            maxHeartRate = heartBeat;
        }
        totalHeartRate += heartBeat;
        // Same per-point averaging as cadence; the maximum is taken from the raw latest value.
        avgHeartRate = totalHeartRate / count;
    }

    /**
     * Average m/s times 3.6 is km/h, then divided by 10. For 3000 m over 600 s: 5 m/s, 18 km/h,
     * 1.8; with gender false (0.89) and weight 60, 0.08·1.8·0.89·60·600/60 ≈ 76.9.
     */
    private float calculatorCalorie(long totalRidingTime,double totalDistance){
        //求出平均速度
        double speed_ava = totalRidingTime > 0 ? (totalDistance / totalRidingTime) : 0.d;
        speed_ava = speed_ava * 3.6 / 10;
        double _gender = gender ? 0.97 : 0.89;
        double calories = 0.08 * speed_ava * _gender * weight * totalRidingTime / 60;
        return (float) calories;
    }

    /**
     * 获取当前最新的元数据
     */
    RidingMetaBean getCurrMetaData(){
        RidingMetaBean metaBean = new RidingMetaBean();
        metaBean.distance = mDistance / 1000.d;
        metaBean.altitude = mTmpAltitude;
        if(mRidingSecond == 0L){
            metaBean.speed_ava = 0d;
        }else{
            // Recomputed from meters and seconds, the same way as mSpeedAva; the current speed is
            // reported as 0.
            metaBean.speed_ava = (mDistance / mRidingSecond) * 3.6f;
        }

        metaBean.speed = 0d;
        metaBean.second = mRidingSecond;
        return metaBean;
    }

    /**
     * 停止记录并停止数据库内容
     */
    long stopCaculator(){
        // Deletes the saved workout state first. A ride over 0.2 km gets its total time written,
        // while a shorter one is deleted; the old id is returned in both cases, or -1 when none
        // was open.
        isFirstLocation = true;
        //删除保存的运动状态
        mRecordCollection.delWorkoutState();
        //更新记录的总时间,距离不超过0.2公里时删除记录
        if(mRecordId != -1L){
            if(mDistance / 1000.d > 0.2d){
                mRecordCollection.updateRecordTotalTime(mRecordId,(System.currentTimeMillis() - mRidingStartTime) / 1000L);
            }else{//轨迹无效数据,直接删除
                mRecordCollection.delRecord(mRecordId);
            }
        }
        long recordId = mRecordId;
        mRecordId = -1L;
        return recordId;
    }

    long getRecordId(){
        return mRecordId;
    }

    /**
     * 用于过滤gps信号出现的飘逸、直接跳变的情况
     * 本质上还是一个分类问题，没有考虑轨迹是预设函数。
     */
    private boolean isLocationFlow(int satelites,float radius) {

        /*
        逻辑回归模型
         */
        double pTheta_1 = 1.06434141;
        double pTheta_2 = -0.13005057;
        double pTheta_3 = 1.0020713;
        // Logistic score over the gps level passed in as satelites and the accuracy radius. The
        // fix counts as drift when the sigmoid is at most 0.5, which means the linear score is at
        // most 0. Level 3 with radius 20 scores about 1.47 and is kept; level 0 with radius 40
        // scores about −4.14 and is dropped.
        double pValue = satelites * pTheta_3 + pTheta_1 + radius * pTheta_2;
        double pPredictValue = 1 / (1 + Math.pow(Math.E, - pValue));
        if (pPredictValue > 0.5) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only stores the latest values, which enter averages and GPS rows when the next fix is kept;
     * values that arrive in between are overwritten, not summed.
     */
    void updateDataValue(int heartBet,int cadence,int br, int hrv){
        this.cadence = cadence;
        this.heartBeat = heartBet;
        this.br = br;
        this.hrv = hrv;
    }
}
