/*
 * Decoding collects elements into an ArrayList builder, reserving room through checkCapacity, and
 * converts it to a typed array with the stored element class only at the end in toResult. Encoding
 * reads the array through its iterator and size.
 */
package unnamed

/**
 * An internal serialization implementation object for arrays.
 */
internal class ArraySerializer<ElementKlass, Element: ElementKlass>(
    private val elementClass: ClassRef<ElementKlass>,
    eSerializer: ValueSerializer<Element>
) : ElementCollectionSerializer<Element, Array<Element>, ArrayList<Element>>(eSerializer) {
    override val descriptor: kotlinx.serialization.descriptors.a = ArrayDescriptor(eSerializer.descriptor)

    /**
     * A generic Array<Element> cannot be created from an erased type parameter, so the element
     * class is passed along with the builder.
     */
    override fun toResult(builder: ArrayList<Element>): Array<Element> = PlatformArrays.toNativeArray(builder, elementClass)

    override fun newBuilder() = arrayListOf<Element>()

    override fun builderSize(builder: ArrayList<Element>): Int = builder.size

    override fun toBuilder(collection: Array<Element>): ArrayList<Element> = ArrayList(
        collection.asList())

    override fun checkCapacity(builder: ArrayList<Element>, size: Int) = builder.ensureCapacity(size)

    override fun collectionIterator(collection: Array<Element>): Iterator<Element> = collection.iterator()

    override fun collectionSize(collection: Array<Element>): Int = collection.size

    /**
     * add(index, ...) shifts later elements right, and ArrayList throws if index is outside
     * 0..size.
     */
    override fun insertElement(builder: ArrayList<Element>, index: Int, element: Element) {
        builder.add(index, element)
    }
}
