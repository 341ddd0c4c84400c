/*
 * Gson factory that wraps the next adapter for every type. Writing passes straight through, while
 * reading a Map type returns a read-only view, or the shared empty map when the read yields null.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class UnmodifiableMapAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapper gets the next adapter instead of
        // itself.
        final TypeAdapter delegateAdapter = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter jsonWriter, T t) throws IOException {
                delegateAdapter.write(jsonWriter, t);
            }

            @Override
            public T read(JsonReader jsonReader) throws IOException {
                T t = (T) delegateAdapter.read(jsonReader);
                // Matches on the raw type, so HashMap or any other Map subtype is wrapped too.
                // Values of other types are returned as read.
                if (!Map.class.isAssignableFrom(type.getRawType())) {
                    return t;
                }
                // maps are exposed read-only; a missing map becomes an empty one
                if (t == null) {
                    return (T) Collections.EMPTY_MAP;
                }
                return (T) Collections.unmodifiableMap((Map) t);
            }
        };
    }
}
