/*
 * Source of header name-value maps, with two shared instances: the deprecated EMPTY_HEADERS
 * returns an empty map, and DEFAULT_HEADERS comes from a HeaderSet builder with nothing added.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public interface HeaderProvider {
    @Deprecated
    public static final HeaderProvider EMPTY_HEADERS = new HeaderProvider() {
        @Override // unnamed.HeaderProvider
        public Map<String, String> getHeaders() {
            // Collections.EMPTY_MAP is immutable, so callers cannot add headers to this result.
            return Collections.EMPTY_MAP;
        }
    };
    public static final HeaderProvider DEFAULT_HEADERS = new HeaderSet.Builder().build();

    Map<String, String> getHeaders();
}
