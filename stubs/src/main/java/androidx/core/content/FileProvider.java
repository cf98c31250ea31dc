package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for androidx.core.content.FileProvider (androidx is not served here): a ContentProvider that
 * serves, read-only, the files under the external-path roots named in its "android.support.FILE_PROVIDER_PATHS"
 * meta-data, as content://authority/root-name/relative-path Uris.
 */
public class FileProvider extends ContentProvider {
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    private SimplePathStrategy mStrategy;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // androidx also throws SecurityException here if the provider is exported or lacks
        // grantUriPermissions; this stub checks neither.
        mStrategy = getPathStrategy(context, info.authority.split(";")[0]);
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return getPathStrategy(context, authority).getUriForFile(file);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = mStrategy.getFileForUri(uri);
        // The columns are fixed; androidx returns only those asked for in projection.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = mStrategy.getFileForUri(uri);
        int dot = file.getName().lastIndexOf('.');
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(dot + 1));
        return mime != null ? mime : "application/octet-stream";
    }

    /** Serves the file behind a Uri it handed out, read-only. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // mode is ignored and the file is always opened read-only; androidx opens it in the mode
        // asked for.
        return ParcelFileDescriptor.open(mStrategy.getFileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mStrategy.getFileForUri(uri).delete() ? 1 : 0;
    }

    /** Read afresh each time (the real one caches it; the app's folders never move on a device, but they may between tests). */
    private static SimplePathStrategy getPathStrategy(Context context, String authority) {
        try {
            return parsePathStrategy(context, authority);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
        }
    }

    private static SimplePathStrategy parsePathStrategy(Context context, String authority) throws Exception {
        SimplePathStrategy strat = new SimplePathStrategy(authority);
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        XmlResourceParser in = info.loadXmlMetaData(pm, META_DATA_FILE_PROVIDER_PATHS);
        if (in == null) {
            throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
        }
        int type;
        while ((type = in.next()) != XmlResourceParser.END_DOCUMENT) {
            if (type != XmlResourceParser.START_TAG) {
                continue;
            }
            String tag = in.getName();
            // Only external-path is read; androidx also maps root, files, cache and the other
            // external roots, which are skipped here.
            if ("external-path".equals(tag)) {
                String path = in.getAttributeValue(null, "path");
                strat.mRoots.put(in.getAttributeValue(null, "name"),
                        new File(Environment.getExternalStorageDirectory(), path == null ? "" : path).getCanonicalFile());
            }
        }
        return strat;
    }

    /** Maps files to Uris under the named roots, and back. */
    static class SimplePathStrategy {
        private final String mAuthority;
        private final HashMap<String, File> mRoots = new HashMap<>();

        SimplePathStrategy(String authority) {
            mAuthority = authority;
        }

        Uri getUriForFile(File file) {
            String path;
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            Map.Entry<String, File> mostSpecific = null;
            for (Map.Entry<String, File> root : mRoots.entrySet()) {
                String rootPath = root.getValue().getPath();
                if ((path.startsWith(rootPath + "/") || path.equals(rootPath))
                        && (mostSpecific == null || rootPath.length() > mostSpecific.getValue().getPath().length())) {
                    mostSpecific = root;
                }
            }
            if (mostSpecific == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            String rootPath = mostSpecific.getValue().getPath();
            path = path.substring(Math.min(path.length(), rootPath.length() + 1));
            return new Uri.Builder().scheme("content").authority(mAuthority)
                    .encodedPath(Uri.encode(mostSpecific.getKey()) + '/' + Uri.encode(path, "/")).build();
        }

        File getFileForUri(Uri uri) {
            String path = uri.getEncodedPath();
            int splitIndex = path.indexOf('/', 1);
            File root = mRoots.get(Uri.decode(path.substring(1, splitIndex)));
            if (root == null) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            // androidx makes this file canonical and throws SecurityException when it falls
            // outside the root; this stub returns it unchecked.
            return new File(root, Uri.decode(path.substring(splitIndex + 1)));
        }
    }
}
