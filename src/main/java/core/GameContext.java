package core;

import android.opengl.GLES20;
import android.util.Log;

import assets.AssetLoader;

/**
 * The GL program every ShapeRenderer draws with. A new one is built on the GL thread each time the
 * surface is created; program is static, so renderers built in an earlier context use the new one.
 */
public final class GameContext {
    /** Attribute 0 is aPos (already in clip space, see ShapeRenderer.draw), attribute 1 is aUv. */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPos;\n" +
            "attribute vec2 aUv;\n" +
            "varying vec2 uv;\n" +
            "void main() {\n" +
            "    uv = aUv;\n" +
            "    gl_Position = vec4(aPos, 0.0, 1.0);\n" +
            "}\n";

    /** Textures hold premultiplied alpha, which the ONE, ONE_MINUS_SRC_ALPHA blend expects. */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D tex;\n" +
            "varying vec2 uv;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(tex, uv);\n" +
            "}\n";

    public static int program;
    public final AssetLoader assetLoader;

    /**
     * Must be built on the GL thread while a context is current, since every GLES20 call here
     * needs one.
     */
    public GameContext(AssetLoader assetLoader) {
        this.assetLoader = assetLoader;

        int id = GLES20.glCreateProgram();
        GLES20.glAttachShader(id, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(id, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        // Fixed locations, so VertexBuffer can point its arrays at 0 and 1.
        GLES20.glBindAttribLocation(id, 0, "aPos");
        GLES20.glBindAttribLocation(id, 1, "aUv");
        // Attribute bindings take effect only at link time, so they have to come before this call.
        GLES20.glLinkProgram(id);

        int[] status = new int[1];
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link is only logged, never thrown, and program is still set to this id below.
        if (status[0] == 0) {
            Log.e("GameContext", "link: " + GLES20.glGetProgramInfoLog(id));
        }
        program = id;
    }

    /**
     * Returns the shader id even when compiling fails; the failure only shows in the log.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("GameContext", "compile: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
