/*
 * Keeps one CDN handler per chat room id in a process-wide singleton and gathers CDN usage
 * statistics from all of them. Each handler reports polling on or off, every request, and each
 * per-server result through callbacks defined here. The manager counts polling handlers and runs a
 * single-thread scheduler while that count is positive. Every cdnRequestDataInterval milliseconds
 * the scheduler bundles the per-server statistics and the request count into a CdnRequestData,
 * resets them, and hands it to CdnRequestSender. Removing the last handler also stops the
 * scheduler.
 */
package com.netease.nimlib.v2.chatroom.cdn;

import android.text.TextUtils;

import com.netease.nimlib.ClientConfig;
import com.netease.nimlib.chatroom.CdnRequestSender;
import com.netease.nimlib.chatroom.model.CdnStatistics;
import com.netease.nimlib.log.core.base.CoreLog;
import com.netease.nimlib.push.packet.property.ChatRoomInfoProperty;
import com.netease.nimlib.sdk.chatroom.model.CdnRequestData;
import com.netease.nimlib.v2.chatroom.V2ChatRoomLoginInfo;
import com.netease.nimlib.v2.chatroom.info.ChatRoomInfoHolder;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CdnHandlerManager {
    private final static CdnHandlerManager instance = new CdnHandlerManager();

    /**
     * 注册的handler
     */
    private final ConcurrentHashMap<Integer, CdnHandler> handlers = new ConcurrentHashMap<>();

    private ScheduledExecutorService executor; // 调度线程

    /**
     * cdn使用统计数据
     */
    private final ConcurrentHashMap<String, CdnStatistics> cdnDataMap = new ConcurrentHashMap<>();

    /**
     * 轮询中的handler的数量
     */
    private final AtomicInteger pollingAmount = new AtomicInteger(0);

    /**
     * 请求计数
     */
    private final AtomicInteger requestCount = new AtomicInteger(0);

    private CdnHandlerManager() {
    }

    public static CdnHandlerManager getInstance() {
        return instance;
    }

    /**
     * Room id 0 means no room and is ignored. The removed handler is destroyed, and once no
     * handlers remain the scheduler is shut down.
     */
    public synchronized void removeHandler(int chatRoomId) {
        if (chatRoomId == 0) {
            return;
        }
        final CdnHandler handler = handlers.remove(chatRoomId);
        if (handler != null) {
            handler.destroy();
        }
        if (handlers.isEmpty()) {
            stopScheduler();
        }
    }

    /**
     * Thread factory that names the scheduler's single worker thread.
     */
    private static Thread newThread(Runnable r) {
        Thread sThread = new Thread(r);
        sThread.setName("V2CdnHandlerManager_ScheduledThreadPool");
        return sThread;
    }

    /**
     * Returns null if either argument is null. Otherwise an existing handler for the room gets the
     * new info through updateInfo, or a new handler is created and registered under
     * data.getRoomId(), all under the manager lock.
     */
    public CdnHandler getOrCreateHandler(final V2ChatRoomLoginInfo data, final ChatRoomInfoProperty chatRoomInfo) {
        synchronized (this) {
            if (data == null || chatRoomInfo == null) {
                CoreLog.d("V2CdnHandlerManager", "cancel create or update");
                return null;
            }

            CoreLog.d("V2CdnHandlerManager", "to create or update, chatroomLoginInfo =" + data.getLoginInfo() + ", infoProperty=" + chatRoomInfo);

            CdnHandler handler = handlers.get(data.getRoomId());
            ChatRoomInfoHolder chatRoomInfoHolder = ChatRoomInfoHolder.create(chatRoomInfo);

            if (handler == null) {
                handler = new CdnHandler(data, chatRoomInfoHolder) {
                    @Override
                    public void onPollingChanged(boolean enable) {
                        // Locks the manager so the counter change and the start or stop decision
                        // happen as one step. Example: two handlers enable polling, giving 1 then
                        // 2, and the scheduler starts once; both disable, giving 1 then 0, and at
                        // 0 it stops. A negative count is logged and stops the scheduler.
                        synchronized (CdnHandlerManager.this) {
                            int amount;
                            if (enable) {
                                amount = pollingAmount.incrementAndGet();
                            } else {
                                amount = pollingAmount.decrementAndGet();
                            }
                            if (amount == 0) {
                                stopScheduler();
                                pollingAmount.set(0);
                            } else if (amount > 0) {
                                startScheduler();
                            } else {
                                CoreLog.e("V2CdnHandlerManager", "polling amount less than 0, pollingAmount=" + amount);
                                stopScheduler();
                            }
                        }
                    }

                    @Override
                    public synchronized void onRequest() {
                        requestCount.incrementAndGet();
                    }

                    @Override
                    public synchronized void onCdnRequestResult(String serverTag, boolean success, int delay) {
                        if (TextUtils.isEmpty(serverTag)) {
                            return;
                        }


                        // The handler's own synchronized modifier only excludes calls on the same
                        // handler, so the map is locked as well; flushCdnData takes this lock too,
                        // so no result is recorded between its snapshot and its clear.
                        synchronized (cdnDataMap) {
                            CdnStatistics cdnStatistics = cdnDataMap.get(serverTag);
                            if (cdnStatistics == null) {
                                cdnStatistics = new CdnStatistics();
                                cdnDataMap.put(serverTag, cdnStatistics);
                            }

                            cdnStatistics.record(success, delay);
                        }
                    }
                };

                handlers.put(data.getRoomId(), handler);
            } else {
                handler.updateInfo(chatRoomInfoHolder);
            }

            return handler;
        }
    }

    /**
     * Room id 0 returns null without a lookup.
     */
    public CdnHandler getHandler(int chatRoomId) {
        synchronized (this) {
            if (chatRoomId == 0) {
                return null;
            } else {
                return handlers.get(chatRoomId);
            }
        }
    }

    /**
     * 启动调度器
     */
    public void startScheduler() {
        // A new executor is made only when none exists or the last one was shut down, so repeated
        // calls while running never add a second task. The first flush runs one interval after
        // start, then once per interval.
        if (executor == null || executor.isShutdown()) {
            int delay = ClientConfig.getOptions().cdnRequestDataInterval;
            executor = Executors.newScheduledThreadPool(1, CdnHandlerManager::newThread);
            // 定时请求
            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    flushCdnData();
                }
            }, delay, delay, TimeUnit.MILLISECONDS);

        }
    }


    /**
     * 关闭调度器
     */
    public void stopScheduler() {
        // Shutdown lets a flush already running finish, but the periodic task does not run again.
        if (executor != null && !executor.isShutdown()) {
            try {
                executor.shutdown();
            } catch (Throwable ignore) {
            }
        }
    }

    private void flushCdnData() {
        final CdnRequestData cdnRequestData;
        synchronized (cdnDataMap) {
            // getAndSet reads and zeroes the request count in one atomic step, so a request
            // counted during the flush goes into the next batch.
            cdnRequestData = new CdnRequestData(cdnDataMap, requestCount.getAndSet(0));
            cdnDataMap.clear();
        }
        // Sending happens outside the map lock, so handlers reporting results are not held up by
        // the send.
        CdnRequestSender.send(cdnRequestData);
    }

}
