/*
 * Reads and writes a SQLite store of per-user devices, saved light projects and a table that pairs
 * a device mac address with an SPP address. Every method takes an open SQLiteDatabase from the
 * caller and never opens or closes it. Most writes on lb_device_list run in their own transaction
 * with endTransaction in finally, so an exception rolls the write back. addDevice uses hasDevice
 * to choose between an insert and updateDeviceName. The list queries return null rather than an
 * empty list when nothing matches.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melvivan.entities.DeviceBean;
import com.melvivan.entities.LightBean;
import com.melvivan.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表和光效列表数据库
 */
public class DeviceDatabase {
    public AppLogger log = new AppLogger("DBDeviceImpl");

    /**
     * 添加设备对象，已存在时只更新名称
     *
     * @return 0 表示添加失败，1 表示添加成功
     */
    public int addDevice(SQLiteDatabase db, DeviceBean device) {
        //如不存在，进行添加
        if (!hasDevice(db, device.getMac(), device.getUserId())) {
            // A device is keyed by the pair of mac and user id, so the same mac under a different
            // user id is inserted as a new row.
            log.error("addDevice------------" + device.toString());
            // 开启事务
            db.beginTransaction();
            try {
                db.execSQL("insert into lb_device_list(dl_device_id, dl_user_id, dl_device_name, dl_device_company, dl_device_type) VALUES (?, ?, ?, ?, ?);", new Object[]{device.getMac(), device.getUserId(), device.getName(), device.getCompany(), device.getType()});
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                // The finally block still runs endTransaction, and because
                // setTransactionSuccessful was never reached the insert is rolled back before 0 is
                // returned.
                e.printStackTrace();
                //还原事务
                return 0;
            } finally {
                db.endTransaction();
            }
            return 1;
        } else {
            //修改名称
            log.error("addDevice-----------updateDeviceName-" + device.toString());
            // Company and type in the stored row keep their old values, because updateDeviceName
            // writes only the name column.
            return updateDeviceName(db, device);
        }
    }

    /**
     * 添加BLE 和 SPP 的地址, 地址尽可能唯一
     *
     * @return 插入的行号；参数无效返回 -1，地址已存在返回 -2
     */
    public synchronized long addDeviceAddress(SQLiteDatabase db, DeviceModel deviceModel) {
        // Both addresses must be non-empty; for example, a model with only macAddress set returns
        // -1 without touching the database.
        if (deviceModel == null
                || TextUtils.isEmpty(deviceModel.sppMacAddress)
                || TextUtils.isEmpty(deviceModel.macAddress)
        )
            return -1;
        // The existence check and the insert are separate statements, so the synchronized methods
        // keep two callers on this same instance from both inserting the same mac.
        if (!hasDeviceAddress(db, deviceModel.macAddress)) {
            final ContentValues values = new ContentValues();
            values.put("mac_address", deviceModel.macAddress);
            values.put("spp_address", deviceModel.sppMacAddress);
            // SQLiteDatabase.insert returns the new row id, or -1 if SQLite rejects the row.
            return db.insert("device_address", null, values);
        }
        return -2;
    }

    /**
     * 删除一个设备
     *
     * @param deviceBean
     * @return 大于 0 成功
     */
    public int deleteDevice(SQLiteDatabase db, DeviceBean deviceBean) {
        log.debug("del :" + deviceBean);
        db.beginTransaction();
        try {
            // With a type set, rows are deleted by type and user id, the same key updateDevice
            // uses. Mac and user id are matched only when the type is empty.
            if (TextUtils.isEmpty(deviceBean.getType())) {
                db.execSQL("DELETE FROM lb_device_list where dl_device_id = ? and dl_user_id = ?;", new String[]{deviceBean.getMac(), deviceBean.getUserId()});
            } else {
                db.execSQL("DELETE FROM lb_device_list where dl_device_type = ? and dl_user_id = ?;", new String[]{deviceBean.getType(), deviceBean.getUserId()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns 1 whenever no exception was thrown, even if no row matched the key.
            return -1;
        } finally {
            db.endTransaction();
        }
        return 1;
    }

    /**
     * 判断当前地址是否存在数据库中
     */
    public synchronized boolean hasDeviceAddress(SQLiteDatabase db, String address) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "device_address",
                    null,
                    "mac_address = ?",
                    new String[]{address},
                    null,
                    null,
                    null
            );
            // Only the mac column is matched; the spp address plays no part in the uniqueness
            // check.
            if (cursor != null
                    && cursor.getCount() > 0
                    && cursor.getColumnCount() > 0) {
                //已存在
                return true;
            }
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return false;
    }

    public synchronized List<DeviceModel> queryDeviceAddresses(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("device_address", null, null, null, null, null, null);
            if (cursor == null)
                return null;
            // Returns null, not an empty list, when the table has no rows, so callers must check
            // for null.
            if (cursor.getColumnCount() <= 0 || cursor.getCount() <= 0)
                return null;
            List<DeviceModel> deviceModels = new ArrayList<>();
            // A fresh cursor sits before the first row, so moveToNext visits each row exactly
            // once.
            while (cursor.moveToNext()) {
                DeviceModel deviceModel = new DeviceModel();
                deviceModel.macAddress = cursor.getString(cursor.getColumnIndex("mac_address"));
                deviceModel.sppMacAddress = cursor.getString(cursor.getColumnIndex("spp_address"));
                deviceModels.add(deviceModel);
            }
            return deviceModels;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }

    /**
     * 是否包含设备对象
     *
     * @return true 是，false 否
     */
    public final boolean hasDevice(SQLiteDatabase db, String deviceId, String userId) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM lb_device_list WHERE dl_device_id = ? AND dl_user_id = ?;", new String[]{deviceId, userId});
            if (cursor == null) return false;
            // The query selects whole rows only to test whether one exists; any matching row makes
            // the result true.
            if (cursor.getColumnCount() == 0 || cursor.getCount() == 0) return false;
            return true;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 根据用户 ID 查询设备列表
     */
    public List<DeviceBean> queryDevicesByUser(SQLiteDatabase db, String userId) {
        List<DeviceBean> devices = null;
        // rawQuery runs before the try, so a SQL error here goes to the caller instead of
        // producing a null result.
        Cursor cursor = db.rawQuery("SELECT * FROM lb_device_list WHERE dl_user_id = ?;", new String[]{userId});
        if (cursor == null) return null;
        try {
            if (cursor.getColumnCount() == 0 || cursor.getCount() == 0) return null;
            devices = new ArrayList<DeviceBean>();
            int idColumnIndex = cursor.getColumnIndex("dl_device_id");
            int nameColumnIndex = cursor.getColumnIndex("dl_device_name");
            int companyColumnIndex = cursor.getColumnIndex("dl_device_company");
            int typeColumnIndex = cursor.getColumnIndex("dl_device_type");
            while (cursor.moveToNext()) {
                DeviceBean device = new DeviceBean();
                // userId is taken from the argument rather than from the row, which gives the same
                // value because the query filters on it.
                device.setUserId(userId);
                device.setMac(cursor.getString(idColumnIndex));
                // The type column is read as an int and turned back into text, so a stored 3 comes
                // back as "3".
                device.setType(String.valueOf(cursor.getInt(typeColumnIndex)));
                device.setName(cursor.getString(nameColumnIndex));
                device.setCompany(cursor.getString(companyColumnIndex));
                devices.add(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return devices;
    }

    /**
     * 查询已保存的光效方案
     */
    public List<LightBean> queryLightProjects(SQLiteDatabase db) {
        List<LightBean> options = null;
        // Every saved light project is read, with no filter and no ordering clause, so rows come
        // back in whatever order SQLite returns them.
        Cursor cursor = db.rawQuery("SELECT * FROM lb_light_project;", null);
        if (cursor == null) return null;
        try {
            if (cursor.getColumnCount() == 0 || cursor.getCount() == 0) return null;
            options = new ArrayList<>();
            int indexColumnIndex = cursor.getColumnIndex("lp_index");
            int nameColumnIndex = cursor.getColumnIndex("lp_name");
            int contentColumnIndex = cursor.getColumnIndex("lp_content");
            while (cursor.moveToNext()) {
                LightBean light = new LightBean();
                light.setIndex(cursor.getString(indexColumnIndex));
                light.setName(cursor.getString(nameColumnIndex));
                light.setContent(cursor.getString(contentColumnIndex));
                options.add(light);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return options;
    }


    /**
     * 根据设备类型和用户 Id 更新设备信息
     *
     * @param db 数据库对象
     * @return 1 表示更新成功，小于 1 表示失败
     */
    public int updateDevice(SQLiteDatabase db, DeviceBean device) {
        db.beginTransaction();
        try {
            log.error("update------" + device);
            ContentValues values = new ContentValues();
            values.put("dl_device_name", device.getName());
            values.put("dl_device_id", device.getMac());
            values.put("dl_device_company", device.getCompany());
            // Rows are matched by type and user id, which lets the mac itself be rewritten; every
            // row of that type for that user receives the same name, mac and company.
            db.update("lb_device_list", values, "dl_device_type = ? AND dl_user_id = ?"
                    , new String[]{device.getType(), device.getUserId()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        // The count of updated rows is discarded, so 1 is returned even when no row matched.
        return 1;
    }


    /**
     * 根据设备号更新 mac 地址
     *
     * @param db 数据库对象
     * @return 更新的行数
     */
    public int updateDeviceMac(SQLiteDatabase db, String mac, String deviceId) {
        ContentValues values = new ContentValues();
        values.put("dl_device_id", mac);
        // There is no user filter and no transaction here: every row holding the old id, for any
        // user, gets the new mac, and the returned count says how many rows changed.
        return db.update("lb_device_list", values, "dl_device_id = ?", new String[]{deviceId});
    }

    /**
     * 根据设备号和用户 Id 更新设备名称
     *
     * @param db 数据库对象
     * @return 1 表示更新成功，小于 1 表示失败
     */
    public int updateDeviceName(SQLiteDatabase db, DeviceBean device) {
        db.beginTransaction();
        try {
            String sql = "UPDATE lb_device_list SET dl_device_name = ?WHERE dl_device_id = ? AND dl_user_id = ?;";
            log.error("update------" + device);
            // Both mac and user id must match; as in updateDevice, 1 is returned even when no row
            // matched.
            db.execSQL(sql, new Object[]{device.getName(), device.getMac(), device.getUserId()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        return 1;
    }
}
