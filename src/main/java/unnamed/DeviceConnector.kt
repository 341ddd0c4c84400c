/*
 * Supplies an ApiService connection for a device; a Factory creates connectors.
 */
package unnamed

import android.content.Context

interface DeviceConnector {

    interface Factory {
        fun create(device: Device, context: Context, storage: Storage?): DeviceConnector
    }

    fun getConnection(): ApiService
}
