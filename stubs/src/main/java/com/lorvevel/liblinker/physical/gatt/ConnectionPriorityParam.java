/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. A connection priority request's value.
 */
package com.lorvevel.liblinker.physical.gatt;

class ConnectionPriorityParam {
    private final int priority;

    ConnectionPriorityParam(int priority) {
        this.priority = priority;
    }

    int getTargetConnectionPriority() { return priority; }
}
