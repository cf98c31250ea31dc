/*
 * Unlike the library class, this stub declares no read or write methods, only four abstract ones.
 */
package androidx.versionedparcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/** Stand-in for androidx.versionedparcelable.VersionedParcel (androidx is not served here): only the part VersionedParcelParcel uses. */
public abstract class VersionedParcel {
    protected final ArrayMap<String, Method> mReadCache;
    protected final ArrayMap<String, Method> mWriteCache;
    protected final ArrayMap<String, Class> mParcelizerCache;

    public VersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        mReadCache = readCache;
        mWriteCache = writeCache;
        mParcelizerCache = parcelizerCache;
    }

    protected abstract void closeField();

    protected abstract VersionedParcel createSubParcel();

    protected abstract void setOutputField(int fieldId);

    protected abstract boolean readField(int fieldId);
}
