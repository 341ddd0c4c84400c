/*
 * Keeps rolling buffers of the most recent positive heart-rate ("hr") and "br" readings. All
 * methods synchronize on the instance. The getters return snapshot copies, and clearData drops
 * both buffers so the getters return null until cache is called again.
 */
package com.melvivan.engine.device;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DeviceDataCache {
    private LinkedList<Integer> hrData;
    private LinkedList<Integer> brData;

    /**
     * Each value is stored only when it is greater than zero, so a call such as cache(0, 18) adds
     * only to the br buffer.
     */
    public synchronized void cache(int hr, int br) {
        if (hr > 0) {
            if (hrData == null) hrData = new LinkedList<>();
            // Trimming happens only when the size is over 50 before the add: at 51 entries the
            // oldest is removed and the new one is added, so each buffer holds at most 51 values.
            if (hrData.size() > 50) {
                hrData.pollFirst();
            }
            hrData.addLast(hr);
        }

        if (br > 0) {
            if (brData == null) brData = new LinkedList<>();
            if (brData.size() > 50) {
                brData.pollFirst();
            }
            brData.addLast(br);
        }
    }

    /**
     * Returns null if no br value has been cached since creation or since clearData, otherwise a
     * new list in arrival order that later caching does not change.
     */
    public synchronized List<Integer> getBrData() {
        List<Integer> values = null;
        if (brData != null) {
            values = new ArrayList<>(brData.size());
            for (int i = 0, size = brData.size(); i < size; i++) {
                Integer value = brData.get(i);
                values.add(value);
            }
        }

        return values;
    }

    public synchronized List<Integer> getHrData() {
        List<Integer> values = null;
        if (hrData != null) {
            values = new ArrayList<>(hrData.size());
            for (int i = 0, size = hrData.size(); i < size; i++) {
                Integer value = hrData.get(i);
                values.add(value);
            }
        }

        return values;
    }

    /**
     * Both buffers are set back to null rather than only emptied, so the getters return null
     * afterwards instead of an empty list.
     */
    public synchronized void clearData() {
        if (hrData != null) {
            hrData.clear();
            hrData = null;
        }

        if (brData != null) {
            brData.clear();
            brData = null;
        }
    }
}
