package app.content;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * A content payload (clip, source and flags) read from the platform ContentInfo it wraps.
 */
public interface ContentPayload {
    ClipData getClip2();

    int getFlags2();

    int getSource2();

    ContentInfo getContentInfo();
}
