package unnamed

object EntryRegistry {
    /**
     * mutableSetOf keeps insertion order, which refresh relies on.
     */
    val registry = mutableSetOf<RegistryEntry>()

    fun hasEntries(): Boolean = registry.isNotEmpty()

    fun containsName(name: String): Boolean {
        // Only Named entries are compared; other kinds never match.
        return registry.filterIsInstance<RegistryEntry.Named>().any { it.name == name }
    }

    fun unregister(entry: RegistryEntry) {
        registry -= entry
    }

    // Re-adding moves the entry to the end of the insertion order
    fun refresh(entry: RegistryEntry) {
        registry -= entry
        registry += entry
    }

    fun clear() = registry.clear()
}
