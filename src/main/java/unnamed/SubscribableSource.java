/*
 * Source that an Observer2 of T, or of a supertype of T, can subscribe to.
 */
package unnamed;

public interface SubscribableSource<T> {

    void subscribe(Observer2<? super T> observer);
}
