package assets;

import android.content.res.AssetManager;

import java.io.File;

/**
 * The app's files folder and assets, handed to the GL context. StartActivity passes 12 as the
 * second argument; nothing reads it.
 */
public final class AssetLoader {
    public final File filesDir;
    public final int kind;
    public final AssetManager assets;

    /**
     * Only stores the three values; nothing is opened or checked here.
     */
    public AssetLoader(File filesDir, int kind, AssetManager assets) {
        this.filesDir = filesDir;
        this.kind = kind;
        this.assets = assets;
    }
}
