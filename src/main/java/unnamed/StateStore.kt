/*
 * Holder of one State that it never reassigns. toBuilder copies the current state into a builder,
 * update applies functions to it in order, and build makes a new store.
 */
package unnamed

class StateStore(builder: StateStoreBuilder) {

    private val state = builder.state
    fun getState(): State = state
    constructor() : this(StateStoreBuilder())

    fun toBuilder(): StateStoreBuilder {
        return StateStoreBuilder(this)
    }

    class StateStoreBuilder() {
        var state: State = State()

        constructor(stateStore: StateStore) : this() {
            state = stateStore.getState()
        }
        fun build(): StateStore {
            return StateStore(this)
        }

        /**
         * Returns this builder so that updates can be chained.
         */
        fun update(update: (State) -> (State)): StateStoreBuilder {
            state = update(this.state)
            return this
        }
    }

}
