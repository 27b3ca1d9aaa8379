// Stand-in for Google Play services' remote measurement service (the engine behind IMeasurementService): it answers
// MeasurementServiceProxy's transactions, keeps the conditional user properties it is sent and returns empty answers.
package com.google.android.gms.measurement.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.ParcelableCodec;

import java.util.ArrayList;
import java.util.List;

import app.ipc.RemoteStub;
import app.measurement.service.ConditionalUserProperty;

public class AppMeasurementDynamiteService extends RemoteStub {
   public static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";
   public final List<Integer> calls = new ArrayList<>();
   public final List<ConditionalUserProperty> properties = new ArrayList<>();

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code < 1 || code > 26) {
         return super.onTransact(code, data, reply, flags);
      }
      data.enforceInterface(DESCRIPTOR);
      calls.add(code);
      if (code == 12) {
         properties.add((ConditionalUserProperty) ParcelableCodec.read(data, ConditionalUserProperty.CREATOR));
      }
      reply.writeNoException();
      // Apart from codes 16 and 17, which return every property received under code 12, replies
      // are empty or zero, unlike the real service, which answers from its measurement data.
      switch (code) {
         case 9: reply.writeByteArray(new byte[0]); break;
         case 11: reply.writeString(null); break;
         case 16: case 17: reply.writeTypedList(properties); break;
         case 14: case 15: case 24: reply.writeTypedList(new ArrayList<ConditionalUserProperty>()); break;
         case 21: reply.writeInt(0); break;
         default: break;
      }
      return true;
   }
}
