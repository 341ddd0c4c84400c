package androidx.lifecycle

/**
 * The app's MutableLiveData whose lambda observers see only non-null values: a null set or posted
 * value is kept but not handed on.
 */
open class SafeLiveData<T> : MutableLiveData<T>() {

    fun observe(owner: LifecycleOwner, onChanged: (T & Any) -> Unit) {
        super.observe(owner) { value -> if (value != null) onChanged(value) }
    }
}
