package provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;

import java.io.File;
import java.util.HashMap;

/**
 * The roots a FileProvider shares, by name, as listed in its FILE_PROVIDER_PATHS meta-data, for
 * the provider with the given authority.
 */
public final class PathStrategy {
    public final String authority;
    public final HashMap roots = new HashMap();

    public PathStrategy(Context context, String authority) {
        this.authority = authority;
        PackageManager manager = context.getPackageManager();
        // GET_META_DATA is needed, or loadXmlMetaData below finds nothing.
        ProviderInfo info = manager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        try (XmlResourceParser in = info.loadXmlMetaData(manager, "android.support.FILE_PROVIDER_PATHS")) {
            int type;
            while ((type = in.next()) != XmlResourceParser.END_DOCUMENT) {
                // res/xml/file_paths.xml lists files-path roots only.
                if (type == XmlResourceParser.START_TAG && "files-path".equals(in.getName())) {
                    // Canonical roots have '..' and symbolic links resolved.
                    File root = new File(context.getFilesDir(), in.getAttributeValue(null, "path"));
                    // A repeated name replaces the earlier root.
                    roots.put(in.getAttributeValue(null, "name"), root.getCanonicalFile());
                }
            }
        } catch (Exception e) {
            // Any failure, including I/O, XML errors or absent meta-data, surfaces as
            // IllegalArgumentException.
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        }
    }

    /** True when path is root itself or lies below it. */
    public static boolean isUnder(String path, String root) {
        // The slash keeps a root of /a/b from matching /a/bc, while /a/b/c matches.
        return path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/");
    }
}
