package androidx.collection;

import java.util.AbstractMap;
import java.util.Set;

/** Stand-in for androidx.collection.ArrayMap (androidx is not served here): a Map kept in the framework's ArrayMap (which is final, so it is wrapped). */
public class ArrayMap<K, V> extends AbstractMap<K, V> {
    private final android.util.ArrayMap<K, V> mMap = new android.util.ArrayMap<>();

    /**
     * put throws here, unlike androidx ArrayMap.
     */
    @Override
    public Set<Entry<K, V>> entrySet() {
        return mMap.entrySet();
    }
}
