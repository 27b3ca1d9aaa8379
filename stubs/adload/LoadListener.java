// Stand-in for the ads library's load callback: the supertype of both load owners, which AdCallback holds as je1.
package adload;

import adrequest.LoadError;

import com.google.android.gms.internal.ads.je1;

public abstract class LoadListener extends je1 {
    /** The ad loaded. */
    public void onLoaded(Object ad) {
    }

    /** The ad failed to load. */
    public void onFailed(LoadError error) {
    }
}
