/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call (MgrFotaData holds one of each and
 * reads none). A single-earbud FOTA run's state.
 */
package com.lorvevel.libfota1562.constant;

public class FotaSingleInfo {
}
