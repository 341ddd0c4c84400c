package unnamed;

/**
 * The options of a BLE connection attempt (BleConnectionManager.connectBleDevice). No option is
 * read yet: OtaConfig hands out none, and a connection uses the defaults.
 */
public class BleConnectParam {
}
