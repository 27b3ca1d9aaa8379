/*
 * Abstract Binder base for RemoteService's receiving side, adding only TRANSACTION_base.
 */
package app.ipc;

import android.os.Binder;
import android.os.IInterface;

public abstract class RemoteStub extends Binder implements RemoteService, IInterface {
    public static final int TRANSACTION_base = 0;
}
