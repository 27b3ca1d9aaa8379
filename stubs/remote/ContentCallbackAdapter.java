// Stand-in for Google Mobile Ads' adapter that hands remote full-screen events to a content callback.
package remote;

import callbacks.ContentCallback;

public class ContentCallbackAdapter {
    public final ContentCallback callback;

    public ContentCallbackAdapter(ContentCallback callback) {
        this.callback = callback;
    }
}
