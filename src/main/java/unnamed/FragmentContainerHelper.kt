/*
 * Supplies the fragment container view id and an activity's support FragmentManager, so callers
 * can place fragments without naming either directly.
 */
package unnamed

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import zendesk.messaging.R

/**
 * Provides the FragmentManager and Fragment Container Id.
 */
internal class FragmentContainerHelper {
    @IdRes
    fun getFragmentContainerId(): Int {
        return R.id.zma_fragment_container
    }

    fun getFragmentManager(activity: AppCompatActivity): FragmentManager {
        return activity.supportFragmentManager
    }
}
