/*
 * Reactive operator that emits only the element at a zero-based position of the source sequence,
 * then completes and disposes the source. subscribeActual wraps each downstream observer in its
 * own inner observer, which keeps a private counter and done flag. If the source completes before
 * that position is reached, the inner observer emits the default value when there is one. With a
 * null default and the throw flag set it signals NoSuchElementException instead, and otherwise it
 * just completes.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.NoSuchElementException;

public final class ElementAtOrDefaultObservable<T> extends AbstractObservableOperator<T, T> {
   public final long index;
   public final T defaultValue;
   public final boolean throwIfEmpty;

   public ElementAtOrDefaultObservable(SubscribableSource<T> source, long index, T defaultValue, boolean throwIndexOutOfBounds) {
      super(source);
      this.index = index;
      this.defaultValue = defaultValue;
      this.throwIfEmpty = throwIndexOutOfBounds;
   }

   @Override
   public void subscribeActual(Observer2<? super T> observer) {
      this.source.subscribe(new ElementAtOrDefaultObservable.ElementAtOrDefaultObserver<>(observer, this.index, this.defaultValue, this.throwIfEmpty));
   }

   public static final class ElementAtOrDefaultObserver<T> implements Observer2<T>, Disposable {
      public Disposable upstream;
      public long count;
      public boolean done;
      public final Observer2<? super T> downstream;
      public final long index;
      public final T defaultValue;
      public final boolean throwIfEmpty;

      public ElementAtOrDefaultObserver(Observer2<? super T> actual, long index, T defaultValue, boolean throwIndexOutOfBounds) {
         this.downstream = actual;
         this.index = index;
         this.defaultValue = defaultValue;
         this.throwIfEmpty = throwIndexOutOfBounds;
      }

      @Override
      public void dispose() {
         this.upstream.dispose();
      }

      @Override
      public boolean isDisposed() {
         return this.upstream.isDisposed();
      }

      @Override
      public void onComplete() {
         if(!this.done) {
            this.done = true;
            T v = this.defaultValue;
            // A null default with the flag off gives plain completion with no item; e.g. index 5
            // on a three-item source with default 0 emits 0 and then completes.
            if(v == null && this.throwIfEmpty) {
               this.downstream.onError(new NoSuchElementException());
            } else {
               if(v != null) {
                  this.downstream.onNext(v);
               }

               this.downstream.onComplete();
            }
         }

      }

      @Override
      public void onError(Throwable t) {
         // Once done is set, a late error goes to the global RxPlugins hook, so downstream sees at
         // most one terminal event.
         if(this.done) {
            RxPlugins.onError(t);
         } else {
            this.done = true;
            this.downstream.onError(t);
         }

      }

      @Override
      public void onNext(T t) {
         if(!this.done) {
            long c = this.count;
            // count starts at 0, so index 2 matches the third item, and items 0 and 1 only raise
            // count.
            if(c == this.index) {
               this.done = true;
               // Upstream is disposed before emitting so no further items are produced, and done
               // also ignores any that still arrive.
               this.upstream.dispose();
               this.downstream.onNext(t);
               this.downstream.onComplete();
            } else {
               this.count = c + 1L;
            }
         }

      }

      @Override
      public void onSubscribe(Disposable d) {
         // validate rejects a second subscription. This observer, not d, goes downstream, so
         // downstream dispose reaches upstream through it.
         if(DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            this.downstream.onSubscribe(this);
         }

      }
   }
}
