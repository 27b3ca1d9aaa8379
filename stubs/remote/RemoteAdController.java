// Stand-in for Google Mobile Ads' remote interstitial controller; it keeps the content callback it is given.
package remote;

import android.os.RemoteException;

public class RemoteAdController {
    public ContentCallbackAdapter contentCallback;

    public void setContentCallback(ContentCallbackAdapter adapter) throws RemoteException {
        contentCallback = adapter;
    }
}
