package app.ipc;

import android.os.IInterface;

/**
 * A remote interface reached through a RemoteStub on the service side and a RemoteProxy on the
 * caller's side.
 */
public interface RemoteService extends IInterface {
}
