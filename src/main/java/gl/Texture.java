package gl;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import core.GameContext;

import java.io.IOException;
import java.io.InputStream;

/**
 * One GL texture, from a PNG in assets or from a Bitmap. v = 0 is the bitmap's top row, which
 * Viewport assumes.
 */
public final class Texture {
    public final int[] ids = new int[1];

    private final AssetManager assets;
    private final String path;
    private Bitmap bitmap;

    public Texture(Context context, String assetPath) {
        this.assets = context.getAssets();
        this.path = assetPath;
        reload();
    }

    public Texture(GameContext gc, Bitmap bitmap) {
        this.assets = null;
        this.path = null;
        this.bitmap = bitmap;
        reload();
    }

    /** Makes the texture again, as after a lost context: from the asset, or from the last bitmap. */
    public final void reload() {
        // A fresh name on every call, since a lost context invalidates the old one.
        GLES20.glGenTextures(1, ids, 0);
        if (path == null) {
            // Bitmap textures reload from the last bitmap given, so that bitmap must not be
            // recycled while reload can still run.
            fill(bitmap);
            return;
        }
        try (InputStream in = assets.open(path)) {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            fill(decoded);
            // The upload copies the pixels into GL, so the decoded bitmap can be recycled at once.
            decoded.recycle();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture " + path, e);
        }
    }

    /** Replaces the image, as the text layers do after drawing into their bitmap. */
    public final void load(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Uploads into the current texture name without generating a new one.
        fill(bitmap);
    }

    private void fill(Bitmap image) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Atlases can be non-power-of-two (BGR3 is 2048 by 1024, the text bitmaps need not be),
        // which GLES 2 only samples with clamped, unmipmapped filters.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
    }

    /**
     * Afterwards ids holds a deleted name, so reload must run before this texture is drawn again.
     */
    public final void dispose() {
        GLES20.glDeleteTextures(1, ids, 0);
    }
}
