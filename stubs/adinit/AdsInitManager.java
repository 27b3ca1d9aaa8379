// Stand-in for Google Mobile Ads' initialisation manager (what MobileAds.initialize works through).
// No service and no network: initialisation completes at once and tells the queued listeners.
package adinit;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import adconfig.RequestConfig;
import com.google.android.gms.internal.ads.ep;

public class AdsInitManager {
    private static final AdsInitManager instance = new AdsInitManager();

    public final Object lock = new Object();
    public final Object settingLock = new Object();
    public boolean initializing, initialized;
    public final List<InitCompleteListener> listeners = new ArrayList<>();
    public final RequestConfig requestConfig = new RequestConfig();
    public Service service;

    public static AdsInitManager getInstance() {
        return instance;
    }

    /**
     * A fixed string stands in for the status, where the public library hands listeners an
     * InitializationStatus object with each adapter's state.
     */
    public Object getInitializationStatus() {
        return "ready";
    }

    public void ensureService(Context context) throws RemoteException {
        if (service == null) {
            service = new Service();
        }
    }

    public void initialize(Context context) {
        List<InitCompleteListener> done;
        synchronized (lock) {
            initializing = false;
            initialized = true;
            done = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (InitCompleteListener listener : done) {
            listener.onInitializationComplete(getInitializationStatus());
        }
    }

    /** Stand-in for the ads service's settings calls; it keeps what it is given. */
    public static class Service {
        public InitCallback initCallback;
        public ep adapterCreator;
        public RequestConfigParcel requestConfiguration;

        public void setInitCallback(InitCallback callback) throws RemoteException {
            initCallback = callback;
        }

        public void setAdapterCreator(ep creator) throws RemoteException {
            adapterCreator = creator;
        }

        public void setRequestConfiguration(RequestConfigParcel parcel) throws RemoteException {
            requestConfiguration = parcel;
        }
    }
}
