/*
 * Combines the serial name, the type-parameter descriptors, and the element names and kinds into
 * one hash, multiplying by 31 at each step so that order matters.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.elementDescriptors

internal object SerialDescriptorHash {
    fun computeHash(
        descriptor: SerialDescriptor,
        typeParameterDescriptors: Array<SerialDescriptor>
    ): Int {
        var h = descriptor.serialName.hashCode() * 31 + typeParameterDescriptors.contentHashCode()
        // With no elements, both folds return 1, so each of the last two steps is h * 31 + 1.
        h = h * 31 + descriptor.elementDescriptors.fold(initial = 1) { hash, descriptor -> hash * 31 + (descriptor.serialName?.hashCode() ?: 0) }
        h = h * 31 + descriptor.elementDescriptors.fold(initial = 1) { hash, descriptor -> hash * 31 + (descriptor.kind?.hashCode() ?: 0)}
        return h
    }
}
