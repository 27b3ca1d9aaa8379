/*
 * Packs a loader, its emoji metadata callback and an executor into a Runnable whose run calls the
 * loader's doLoad with the callback and executor.
 */
package app.async;

import androidx.emoji2.text.EmojiCompat;

import java.util.concurrent.ThreadPoolExecutor;

import app.holder.CallbackHolder;

/**
 * Runs a background emoji metadata load on the loader's executor thread.
 */
public final class DeferredRunnable implements Runnable {
    public final CallbackHolder loader;
    public final EmojiCompat.MetadataRepoLoaderCallback callback;
    public final ThreadPoolExecutor executor;
    public final int kind;

    public DeferredRunnable(CallbackHolder loader, EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor, int kind) {
        this.loader = loader;
        this.callback = callback;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Nothing is caught here, so anything doLoad throws reaches the thread that runs this
        // Runnable.
        loader.doLoad(callback, executor);
    }
}
