/*
 * Keeps one process-wide list of chat-room servers and tracks which host is selected. A fetched
 * list arrives through cacheServerList, or generateDefaultData builds a fixed three-entry fallback
 * list. Either one replaces the list contents and clears the cached host. getCurrServerHostUrl
 * lazily caches the host of the first selected entry, and updateSelectedState moves the selection.
 * shouldFetch combines a 24-hour rate limiter with a flag that forces a refetch while the fallback
 * list is in use, and clearData resets all of this state.
 */
package com.melvivan.module.team;

import android.text.TextUtils;

import com.melvivan.api.retrofit.model.ChatRoomServerData;
import com.melvivan.utils.LogUtils;
import com.melvivan.utils.RateLimiter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatRoomServerManager {
    private static final String RATE_KEY = "ChatRoomServerManager";
    private List<ChatRoomServerData> mChatRoomServerDataList;
    /**
     * Limits refetching of the server list to a 24-hour window. Every call in this class uses the
     * same RATE_KEY.
     */
    private RateLimiter<String> mRateLimiter = new RateLimiter<>(24, TimeUnit.HOURS);
    /**
     * True only while the list holds the generated fallback entries. While it is true, shouldFetch
     * returns true without asking the limiter.
     */
    private boolean userDefaultData;
    /**
     * Cached selected host. A null or empty value means getCurrServerHostUrl must look it up again
     * from the list.
     */
    private String currHostUrl;

    private ChatRoomServerManager() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to get().
     */
    private static final class Holder {
        static final ChatRoomServerManager INSTANCE = new ChatRoomServerManager();
    }

    public static ChatRoomServerManager get() {
        return Holder.INSTANCE;
    }

    public void cacheServerList(List<ChatRoomServerData> dataList) {
        // A null or empty list is ignored, which leaves the current list, selection and flags
        // untouched.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        userDefaultData = false;
        currHostUrl = null;
        initDataList();
        // The limiter's result is discarded here. The call is made with the same key that
        // shouldFetch checks later.
        mRateLimiter.shouldFetch(RATE_KEY);
        this.mChatRoomServerDataList.addAll(dataList);
        // Re-derives currHostUrl from the first incoming entry that is marked selected. If no
        // entry is selected, currHostUrl stays null.
        getCurrServerHostUrl();
    }

    private void initDataList() {
        if (mChatRoomServerDataList == null) {
            mChatRoomServerDataList = new ArrayList<>();
        } else {
            mChatRoomServerDataList.clear();
        }
    }

    public String getCurrServerHostUrl() {
        // The list is scanned only when nothing is cached, so a host set by updateSelectedState is
        // returned as it is. With entries [A unselected, B selected, C selected] the result is B,
        // the first selected one.
        if (TextUtils.isEmpty(currHostUrl) && mChatRoomServerDataList != null && mChatRoomServerDataList.size() > 0) {
            for (ChatRoomServerData data : mChatRoomServerDataList) {
                if (data.isSelected()) {
                    currHostUrl = data.getHost();
                    break;
                }
            }
        }
        return currHostUrl;
    }

    public List<ChatRoomServerData> generateDefaultData() {
        initDataList();
        // All fallback entries are unselected, so getCurrServerHostUrl returns null until
        // updateSelectedState picks one.
        currHostUrl = null;
        userDefaultData = true;
        // The debug flag picks a test or production host for each of the three regions. The array
        // order decides which name each index receives in the switch below.
        String[] urls = new String[]{
                LogUtils.isDebug ?
                        "https://api-de-test.rideapp.example" :
                        "https://api-de.rideapp.example",
                LogUtils.isDebug ?
                        "https://api-usa-test.rideapp.example" :
                        "https://api-usa.rideapp.example"
                ,
                LogUtils.isDebug ?
                        "https://api-hk-test.rideapp.example" :
                        "https://api-hk.rideapp.example"};
        for (int i = 0; i < urls.length; i++) {
            ChatRoomServerData data = new ChatRoomServerData();
            data.setHost(urls[i]);
            data.setSelected(false);
            // Cases 0 to 2 match the three URLs in order.
            switch (i) {
                case 0:
                    ChatRoomServerData.ServerName euName = new ChatRoomServerData.ServerName();
                    euName.setCn("欧洲区");
                    euName.setEn("EU");
                    data.setName(euName);
                    break;
                case 1:
                    ChatRoomServerData.ServerName amName = new ChatRoomServerData.ServerName();
                    amName.setCn("美洲区");
                    amName.setEn("AM");
                    data.setName(amName);
                    break;
                case 2:
                    ChatRoomServerData.ServerName apacName = new ChatRoomServerData.ServerName();
                    apacName.setCn("亚太区");
                    apacName.setEn("APAC");
                    data.setName(apacName);
                    break;
            }
            mChatRoomServerDataList.add(data);
        }
        return mChatRoomServerDataList;
    }

    public List<ChatRoomServerData> getServerList() {
        // Returns the internal list itself, not a copy, so a caller that changes it changes this
        // manager's state. The result is null before any data is loaded and after clearData.
        return mChatRoomServerDataList;
    }

    public void updateSelectedState(String host) {
        if (mChatRoomServerDataList != null && mChatRoomServerDataList.size() > 0) {
            for (ChatRoomServerData data : mChatRoomServerDataList) {
                // Every entry's selected flag is set from this comparison. Example: hosts [A, B,
                // C] with host "B" leaves only B selected and sets currHostUrl to "B". If nothing
                // matches, every entry becomes unselected and currHostUrl keeps its earlier value.
                if (data.getHost().equals(host)) {
                    currHostUrl = data.getHost();
                    data.setSelected(true);
                } else {
                    data.setSelected(false);
                }
            }
        }
    }

    public boolean isServerListEmpty() {
        return mChatRoomServerDataList == null || mChatRoomServerDataList.size() == 0;
    }

    public void clearData() {
        userDefaultData = false;
        currHostUrl = null;
        // Dropping the list makes isServerListEmpty return true. The limiter is also reset for
        // RATE_KEY, which affects the next shouldFetch.
        mChatRoomServerDataList = null;
        mRateLimiter.reset(RATE_KEY);
    }

    public boolean shouldFetch() {
        // Fallback data always reports that a fetch is needed, so callers keep requesting the real
        // list.
        if (userDefaultData) {
            return true;
        }
        return mRateLimiter.shouldFetch(RATE_KEY);
    }
}
