/*
 * Turns calls on the service interface into binder transactions on the wrapped IBinder. Every
 * method builds a request with newRequest, writes its arguments in a fixed order, and hands the
 * request with a transaction code to the base class. Calls that return nothing go through send;
 * calls that return data go through sendForReply, read one typed value or list from the reply and
 * recycle it. The write order and code of a method must match what the remote side reads for that
 * code, so reordering writes or changing a code garbles the call.
 */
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
    public MeasurementServiceProxy(IBinder iBinder) {
        // Passes the interface descriptor and the number 3 to BinderProxy unchanged; this class
        // keeps no fields of its own, so all calls share only this binder binding.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 3);
    }

    @Override
    public final void clearData(ClientCallback clientCallback) {
        Parcel data = newRequest();
        ParcelableCodec.write(data, clientCallback);
        // send sends without reading a reply, so results for callback-style calls come back through
        // the callback, not a return value.
        send(data, 25);
    }

    @Override
    public final List getConditionalProperties(String appId, String origin, String name) throws RemoteException {
        Parcel data = newRequest();
        // The three strings go in appId, origin, name order; swapping two would still send a
        // well-formed parcel but with the values in the wrong slots.
        data.writeString(appId);
        data.writeString(origin);
        data.writeString(name);
        // sendForReply returns a reply parcel that this method owns and recycles after reading; the result
        // is copied out before recycling.
        Parcel reply = sendForReply(data, 17);
        ArrayList properties = reply.createTypedArrayList(ConditionalUserProperty.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final void setDefaultEventParameters(ClientCallback clientCallback) {
        Parcel data = newRequest();
        ParcelableCodec.write(data, clientCallback);
        // Only the callback is written, under code 4; no parameter bundle is sent.
        send(data, 4);
    }

    @Override
    public final void setSessionTimeout(long j, String str, String str2, String str3) {
        Parcel data = newRequest();
        // The long goes first, then the three strings; Parcel.writeString writes a null marker for
        // a null string rather than failing.
        data.writeLong(j);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        send(data, 10);
    }

    @Override
    public final void onDestroy(ClientCallback clientCallback) {
        Parcel data = newRequest();
        ParcelableCodec.write(data, clientCallback);
        send(data, 6);
    }

    @Override
    public final List getEventsForBundle(Bundle bundle, ClientCallback clientCallback) throws RemoteException {
        Parcel data = newRequest();
        // Here the callback is written before the bundle, the reverse of storeBundle, so the two
        // request layouts are not interchangeable.
        ParcelableCodec.write(data, clientCallback);
        ParcelableCodec.write(data, bundle);
        Parcel reply = sendForReply(data, 24);
        // Elements are read as FlagValueParcel; createTypedArrayList returns null instead of a
        // list if the reply holds a negative count, so callers should handle null.
        ArrayList parcels = reply.createTypedArrayList(FlagValueParcel.CREATOR);
        reply.recycle();
        return parcels;
    }

    @Override
    public final void getSessionId(ClientCallback clientCallback) {
        Parcel data = newRequest();
        ParcelableCodec.write(data, clientCallback);
        send(data, 26);
    }

    @Override
    public final void logEvent(EventParcel eventParcel, ClientCallback clientCallback) {
        Parcel data = newRequest();
        // The event is written before the callback; logConditionalProperty, storeBundle and
        // setUserProperty use the same value-then-callback layout.
        ParcelableCodec.write(data, eventParcel);
        ParcelableCodec.write(data, clientCallback);
        send(data, 1);
    }

    @Override
    public final void logConditionalProperty(ConditionalUserProperty conditionalUserProperty, ClientCallback clientCallback) {
        Parcel data = newRequest();
        ParcelableCodec.write(data, conditionalUserProperty);
        ParcelableCodec.write(data, clientCallback);
        send(data, 12);
    }

    @Override
    public final void storeBundle(Bundle bundle, ClientCallback clientCallback) {
        Parcel data = newRequest();
        ParcelableCodec.write(data, bundle);
        ParcelableCodec.write(data, clientCallback);
        send(data, 19);
    }

    @Override
    public final String getAppInstanceId(ClientCallback clientCallback) throws RemoteException {
        Parcel data = newRequest();
        ParcelableCodec.write(data, clientCallback);
        Parcel reply = sendForReply(data, 11);
        // readString yields null if the service wrote a null string, so the returned instance id
        // can be null.
        String instanceId = reply.readString();
        reply.recycle();
        return instanceId;
    }

    @Override
    public final void setConsent(ClientCallback clientCallback) {
        Parcel data = newRequest();
        ParcelableCodec.write(data, clientCallback);
        send(data, 18);
    }

    @Override
    public final byte[] getSavedState(EventParcel eventParcel, String appId) throws RemoteException {
        Parcel data = newRequest();
        ParcelableCodec.write(data, eventParcel);
        data.writeString(appId);
        Parcel reply = sendForReply(data, 9);
        // createByteArray returns null when the reply marks a null array, otherwise a new array
        // holding the bytes.
        byte[] bytes = reply.createByteArray();
        reply.recycle();
        return bytes;
    }

    @Override
    public final void resetData(ClientCallback clientCallback) {
        Parcel data = newRequest();
        ParcelableCodec.write(data, clientCallback);
        send(data, 20);
    }

    @Override
    public final AppMetadataParcel getDynamicConfig(ClientCallback clientCallback) throws RemoteException {
        Parcel data = newRequest();
        ParcelableCodec.write(data, clientCallback);
        Parcel reply = sendForReply(data, 21);
        // ParcelableCodec.read reads the reply with the given creator; the cast assumes the service returned an
        // AppMetadataParcel.
        AppMetadataParcel appMetadataParcel = (AppMetadataParcel) ParcelableCodec.read(reply, AppMetadataParcel.CREATOR);
        reply.recycle();
        return appMetadataParcel;
    }

    @Override
    public final void setUserProperty(UserAttributeParcel userAttributeParcel, ClientCallback clientCallback) {
        Parcel data = newRequest();
        ParcelableCodec.write(data, userAttributeParcel);
        ParcelableCodec.write(data, clientCallback);
        send(data, 2);
    }

    @Override
    public final List getFilteredUserProperties(String appId, String origin, String name, boolean includeInternal) throws RemoteException {
        Parcel data = newRequest();
        data.writeString(appId);
        data.writeString(origin);
        data.writeString(name);
        ClassLoader classLoader = ParcelableCodec.classLoader;
        // The flag travels as an int, 1 for true and 0 for false; for example
        // includeInternal=false writes 0 right after the three strings.
        data.writeInt(includeInternal ? 1 : 0);
        Parcel reply = sendForReply(data, 15);
        ArrayList properties = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final List getUserProperties(String origin, String name, ClientCallback clientCallback) throws RemoteException {
        Parcel data = newRequest();
        data.writeString(origin);
        data.writeString(name);
        ParcelableCodec.write(data, clientCallback);
        Parcel reply = sendForReply(data, 16);
        // The reply is read as ConditionalUserProperty entries, the same element type as
        // getConditionalProperties, whereas getUserPropertiesByFilter reads UserAttributeParcel
        // entries.
        ArrayList properties = reply.createTypedArrayList(ConditionalUserProperty.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final List getUserPropertiesByFilter(String origin, String name, boolean includeInternal, ClientCallback clientCallback) throws RemoteException {
        Parcel data = newRequest();
        data.writeString(origin);
        data.writeString(name);
        ClassLoader classLoader = ParcelableCodec.classLoader;
        // The layout here is origin, name, flag, callback, so the boolean sits between the strings
        // and the callback.
        data.writeInt(includeInternal ? 1 : 0);
        ParcelableCodec.write(data, clientCallback);
        // Code 14 sends a callback, while getFilteredUserProperties under code 15 sends an appId
        // string in front of the same origin, name and flag fields.
        Parcel reply = sendForReply(data, 14);
        ArrayList properties = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return properties;
    }
}
