/*
 * Keeps a record of version, timestamp and last access for each key of type T, and saves it to an
 * encrypted file in the app's files directory. The constructor loads any existing lines. touch and
 * replaceAll go through updateEntry, which marks the map dirty on a new key or a version change
 * and reports to onEntryUpdated. After start(), periodicSave reposts itself every 60 s on the
 * handler; when the map is dirty it trims entries by age and count, then rewrites the file.
 * Subclasses supply keys, versions, timestamps and both limits.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FileBackedCache<T> {
    public String cacheName;
    /**
     * True when the map differs from the file; periodicSave writes only while this is set.
     */
    public boolean dirty;
    public Handler handler;
    public File file;
    public String key;
    public boolean started = false;
    public Map<String, CacheEntry> entries = new ConcurrentHashMap();
    public Runnable periodicSave = new Runnable() {

        @Override
        public final void run() {
            if (FileBackedCache.this.started) {
                if (FileBackedCache.this.dirty) {
                    FileBackedCache.this.trimAndFlush();
                    FileBackedCache.this.dirty = false;
                }
                if (FileBackedCache.this.handler != null) {
                    // Reschedules itself 60000 ms later, so saves continue for as long as started
                    // stays true.
                    FileBackedCache.this.handler.postDelayed(FileBackedCache.this.periodicSave, 60000);
                }
            }
        }
    };

    public abstract String getKey(T t);

    public abstract long getMaxAge();

    public abstract long getMaxCount();

    public abstract long getTimestamp(T t);

    public abstract int getVersion(T t);

    public abstract void onEntryUpdated(T t, long j);

    /**
     * With a null context nothing is set up: file, key and handler stay null and nothing is
     * loaded.
     */
    public FileBackedCache(Context context, String str, Handler handler2) {
        if (context != null) {
            this.key = StringUtil.getCipherKey(context);
            this.handler = handler2;
            if (TextUtils.isEmpty(str)) {
                str = "unknow";
            }
            this.cacheName = str;
            String path = context.getFilesDir().getPath();
            try {
                this.file = new File(path, this.cacheName);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            loadFromFile();
        }
    }

    public final void start() {
        // The started guard keeps repeated start() calls from stacking saves; removeCallbacks
        // drops any run already pending.
        if (!this.started && this.handler != null) {
            this.handler.removeCallbacks(this.periodicSave);
            this.handler.postDelayed(this.periodicSave, 60000);
        }
        this.started = true;
    }

    public final void touch(T t) {
        updateEntry(t, StringUtil.currentTimeMillis());
    }

    public final void replaceAll(List<T> list) {
        long now = StringUtil.currentTimeMillis();
        for (T t : list) {
            updateEntry(t, now);
        }
        // updateEntry has already added every key in the list, so this check fails only when the
        // list repeats keys.
        if (this.entries.size() >= list.size()) {
            this.dirty = true;
        }
        // Past 16384 entries, or when no count limit is set, the map is rebuilt from the list
        // alone, and every lastAccess is set to now.
        if (this.entries.size() > 16384 || getMaxCount() <= 0) {
            this.entries.clear();
            for (T t2 : list) {
                this.entries.put(getKey(t2), new CacheEntry(getVersion(t2), getTimestamp(t2), now));
            }
        }
    }

    public final void stop(boolean z) {
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacks(this.periodicSave);
        }
        if (!z) {
            // Runs one final save while started is still true; the run it reposts does nothing,
            // because started is cleared just after.
            this.periodicSave.run();
        }
        this.started = false;
    }

    public final void updateEntry(T t, long j) {
        // Null items and items with a negative timestamp are ignored.
        if (t != null && getTimestamp(t) >= 0) {
            String key2 = getKey(t);
            CacheEntry cacheEntry = this.entries.get(key2);
            if (cacheEntry == null) {
                onEntryUpdated(t, j);
                this.entries.put(key2, new CacheEntry(getVersion(t), getTimestamp(t), j));
                this.dirty = true;
                return;
            }
            // An existing key always has its lastAccess refreshed, but that alone does not set
            // dirty.
            cacheEntry.lastAccess = j;
            if (cacheEntry.version != getVersion(t)) {
                onEntryUpdated(t, j);
                cacheEntry.version = getVersion(t);
                cacheEntry.timestamp = getTimestamp(t);
                this.dirty = true;
                return;
            }
            // When the version is unchanged, the callback gets the stored timestamp rather than
            // the access time j.
            onEntryUpdated(t, cacheEntry.timestamp);
        }
    }

    public static final class CacheEntry {
        public long lastAccess;
        public long timestamp;
        public int version;

        public CacheEntry(int i, long j, long j2) {
            this.version = i;
            this.timestamp = j;
            this.lastAccess = j2;
        }
    }

    public final void loadFromFile() {
        try {
            for (String str : StringUtil.readLines(this.file)) {
                try {
                    // Each line is decoded, decrypted with the cipher key and split into
                    // key,version,timestamp[,lastAccess]. A line with only three fields takes the
                    // current time as its lastAccess.
                    String[] split = new String(CipherUtil.decrypt(ByteCodec.decode(str), this.key), "UTF-8").split(",");
                    this.entries.put(split[0], new CacheEntry(Integer.parseInt(split[1]), Long.parseLong(split[2]), split.length >= 4 ? Long.parseLong(split[3]) : StringUtil.currentTimeMillis()));
                } catch (Throwable th) {
                    // A bad line deletes the file. Entries already read stay in the map, and the
                    // remaining lines are still tried.
                    if (this.file.exists()) {
                        this.file.delete();
                    }
                    th.printStackTrace();
                }
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }

    public final long ageInSeconds(T t) {
        // Truncated to whole seconds: a timestamp 2500 ms old gives 2.
        return (StringUtil.currentTimeMillis() - getTimestamp(t)) / 1000;
    }

    public static int compareLong(long j, long j2) {
        if (j < j2) {
            return -1;
        }
        return j == j2 ? 0 : 1;
    }

    public final void trimAndFlush() {
        if (getMaxCount() > 0) {
            this.entries.size();
            if (getMaxAge() > 0) {
                long now = StringUtil.currentTimeMillis();
                Iterator<Map.Entry<String, CacheEntry>> it = this.entries.entrySet().iterator();
                while (it.hasNext()) {
                    // Removes entries whose last access is older than getMaxAge(), measured in the
                    // same clock units as the timestamps.
                    if (now - this.entries.get(it.next().getKey()).lastAccess > getMaxAge()) {
                        it.remove();
                    }
                }
            }
            if (this.entries.size() > getMaxCount()) {
                ArrayList arrayList = new ArrayList(this.entries.keySet());
                // most recently accessed first
                Collections.sort(arrayList, new Comparator<String>() {

                    @Override
                    public final int compare(String str, String str2) {
                        return FileBackedCache.compareLong(((CacheEntry) FileBackedCache.this.entries.get(str2)).lastAccess, ((CacheEntry) FileBackedCache.this.entries.get(str)).lastAccess);
                    }
                });
                // Keeps the first getMaxCount() keys: with a limit of 100 and 130 keys, the 30
                // least recently accessed are removed.
                for (int i = (int) getMaxCount(); i < arrayList.size(); i++) {
                    this.entries.remove(arrayList.get(i));
                }
            }
        }
        // one encrypted line per entry: key,version,timestamp,lastAccess
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, CacheEntry> entry : this.entries.entrySet()) {
            String str = entry.getKey() + "," + entry.getValue().version + "," + entry.getValue().timestamp + "," + entry.getValue().lastAccess;
            try {
                sb.append(ByteCodec.encode(CipherUtil.encrypt(str.getBytes("UTF-8"), this.key)) + "\n");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String sb2 = sb.toString();
        // An empty map writes nothing, so the file keeps its previous contents.
        if (!TextUtils.isEmpty(sb2)) {
            StringUtil.writeText(this.file, sb2);
        }
    }
}
