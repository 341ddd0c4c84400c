/*
 * A source whose subscribe pushes values into the given emitter and may throw any exception.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface EmitterSource<T> {
    void subscribe(@NonNull SourceEmitter<T> emitter) throws Exception;
}
