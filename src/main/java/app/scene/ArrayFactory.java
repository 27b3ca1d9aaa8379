package app.scene;

import java.util.function.IntFunction;

import app.dialog.SettingsFragment;
import motion.Bounds;

/**
 * Builds a typed array of the requested length: Bounds[] for kind 0, String[] for any other kind.
 */
public final class ArrayFactory implements IntFunction {
    public final int kind;
    public ArrayFactory(int kind) { this.kind = kind; }

    @Override
    public final Object apply(int length) {
        switch (kind) {
            case 0 -> {
                return new Bounds[length];
            }
            default -> {
                // read for its class-initialization side effect
                int code = SettingsFragment.DEFAULT_VALUE;
                return new String[length];
            }
        }
    }
}
