/*
 * Client side of a Binder interface: it keeps the remote IBinder and sends calls through
 * transactAndRead, which runs a synchronous transaction and lets readException rethrow an error
 * written by the remote side.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteProxy implements RemoteService, IInterface {
    public final IBinder binder;

    public RemoteProxy(IBinder remote) {
        binder = remote;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    // Recycles the request parcel; the caller owns the returned reply.
    public final Parcel transactAndRead(Parcel data, int code) throws RemoteException {
        final Parcel reply = Parcel.obtain();

        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            // On failure the reply is recycled before rethrowing, since no caller will receive it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return reply;
    }
}
