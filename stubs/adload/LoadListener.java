// Stand-in for the ads library's load callback: the supertype of both load owners, which AdCallback holds.
package adload;

import adrequest.LoadError;

public abstract class LoadListener {
    /** The ad loaded. */
    public void onLoaded(Object ad) {
    }

    /** The ad failed to load. */
    public void onFailed(LoadError error) {
    }
}
