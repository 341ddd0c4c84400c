/*
 * Cache key wrapping one object. Equality and hash come from the object. The disk cache key is the
 * bytes of its toString in CHARSET.
 */
package unnamed;

import java.security.MessageDigest;

public final class ObjectKey
        implements CacheKey {
    public final Object object;

    public ObjectKey(Object obj) {
        object = Preconditions2.requireNonNull(obj);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messagedigest) {
        messagedigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            ObjectKey objectkey = (ObjectKey) obj;
            return object.equals(objectkey.object);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("ObjectKey{object=").append(object).append('}').toString();
    }
}
