package app.content;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * A content payload (clip, source and flags) read from the platform ContentInfo it wraps.
 */
public interface ContentPayload {
    ClipData getClip();

    int getFlags();

    int getSource();

    /**
     * Gives the wrapped platform object, for calls that take a ContentInfo.
     */
    ContentInfo getContentInfo();
}
