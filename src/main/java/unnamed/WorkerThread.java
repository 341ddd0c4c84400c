/*
 * Background loop that drives a BodyGattClient's command exchange through its static accessors
 * until the client is no longer active. While the client is busy, each pass waits up to about 500
 * ms for it to go idle and counts a retry. On the sixth retry the loop either resets the
 * connection state, or moves the sequence on and passes the last response to its handlers. While
 * the client is idle, the thread polls every 10 ms for up to about 10 s before it checks again
 * that the client is still active.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Arrays;

public final class WorkerThread extends Thread {
    public BodyGattClient controller;

    public WorkerThread(BodyGattClient controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        loop:
        while (BodyGattClient.isActive(this.controller)) {
            if (BodyGattClient.isBusy(this.controller)) {
                int retryCount = BodyGattClient.getRetryCount(this.controller);
                // At six retries, sequence 3 clears the connecting state and the queue, zeroes the
                // sequence and the retry count, and resumes sending.
                if (retryCount == 6) {
                    int position = BodyGattClient.getSequence(this.controller);
                    if (position == 3) {
                        BodyGattClient.clearConnecting(this.controller, false);
                        BodyGattClient.getCommandQueue(this.controller).clear();
                        BodyGattClient.setSequence(this.controller, 0);
                        BodyGattClient.resetRetryCount(this.controller, 0);
                        BodyGattClient.resumeSending(this.controller);
                        continue;
                    }
                    // Arrays.toString compares data contents rather than array identity; a
                    // matching reply advances the sequence, and anything else restarts it at 1.
                    if (BodyGattClient.getPendingCommand(this.controller) != null && BodyGattClient.getLastResponse(this.controller) != null && BodyGattClient.getPendingCommand(this.controller).type == BodyGattClient.getLastResponse(this.controller).type && Arrays.toString(BodyGattClient.getPendingCommand(this.controller).data).equals(Arrays.toString(BodyGattClient.getLastResponse(this.controller).data))) {
                        BodyGattClient.nextSequence(this.controller);
                    } else {
                        BodyGattClient.setSequence(this.controller, 1);
                    }

                    if (BodyGattClient.getLastResponse(this.controller) != null) {
                        BodyGattClient.handleResponse(this.controller, BodyGattClient.getLastResponse(this.controller));
                        BodyGattClient.notifyResponse(this.controller, BodyGattClient.getLastResponse(this.controller));
                    }

                    BodyGattClient.resetRetryCount(this.controller, 0);
                    continue;
                } else {
                    int waitCount = 0;

                    while (BodyGattClient.isBusy(this.controller)) {
                        SystemClock.sleep(10L);
                        ++waitCount;
                        // 50 sleeps of 10 ms cap the wait near 500 ms, and the retry is counted
                        // whether or not the client went idle.
                        if (waitCount == 50) {
                            break;
                        }
                    }

                    BodyGattClient.incrementRetryCount(this.controller);
                    continue;
                }
            }

            int time = 0;

            while (!BodyGattClient.isBusy(this.controller)) {
                SystemClock.sleep(10L);
                ++time;
                // After 1000 idle polls, about 10 s, control goes back to the outer isActive
                // check.
                if (time == 1000) {
                    continue loop;
                }
            }
        }

    }
}
