/*
 * Converts cell and Wi-Fi scan entries into CellRecord objects, hands each batch to the
 * LocationCache singleton, and reads stored signals back from it by key. Cell entries are keyed by
 * packing lac into the high 32 bits and cid into the low 32 bits of a long. Wi-Fi entries keep the
 * key they already carry. The public static methods that touch the cache are synchronized on the
 * class, so saves and lookups made through this class never interleave.
 */
package unnamed;

import com.loc.dz;
import com.loc.ea;
import com.loc.eb;
import com.loc.ec;
import com.loc.ed;

import java.util.ArrayList;
import java.util.List;

public final class CellInfoUtils {
    public static synchronized void saveCellRecords(List<dz> cellRecords) {
        if (cellRecords != null) {
            // A null or empty list returns without calling the cache at all.
            if (!cellRecords.isEmpty()) {
                List<CellRecord> recordList = new ArrayList(cellRecords.size());
                // Only the four listed types are converted. An entry of any other type is dropped
                // silently, so the saved list can be shorter than the input.
                for (dz record : cellRecords) {
                    if (record instanceof eb) {
                        eb s = (eb) record;
                        recordList.add(new CellSignalRecord(s.j, s.k, s.c));
                    } else if (record instanceof ec) {
                        ec s2 = (ec) record;
                        recordList.add(new CellSignalRecord(s2.j, s2.k, s2.c));
                    } else if (record instanceof ed) {
                        ed s3 = (ed) record;
                        recordList.add(new CellSignalRecord(s3.j, s3.k, s3.c));
                    } else if (record instanceof ea) {
                        ea s4 = (ea) record;
                        recordList.add(new CellSignalRecord(s4.k, s4.l, s4.c));
                    }
                }
                LocationCache.getInstance().saveCells(recordList);
            }
        }
    }

    /**
     * Both lookups only delegate to LocationCache; all they add is the class-wide lock.
     */
    public static synchronized short getSignalByKey(long key) {
        return LocationCache.getInstance().getSignalByKey(key);
    }

    public static synchronized short getCellSignal(long key) {
        return LocationCache.getInstance().getSignal(key);
    }

    /**
     * The mask on each int stops sign extension. With lac = 1 and cid = -1, cid becomes 4294967295
     * in the low half instead of filling all 64 bits, which gives 8589934591. Without the mask, a
     * negative cid would overwrite the lac half.
     */
    public static long combineCellKey(int lac, int cid) {
        return (((long) cid) & 4294967295L) | ((((long) lac) & 4294967295L) << 32);
    }

    /**
     * Follows the same null and empty rule as the cell path, and takes each result's key and
     * signal unchanged.
     */
    public static synchronized void saveWifiRecords(List<WifiScanResult> wifiScanResults) {
        if (wifiScanResults != null) {
            if (!wifiScanResults.isEmpty()) {
                List<CellRecord> recordList = new ArrayList(wifiScanResults.size());
                for (WifiScanResult result : wifiScanResults) {
                    recordList.add(new WifiSignalRecord(result.key, result.signal));
                }
                LocationCache.getInstance().saveWifi(recordList);
            }
        }
    }

    public static final class CellSignalRecord implements CellRecord {
        public int cid;
        public int lac;
        public int signal;

        public CellSignalRecord(int lac, int cid, int s) {
            this.lac = lac;
            this.cid = cid;
            this.signal = s;
        }

        @Override
        public final long getKey() {
            // The key is recomputed on each call, so changing the public lac or cid fields changes
            // the key.
            return CellInfoUtils.combineCellKey(this.lac, this.cid);
        }

        @Override
        public final int getSignal() {
            return this.signal;
        }
    }

    public static final class WifiSignalRecord implements CellRecord {
        public long key;
        public int signal;

        public WifiSignalRecord(long key, int s) {
            this.key = key;
            this.signal = s;
        }

        @Override
        public final long getKey() {
            return this.key;
        }

        @Override
        public final int getSignal() {
            return this.signal;
        }
    }
}
