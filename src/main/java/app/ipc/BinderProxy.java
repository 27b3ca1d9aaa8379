package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller-side base of a binder interface: newRequest starts a request under the interface descriptor, sendForReply
 * sends it and returns the reply, send sends it and drops the reply.
 */
public class BinderProxy implements IInterface {
   public final IBinder binder;
   public final String descriptor;
   public final RemoteProxy proxy;

   public BinderProxy(IBinder binder, String descriptor, int kind) {
      this.binder = binder;
      this.descriptor = descriptor;
      this.proxy = new RemoteProxy(binder);
   }

   @Override
   public final IBinder asBinder() {
      return binder;
   }

   public final Parcel newRequest() {
      Parcel data = Parcel.obtain();
      // The interface token goes first because the receiving side checks it against its descriptor
      // before it reads any argument.
      data.writeInterfaceToken(descriptor);
      return data;
   }

   /**
    * The caller owns the returned reply and must recycle it.
    */
   public final Parcel sendForReply(Parcel data, int code) throws RemoteException {
      return proxy.transactAndRead(data, code);
   }

   /** The void calls declare no RemoteException, so a failed call is rethrown unchecked. */
   public final void send(Parcel data, int code) {
      try {
         // The reply is recycled at once because void calls have nothing to read from it.
         sendForReply(data, code).recycle();
      } catch (RemoteException e) {
         throw e.rethrowAsRuntimeException();
      }
   }
}
