package com.elnetro.ble.data;

/**
 * A report that arrived split: the hex received so far, the payload length it announced and how
 * many hex characters are still to come.
 */
public class PackageData {
    public String recDataHex;
    public int realDataLen;
    public int remainderLen;
}
