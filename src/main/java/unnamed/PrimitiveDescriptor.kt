/*
 * Describes a primitive-kind value for kotlinx.serialization. It carries only a serial name and a
 * kind and reports zero elements, and every per-element query throws IllegalStateException through
 * one shared helper. Equality and hashing both depend on the name and the kind.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * [SerialDescriptor] for values represented as primitives in the underlying format.
 * It has no elements, so all element accessors throw.
 */
internal class PrimitiveDescriptor(
    override val serialName: String,
    override val kind: PrimitiveSerialKind
) : SerialDescriptor {
    private fun throwNoElements(): Nothing {
        throw IllegalStateException("Primitive descriptor does not have elements")
    }

    override val elementsCount: Int get() = 0
    override fun getElementName(index: Int): String = throwNoElements()
    override fun getElementIndex(name: String): Int = throwNoElements()

    override fun getElementDescriptor(index: Int): SerialDescriptor = throwNoElements()

    override fun isElementOptional(index: Int): Boolean = throwNoElements()

    override fun getElementAnnotations(index: Int): List<Annotation> = throwNoElements()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PrimitiveDescriptor) {
            return false
        }
        return serialName == other.serialName && kind == other.kind

    }

    /**
     * Uses both fields that equals compares, so equal descriptors hash alike; scaling kind's hash
     * by 31 keeps the two parts from simply being added.
     */
    override fun hashCode(): Int {
        return serialName.hashCode() + kind.hashCode() * 31
    }

    /**
     * Omits the kind, so descriptors that differ only in kind print the same text.
     */
    override fun toString(): String = "PrimitiveDescriptor($serialName)"
}
