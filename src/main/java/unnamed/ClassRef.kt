package unnamed

/**
 * A reference to a class of type [T].
 */
public interface ClassRef<T : Any> : DeclarationContainer, Classifier {

    /**
     * Nullable, so callers must handle classes that have no name.
     */
    public val simpleName: String?

    public val qualifiedName: String?

    public fun isInstance(value: Any?): Boolean
}
