package app.measurement.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BinderProxy;
import app.ipc.ParcelableCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder proxy that forwards calls to the remote measurement service by transaction code.
 */
public final class MeasurementServiceProxy extends BinderProxy implements IAppService {
    /**
     * Each call writes its arguments into a data parcel and sends it under a fixed transaction
     * code; the write order per code must match what the remote service reads, so reordering
     * writes or changing a code breaks the call.
     */
    public MeasurementServiceProxy(IBinder iBinder) {
        // The descriptor string identifies the remote interface and must match the service
        // exactly.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 3);
    }

    @Override
    public final void clearData(ClientCallback clientCallback) {
        Parcel data = V();
        ParcelableCodec.c(data, clientCallback);
        // R1 sends without reading a reply, so results for callback-style calls come back through
        // the callback, not a return value.
        R1(data, 25);
    }

    @Override
    public final List getConditionalProperties(String str, String str2, String str3) throws RemoteException {
        Parcel data = V();
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        // x1 returns a reply parcel that this method owns and recycles after reading; the result
        // is copied out before recycling.
        Parcel reply = x1(data, 17);
        ArrayList createTypedArrayList = reply.createTypedArrayList(ConditionalUserProperty.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void setDefaultEventParameters(ClientCallback clientCallback) {
        Parcel data = V();
        ParcelableCodec.c(data, clientCallback);
        R1(data, 4);
    }

    @Override
    public final void setSessionTimeout(long j, String str, String str2, String str3) {
        Parcel data = V();
        data.writeLong(j);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        R1(data, 10);
    }

    @Override
    public final void onDestroy(ClientCallback clientCallback) {
        Parcel data = V();
        ParcelableCodec.c(data, clientCallback);
        R1(data, 6);
    }

    @Override
    public final List getEventsForBundle(Bundle bundle, ClientCallback clientCallback) throws RemoteException {
        Parcel data = V();
        // The callback is written before the bundle here, the reverse of storeBundle, and the
        // service relies on that order for code 24.
        ParcelableCodec.c(data, clientCallback);
        ParcelableCodec.c(data, bundle);
        Parcel reply = x1(data, 24);
        ArrayList createTypedArrayList = reply.createTypedArrayList(FlagValueParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void getSessionId(ClientCallback clientCallback) {
        Parcel data = V();
        ParcelableCodec.c(data, clientCallback);
        R1(data, 26);
    }

    @Override
    public final void logEvent(EventParcel eventParcel, ClientCallback clientCallback) {
        Parcel data = V();
        ParcelableCodec.c(data, eventParcel);
        ParcelableCodec.c(data, clientCallback);
        R1(data, 1);
    }

    @Override
    public final void logConditionalProperty(ConditionalUserProperty conditionalUserProperty, ClientCallback clientCallback) {
        Parcel data = V();
        ParcelableCodec.c(data, conditionalUserProperty);
        ParcelableCodec.c(data, clientCallback);
        R1(data, 12);
    }

    @Override
    public final void storeBundle(Bundle bundle, ClientCallback clientCallback) {
        Parcel data = V();
        ParcelableCodec.c(data, bundle);
        ParcelableCodec.c(data, clientCallback);
        R1(data, 19);
    }

    @Override
    public final String getAppInstanceId(ClientCallback clientCallback) throws RemoteException {
        Parcel data = V();
        ParcelableCodec.c(data, clientCallback);
        Parcel reply = x1(data, 11);
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void setConsent(ClientCallback clientCallback) {
        Parcel data = V();
        ParcelableCodec.c(data, clientCallback);
        R1(data, 18);
    }

    @Override
    public final byte[] getSavedState(EventParcel eventParcel, String str) throws RemoteException {
        Parcel data = V();
        ParcelableCodec.c(data, eventParcel);
        data.writeString(str);
        Parcel reply = x1(data, 9);
        byte[] createByteArray = reply.createByteArray();
        reply.recycle();
        return createByteArray;
    }

    @Override
    public final void resetData(ClientCallback clientCallback) {
        Parcel data = V();
        ParcelableCodec.c(data, clientCallback);
        R1(data, 20);
    }

    @Override
    public final AppMetadataParcel getDynamicConfig(ClientCallback clientCallback) throws RemoteException {
        Parcel data = V();
        ParcelableCodec.c(data, clientCallback);
        Parcel reply = x1(data, 21);
        // ParcelableCodec.a reads the reply with the given creator; the cast assumes the service returned an
        // AppMetadataParcel.
        AppMetadataParcel appMetadataParcel = (AppMetadataParcel) ParcelableCodec.a(reply, AppMetadataParcel.CREATOR);
        reply.recycle();
        return appMetadataParcel;
    }

    @Override
    public final void setUserProperty(UserAttributeParcel userAttributeParcel, ClientCallback clientCallback) {
        Parcel data = V();
        ParcelableCodec.c(data, userAttributeParcel);
        ParcelableCodec.c(data, clientCallback);
        R1(data, 2);
    }

    @Override
    public final List getFilteredUserProperties(String str, String str2, String str3, boolean z) throws RemoteException {
        Parcel data = V();
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        // This local is never read; only the int write below goes into the parcel.
        ClassLoader classLoader = ParcelableCodec.a;
        // The boolean goes over as an int, 1 for true and 0 for false, since the parcel is written
        // field by field.
        data.writeInt(z ? 1 : 0);
        Parcel reply = x1(data, 15);
        ArrayList createTypedArrayList = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List getUserProperties(String str, String str2, ClientCallback clientCallback) throws RemoteException {
        Parcel data = V();
        data.writeString(str);
        data.writeString(str2);
        ParcelableCodec.c(data, clientCallback);
        Parcel reply = x1(data, 16);
        ArrayList createTypedArrayList = reply.createTypedArrayList(ConditionalUserProperty.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List getUserPropertiesByFilter(String str, String str2, boolean z, ClientCallback clientCallback) throws RemoteException {
        Parcel data = V();
        data.writeString(str);
        data.writeString(str2);
        ClassLoader classLoader = ParcelableCodec.a;
        data.writeInt(z ? 1 : 0);
        ParcelableCodec.c(data, clientCallback);
        Parcel reply = x1(data, 14);
        ArrayList createTypedArrayList = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }
}
