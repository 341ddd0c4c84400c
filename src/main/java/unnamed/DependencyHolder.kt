/*
 * Bundles the injected tc6 and qn0 so both arrive through one injected constructor.
 */
package unnamed

import javax.inject.Inject

internal class DependencyHolder @Inject constructor(
    val provider: tc6,
    val config: qn0
) {
    companion object
}
