/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. Priority of data queued for sending.
 */
package com.lorvevel.liblinker.constant;

public enum TxSchedulePriority {
    High,
    Low
}
