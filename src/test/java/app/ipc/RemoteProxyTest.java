/*
 * Runs a RemoteProxy against an in-process RemoteStub to check both outcomes of a transaction. A
 * normal reply is returned for reading, and an exception written into the reply is rethrown to the
 * caller.
 */
package app.ipc;

import static org.junit.Assert.*;

import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {
    @Test
    public void callThroughStubReachesImplementationAndReplyOrErrorComesBack() throws Exception {
        RemoteStub stub = new RemoteStub() {
            @Override
            public IBinder asBinder() {
                // Returning the stub itself makes the proxy's transactions land in onTransact in
                // the same process.
                return this;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Offset 1 from TRANSACTION_base is the echo call, and any other code writes an
                // exception instead.
                if (code == TRANSACTION_base + 1) {
                    reply.writeNoException();
                    reply.writeString("echo " + data.readString());
                } else {
                    reply.writeException(new IllegalStateException("refused"));
                }
                return true;
            }
        };
        RemoteProxy proxy = new RemoteProxy(stub);
        Parcel data = Parcel.obtain();
        data.writeString("hi");
        // Passing 1 reaches the base+1 branch. The test reads the string straight away, so
        // transactAndRead must already have consumed the no-exception header.
        Parcel reply = proxy.transactAndRead(data, 1);
        assertEquals("echo hi", reply.readString());
        reply.recycle();
        try {
            // Code 2 takes the refusing branch, so the proxy must throw the same exception type
            // and message.
            proxy.transactAndRead(Parcel.obtain(), 2);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("refused", e.getMessage());
        }
    }
}
