/*
 * Turns a stream of Android location fixes into ride totals and stores them. processLocation
 * filters each fix, then rejects it for low speed, for lying outside China (skipped when
 * AppConfig.isOverseaVersion is set), for being the first fix, for a distance under 10, or for
 * drift. Otherwise it adds distance and time, updates the averages, rewrites the ride record and
 * inserts a GPS row. init must run first to build the filters, tracker and WorkoutDao. startRecord
 * or restoreUnfinishedRecord then sets recordId, and without it fixes are ignored. stopRecord
 * keeps or deletes the record, and reset clears all in-memory state.
 */
package unnamed;

import com.melvivan.application.AppConfig;

import android.content.Context;
import android.location.Location;

import com.melvivan.R;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.db.DBManager;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.entities.Gps;
import com.melvivan.location.log.RidingTrackLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 骑行数据计算器 — 处理 GPS 位置点的距离/速度/海拔/心率/卡路里/踏频/位置流检测
 */
public class RidingDataCalculator {
    /**
     * Created in init. Holds the ride record, its GPS rows, the session markers and the work
     * state.
     */
    public WorkoutDao recordStore;
    public OutlierSmoother speedFilter;
    /**
     * The last accepted fix, or the first fix of a run; each new fix's distance is measured from
     * it. Other rejected fixes never replace it.
     */
    public Location lastLocation = null;
    public double maxAltitude = 0;
    public double minAltitude = 0;
    /**
     * Increases by one for every fix past the low-speed check, and by the real time gap for long
     * jumps. It is the divisor for average speed.
     */
    public long ridingSecond = 0;
    /**
     * Running distance sum. It is divided by 1000 wherever it is reported or stored.
     */
    public double totalDistance = 0;
    /**
     * Latest filtered altitude, set before any reject check so every returned bean reports it.
     */
    public double altitude;
    /**
     * Peak filtered speed in the fix's own unit (Location reports meters per second); it is
     * multiplied by 3.6 only when persisted.
     */
    public float maxSpeed = 0;
    public float avgSpeed = 0;

    /**
     * These integer sums and averages move only on accepted fixes. They use whatever setSensorData
     * last stored.
     */
    public int cadenceSum = 0;
    public int avgCadence = 0;
    public int sampleCount = 0;
    public int cadence = 0;
    public int heartRateSum = 0;
    public int avgHeartRate = 0;
    public int maxHeartRate = 0;
    public int hrv = 0;
    public int breathRate = 0;
    public int heartRate = 0;
    /**
     * Created by init. pauseRecord and reset reset them but never replace them.
     */
    public SpeedLimiter locationFilter;
    public AltitudeFilter trackFilter;
    public AltitudeTracker elevationTracker;
    public Context context;
    /**
     * -1 means there is no active record; while it holds, processLocation returns null.
     */
    public long recordId = -1;
    public long startTime;
    /**
     * Used only by calculateCalorie, together with isMale.
     */
    public double weight = 60.0;
    public boolean isMale = false;
    /**
     * True until the first altitude is taken, so min and max start from a real reading instead of
     * zero.
     */
    public boolean isFirstLocation = true;
    /**
     * Diagnostic counters, logged per fix and summed up by stopRecord.
     */
    public int totalLocationCount = 0;
    public int acceptLocationCount = 0;
    public int rejectLowSpeedCount = 0;
    public int rejectOutOfChinaCount = 0;
    public int rejectFirstPointCount = 0;
    public int rejectShortDistanceCount = 0;
    public int rejectLocationFlowCount = 0;
    public int longDistanceAcceptCount = 0;

    /**
     * Filters modify the Location before its altitude and speed are read, and speed is smoothed
     * before any check. Every reject path returns a bean with NaN coordinates and unchanged
     * totals. Only accepted fixes change distance, the averages, storage and lastLocation.
     */
    public RidingMetaBean processLocation(Location location, int satelliteCount) {
        totalLocationCount++;
        if (this.recordId == -1) {
            RidingTrackLogger.log("RidingDataCaculator", "caculator ignore, invalid recordId=-1");
            return null;
        }
        double rawLat = location.getLatitude();
        double rawLng = location.getLongitude();
        if (this.locationFilter != null) {
            this.locationFilter.filterSpeed(location);
        }
        if (this.trackFilter != null) {
            this.trackFilter.filterAltitude(location);
        }
        this.altitude = location.getAltitude();
        // The converted coordinates go back to the caller on accept. The GPS row stores the raw
        // ones.
        Gps gps = CoordinateConverter.toWgs84(rawLat, rawLng);
        double lat = gps.getWgLat();
        double lng = gps.getWgLon();
        // gps is recycled once both values are read and is not used afterward.
        gps.recycle();
        float speed2 = location.getSpeed();
        if (speedFilter != null) {
            speed2 = (float) speedFilter.filter(speed2);
        }
        RidingTrackLogger.log("RidingDataCaculator", "caculator recordId=" + recordId + ", totalLocationCount=" + totalLocationCount + ", lat=" + rawLat + ", lon=" + rawLng + ", accuracy=" + location.getAccuracy() + ", rawSpeed=" + location.getSpeed() + ", filterSpeed=" + speed2 + ", satellites=" + satelliteCount + ", time=" + location.getTime());
        // Low-speed fixes add no riding second, so stopped time is kept out of ridingSecond and
        // the average.
        if (speed2 <= 0.25d) {
            rejectLowSpeedCount++;
            RidingTrackLogger.log("RidingDataCaculator", "reject point by lowSpeed, recordId=" + recordId + ", speed=" + speed2 + ", rejectLowSpeedCount=" + rejectLowSpeedCount);
            RidingMetaBean bean = new RidingMetaBean();
            bean.speed_ava = this.avgSpeed;
            bean.speed = 0.0d;
            bean.second = this.ridingSecond;
            bean.altitude = this.altitude;
            bean.distance = this.totalDistance / 1000.0d;
            bean.lat = Double.NaN;
            bean.lon = Double.NaN;
            return bean;
        }
        // The range test uses the raw coordinates of the filtered Location, not the converted
        // ones.
        if (!AppConfig.isOverseaVersion && CoordinateConverter.isOutOfChina(location.getLatitude(), location.getLongitude())) {
            rejectOutOfChinaCount++;
            RidingTrackLogger.log("RidingDataCaculator", "reject point by outOfChina, recordId=" + recordId + ", rejectOutOfChinaCount=" + rejectOutOfChinaCount);
            RidingMetaBean bean2 = new RidingMetaBean();
            bean2.speed_ava = this.avgSpeed;
            bean2.speed = speed2 * 3.6f;
            bean2.second = this.ridingSecond;
            bean2.altitude = this.altitude;
            bean2.distance = this.totalDistance / 1000.0d;
            bean2.lat = Double.NaN;
            bean2.lon = Double.NaN;
            this.ridingSecond++;
            return bean2;
        }
        // Altitude range and elevation update here, before the first-point and distance checks, so
        // the fixes rejected below still count toward them.
        updateAltitudeRange();
        updateElevation(location);
        // With nothing to measure from, the first fix only seeds lastLocation and adds no
        // distance.
        if (lastLocation == null) {
            rejectFirstPointCount++;
            RidingTrackLogger.log("RidingDataCaculator", "reject point by firstPoint, recordId=" + recordId + ", rejectFirstPointCount=" + rejectFirstPointCount);
            RidingMetaBean bean3 = new RidingMetaBean();
            bean3.speed_ava = this.avgSpeed;
            bean3.speed = speed2 * 3.6f;
            bean3.second = this.ridingSecond;
            bean3.altitude = this.altitude;
            bean3.distance = this.totalDistance / 1000.0d;
            bean3.lat = Double.NaN;
            bean3.lon = Double.NaN;
            this.lastLocation = location;
            this.ridingSecond++;
            return bean3;
        }
        double distanceAddValue = GeoDistance.distance(location.getLatitude(), location.getLongitude(),
                lastLocation.getLatitude(), lastLocation.getLongitude());
        // Example: 8 satellites and accuracy 80 give y of about -1.32, so the fix counts as drift
        // even when the distance is large.
        boolean locationFlow = isLocationFlow(satelliteCount, location.getAccuracy());
        // A rejected fix still adds a riding second but leaves lastLocation alone. Several small
        // steps can therefore add up until one measured step reaches 10.
        if (distanceAddValue < 10.0d || locationFlow) {
            if (distanceAddValue < 10.0d) {
                this.rejectShortDistanceCount++;
            }
            if (locationFlow) {
                this.rejectLocationFlowCount++;
            }
            RidingTrackLogger.log("RidingDataCaculator", "reject point recordId=" + recordId + ", distanceAddValue=" + distanceAddValue + ", locationFlow=" + locationFlow + ", rejectShortDistanceCount=" + rejectShortDistanceCount + ", rejectLocationFlowCount=" + rejectLocationFlowCount);
            RidingMetaBean bean4 = new RidingMetaBean();
            bean4.speed_ava = this.avgSpeed;
            bean4.speed = speed2 * 3.6f;
            bean4.second = this.ridingSecond;
            bean4.altitude = this.altitude;
            bean4.distance = this.totalDistance / 1000.0d;
            bean4.lon = Double.NaN;
            bean4.lat = Double.NaN;
            this.ridingSecond++;
            return bean4;
        }
        if (speed2 > this.maxSpeed) {
            this.maxSpeed = speed2;
        }
        this.acceptLocationCount++;
        if (distanceAddValue >= 500.0d) {
            this.longDistanceAcceptCount++;
        }
        RidingTrackLogger.log("RidingDataCaculator", "accept point recordId=" + recordId + ", distanceAddValue=" + distanceAddValue + ", acceptLocationCount=" + acceptLocationCount + ", longDistanceAcceptCount=" + longDistanceAcceptCount);
        RidingMetaBean bean5 = new RidingMetaBean();
        this.totalDistance += distanceAddValue;
        // A long jump counts the real time gap between the two fixes when it exceeds two seconds
        if (distanceAddValue >= 500.0d) {
            // Example: a 600 jump between fixes at 100000 ms and 130000 ms is a 30 second gap, so
            // ridingSecond grows by 30 instead of 1.
            long now = location.getTime() / 1000;
            if (now - (lastLocation.getTime() / 1000) > 2) {
                this.ridingSecond += now - (lastLocation.getTime() / 1000);
            } else {
                this.ridingSecond++;
            }
        } else {
            this.ridingSecond++;
        }
        double totalDistance = this.totalDistance;
        // ridingSecond is at least 1 here, so the division is safe. Example: 1200 over 240 seconds
        // is 5 per second, or 18 after the 3.6 factor.
        this.avgSpeed = ((float) (totalDistance / ((double) this.ridingSecond))) * 3.6f;
        bean5.speed_ava = this.avgSpeed;
        bean5.speed = 3.6f * speed2;
        bean5.second = this.ridingSecond;
        bean5.altitude = this.altitude;
        bean5.distance = totalDistance / 1000.0d;
        bean5.lat = lat;
        bean5.lon = lng;
        // sampleCount must rise before the two averages, because they divide by it.
        this.sampleCount++;
        updateAvgCadence();
        updateAvgHeartRate();
        if (recordId != -1) {
            persistRecord();
        }
        // Obtained here and recycled after the insert, so it is not kept past this call. It stores
        // the raw coordinates and the latest sensor values.
        DBGPSBean dbGpsBean = DBGPSBean.obtain();
        dbGpsBean.lat = rawLat;
        dbGpsBean.lon = rawLng;
        dbGpsBean.distance = this.totalDistance / 1000.0d;
        dbGpsBean.speed = speed2 * 3.6f;
        dbGpsBean.speed_ava = this.avgSpeed;
        dbGpsBean.riding_second = this.ridingSecond;
        dbGpsBean.elevation = this.altitude;
        dbGpsBean.cadence = this.cadence;
        dbGpsBean.heart = this.heartRate;
        dbGpsBean.br = this.breathRate;
        dbGpsBean.hrv = this.hrv;
        dbGpsBean.timestamp = location.getTime();
        if (recordId != -1) {
            long insertGpsId = recordStore.insertGpsData(dbGpsBean, recordId);
            // A failed insert is only logged. The fix still counts as accepted, and lastLocation
            // still advances.
            if (insertGpsId == -1) {
                RidingTrackLogger.logError("RidingDataCaculator", "insertGpsData FAILED recordId=" + recordId + ", lat=" + dbGpsBean.lat + ", lon=" + dbGpsBean.lon, null);
            }
            RidingTrackLogger.log("RidingDataCaculator", "insertGpsData recordId=" + recordId + ", insertId=" + insertGpsId + ", ridingSecond=" + ridingSecond + ", distanceKm=" + (totalDistance / 1000.0d) + ", lat=" + dbGpsBean.lat + ", lon=" + dbGpsBean.lon + ", timestamp=" + dbGpsBean.timestamp);
        }
        dbGpsBean.recycle();
        lastLocation = location;
        return bean5;
    }

    /**
     * Integer division truncates; a sum of 250 over 3 samples gives 83.
     */
    public final void updateAvgCadence() {
        this.cadenceSum += this.cadence;
        this.avgCadence = this.cadenceSum / this.sampleCount;
    }

    public final void updateElevation(Location location) {
        elevationTracker.update(location);
    }

    /**
     * Zero readings are added like any other, so samples taken while heartRate is 0 pull the
     * average down.
     */
    public final void updateAvgHeartRate() {
        if (this.heartRate > this.maxHeartRate) {
            this.maxHeartRate = this.heartRate;
        }
        this.heartRateSum += this.heartRate;
        this.avgHeartRate = this.heartRateSum / this.sampleCount;
    }

    /**
     * Speed here is distance over seconds times 3.6. Example: 18000 over 3600 seconds is 18; a
     * male rider of weight 60 then gets 1.8 × 0.08 × 0.97 × 60 × 3600 / 60 ≈ 503. Zero seconds
     * gives 0.
     */
    public final float calculateCalorie(long ridingSeconds, double totalDistance) {
        double avgSpeed = 0.0d;
        if (ridingSeconds > 0) {
            avgSpeed = (totalDistance / ridingSeconds) * 3.6d;
        }
        return (float) ((((avgSpeed / 10.0d) * 0.08d) * (this.isMale ? 0.97d : 0.89d) * this.weight * ridingSeconds) / 60.0d);
    }

    /**
     * Reads this.altitude, so it must run after processLocation has stored the current fix's
     * altitude.
     */
    public final void updateAltitudeRange() {
        if (this.isFirstLocation) {
            this.minAltitude = altitude;
            this.maxAltitude = altitude;
            this.isFirstLocation = false;
            return;
        }
        if (altitude > this.maxAltitude) {
            this.maxAltitude = altitude;
        }
        if (altitude < this.minAltitude) {
            this.minAltitude = altitude;
        }
    }

    /**
     * Hours 5 to 11 give morning_riding, 12 to 16 forenoon_riding, 17 to 20 nooning_riding, and 21
     * to 4 Late_at_night_riding. Example: 13:00 gives forenoon_riding.
     */
    public final String getRidingTitle(long startTimeMs) {
        // The hour uses the default time zone of SimpleDateFormat.
        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date(startTimeMs)));
        if (hour < 5 || hour >= 12) {
            if (hour >= 12 && hour < 17) {
                return context.getString(R.string.forenoon_riding);
            }
            if (hour >= 17 && hour < 21) {
                return context.getString(R.string.nooning_riding);
            }
            return context.getString(R.string.Late_at_night_riding);
        }
        return context.getString(R.string.morning_riding);
    }

    /**
     * Reports the current totals without a fix. Speed is 0, and the average is 0 until a riding
     * second exists, which avoids dividing by zero.
     */
    public RidingMetaBean buildSnapshot() {
        RidingMetaBean snapshot = new RidingMetaBean();
        snapshot.distance = this.totalDistance / 1000.0d;
        snapshot.altitude = this.altitude;
        if (this.ridingSecond == 0) {
            snapshot.speed_ava = 0.0d;
        } else {
            snapshot.speed_ava = (this.totalDistance / ((double) this.ridingSecond)) * 3.5999999046325684d;
        }
        snapshot.speed = 0.0d;
        snapshot.second = this.ridingSecond;
        return snapshot;
    }

    public long getRecordId() {
        return this.recordId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getStatus() {
        return this.recordStore.getWorkState();
    }

    /**
     * Returns 2 both when no unfinished session exists and when its record row is missing;
     * otherwise it returns the stored work state.
     */
    public int restoreUnfinishedRecord() {
        this.recordId = this.recordStore.getUnfinishedSessionId();
        if (this.recordId != -1) {
            DBRidingRecordBean record = this.recordStore.getRidingRecord(this.recordId);
            if (record != null) {
                RidingTrackLogger.log("RidingDataCaculator", "initPreRecordUnfinished recordId=" + this.recordId + ", startTime=" + record.start_time + ", distance=" + record.distance + ", ridingSecond=" + record.riding_second);
                // Setting this to false keeps the restored altitude range. lastLocation stays
                // null, so the next fix is treated as a first point.
                this.isFirstLocation = false;
                RidingRecordManager.getInstance().setActivityTypeByCode(record.activityType);
                this.minAltitude = record.min_altitude;
                this.maxAltitude = record.max_altitude;
                this.startTime = record.start_time;
                this.ridingSecond = record.riding_second;
                // Undoes persistRecord's conversions: the stored km distance is multiplied back by
                // 1000, and the stored max speed is divided by 3.6.
                this.totalDistance = record.distance * 1000.0d;
                this.maxSpeed = record.speed_max / 3.6f;
                this.avgSpeed = record.speed_ava;
                this.avgCadence = record.avgCircle;
                this.maxHeartRate = record.maxHeartRate;
                this.avgHeartRate = record.avgHeartRate;
                // Each accepted point stored one GPS row, so the averages go on over that many points.
                this.sampleCount = DBManager.getInstance().selectGPSTable("gps_" + this.recordId).size();
                // Sums rebuilt from integer averages lose the remainder that truncation dropped.
                this.cadenceSum = this.avgCadence * this.sampleCount;
                this.heartRateSum = this.avgHeartRate * this.sampleCount;
                this.elevationTracker.setTotals(record.elevation_up, record.elevation_down);
                return getStatus();
            }
            return 2;
        }
        return 2;
    }

    /**
     * Must run before processLocation or any record method, because updateElevation and the record
     * methods use these objects without null checks.
     */
    public void init(Context context) {
        this.context = context;
        this.locationFilter = new SpeedLimiter();
        this.speedFilter = new OutlierSmoother();
        this.trackFilter = new AltitudeFilter();
        this.elevationTracker = new AltitudeTracker();
        this.recordStore = new WorkoutDao(this.context);
    }

    /**
     * Totals are left untouched, so the run continues from whatever reset or
     * restoreUnfinishedRecord left. The session marker is written only when the record insert
     * succeeded.
     */
    public long startRecord() {
        DBRidingRecordBean record = new DBRidingRecordBean();
        this.startTime = System.currentTimeMillis();
        record.start_time = this.startTime;
        record.name = getRidingTitle(this.startTime);
        record.locType = 0;
        record.mapType = AppConfig.isOverseaVersion ? 2 : 3;
        record.uploaded = 0;
        record.valid = 1;
        record.userId = this.recordStore.getAlUserId();
        this.recordId = this.recordStore.insertRidingRecord(record);
        if (this.recordId != -1) {
            this.recordStore.insertSession(String.valueOf(this.recordId));
        }
        RidingTrackLogger.log("RidingDataCaculator", "insertRidingRecord recordId=" + this.recordId + ", ridingStartTime=" + this.startTime);
        return this.recordId;
    }

    // Logistic model over satellite count and accuracy radius; a probability of at most 0.5 marks a drifting fix
    public final boolean isLocationFlow(int satelliteCount, float radius) {
        double y = (((double) satelliteCount) * 1.0020713d) + 1.06434141d + (((double) radius) * -0.13005057d);
        double pro = 1.0d / (Math.pow(2.718281828459045d, -y) + 1.0d);
        // p is above 0.5 exactly when y is positive. More satellites raise y, and a larger
        // accuracy radius lowers it.
        if (pro > 0.5d) {
            return false;
        }
        RidingTrackLogger.log("RidingDataCaculator", "isLocationFlow=true, satellites=" + satelliteCount + ", radius=" + radius + ", y=" + y + ", p=" + pro);
        return true;
    }

    /**
     * Only the three filters restart. Totals, the elevation tracker and lastLocation survive, so
     * the first fix after a pause is measured from the last accepted point.
     */
    public void pauseRecord() {
        if (this.locationFilter != null) {
            this.locationFilter.reset();
        }
        if (this.speedFilter != null) {
            this.speedFilter.reset();
        }
        if (this.trackFilter != null) {
            this.trackFilter.reset();
        }
    }

    /**
     * Unlike pauseRecord, this also clears the elevation tracker and every total. It drops
     * recordId to -1, so fixes are ignored until a record is started or restored.
     */
    public void reset() {
        if (this.locationFilter != null) {
            this.locationFilter.reset();
        }
        if (this.speedFilter != null) {
            this.speedFilter.reset();
        }
        if (this.trackFilter != null) {
            this.trackFilter.reset();
        }
        if (this.elevationTracker != null) {
            this.elevationTracker.reset();
        }
        this.lastLocation = null;
        this.maxAltitude = 0.0d;
        this.minAltitude = 0.0d;
        this.ridingSecond = 0L;
        this.totalDistance = 0.0d;
        this.maxSpeed = 0.0f;
        this.avgSpeed = 0.0f;
        this.cadenceSum = 0;
        this.avgCadence = 0;
        this.sampleCount = 0;
        this.cadence = 0;
        this.hrv = 0;
        this.breathRate = 0;
        this.heartRate = 0;
        this.heartRateSum = 0;
        this.maxHeartRate = 0;
        this.avgHeartRate = 0;
        this.recordId = -1;
        this.isFirstLocation = true;
        this.totalLocationCount = 0;
        this.acceptLocationCount = 0;
        this.rejectLowSpeedCount = 0;
        this.rejectOutOfChinaCount = 0;
        this.rejectFirstPointCount = 0;
        this.rejectShortDistanceCount = 0;
        this.rejectLocationFlowCount = 0;
        this.longDistanceAcceptCount = 0;
    }

    /**
     * Deletes every session marker even with no record. Totals stay in memory until reset. The
     * stored time is wall-clock seconds since startTime, including paused periods. Returns the old
     * id, which is -1 if there was none.
     */
    public long stopRecord() {
        this.isFirstLocation = true;
        this.recordStore.deleteAllSessions();
        if (this.recordId != -1) {
            RidingTrackLogger.log("RidingDataCaculator", "stopCaculator summary recordId=" + this.recordId + ", totalLocationCount=" + totalLocationCount + ", acceptLocationCount=" + acceptLocationCount + ", rejectLowSpeedCount=" + rejectLowSpeedCount + ", rejectOutOfChinaCount=" + rejectOutOfChinaCount + ", rejectFirstPointCount=" + rejectFirstPointCount + ", rejectShortDistanceCount=" + rejectShortDistanceCount + ", rejectLocationFlowCount=" + rejectLocationFlowCount + ", longDistanceAcceptCount=" + longDistanceAcceptCount + ", totalDistanceKm=" + (totalDistance / 1000.0d) + ", ridingSecond=" + ridingSecond);
            // Records of 200 m or less are discarded
            if (this.totalDistance / 1000.0d > 0.2d) {
                this.recordStore.updateRecordTimes(this.recordId, (System.currentTimeMillis() - this.startTime) / 1000);
            } else {
                this.recordStore.deleteRecord(this.recordId);
            }
        }
        long oldId = this.recordId;
        this.recordId = -1;
        return oldId;
    }

    /**
     * Values are only stored here. They enter the averages and the GPS row on the next accepted
     * fix.
     */
    public void setSensorData(int heartRate, int cadence, int respiration, int hrv) {
        this.cadence = cadence;
        this.heartRate = heartRate;
        this.breathRate = respiration;
        this.hrv = hrv;
    }

    /**
     * Writes back the same units restoreUnfinishedRecord reads: km distance and max speed
     * multiplied by 3.6. total_second is wall-clock time, while riding_second is the accumulated
     * riding time.
     */
    public final void persistRecord() {
        DBRidingRecordBean record = DBRidingRecordBean.obtain();
        record.max_altitude = this.maxAltitude;
        record.min_altitude = this.minAltitude;
        record.distance = this.totalDistance / 1000.0d;
        record.speed_ava = this.avgSpeed;
        record.speed_max = this.maxSpeed * 3.6f;
        record.riding_second = this.ridingSecond;
        record.total_second = (System.currentTimeMillis() - this.startTime) / 1000;
        record.calorie = calculateCalorie(this.ridingSecond, this.totalDistance);
        record.avgHeartRate = this.avgHeartRate;
        record.maxHeartRate = this.maxHeartRate;
        record.elevation_up = (float) this.elevationTracker.getAscent();
        record.elevation_down = (float) this.elevationTracker.getDescent();
        record.avgCircle = this.avgCadence;
        record.id = this.recordId;
        // Storage errors are printed and swallowed, so fix processing goes on. The finally block
        // recycles the record either way.
        try {
            this.recordStore.updateRidingRecord(record);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            record.recycle();
        }
    }

    /**
     * Stores the type through updateWorkState; getStatus reads it back with getWorkState.
     */
    public void setRecordType(int type) {
        this.recordStore.updateWorkState(type);
    }
}
