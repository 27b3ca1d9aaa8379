/*
 * Declares the remote interface through which clients hand events, user properties, conditional
 * properties and bundles to the service and query stored properties, saved state and identifiers.
 * Most calls take a ClientCallback, and exactly the methods that return a value declare
 * RemoteException.
 */
package app.measurement.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IAppService extends IInterface {
   void onDestroy(ClientCallback callback);

   void logEvent(EventParcel event, ClientCallback callback);

   void logConditionalProperty(ConditionalUserProperty property, ClientCallback callback);

   void setUserProperty(UserAttributeParcel attribute, ClientCallback callback);

   void clearData(ClientCallback callback);

   /**
    * Returned lists are raw, so callers must cast the elements themselves.
    */
   List getUserPropertiesByFilter(String origin, String name, boolean includeInternal, ClientCallback callback) throws RemoteException;

   /**
    * One of the few calls with no ClientCallback parameter.
    */
   void setSessionTimeout(long value, String first, String second, String third);

   byte[] getSavedState(EventParcel event, String appId) throws RemoteException;

   void setDefaultEventParameters(ClientCallback callback);

   void setConsent(ClientCallback callback);

   void storeBundle(Bundle bundle, ClientCallback callback);

   /**
    * Like getSavedState and getConditionalProperties, this variant takes an explicit appId and no
    * callback.
    */
   List getFilteredUserProperties(String appId, String origin, String name, boolean includeInternal) throws RemoteException;

   List getUserProperties(String origin, String name, ClientCallback callback) throws RemoteException;

   List getEventsForBundle(Bundle bundle, ClientCallback callback) throws RemoteException;

   List getConditionalProperties(String appId, String origin, String name) throws RemoteException;

   AppMetadataParcel getDynamicConfig(ClientCallback callback) throws RemoteException;

   void getSessionId(ClientCallback callback);

   void resetData(ClientCallback callback);

   String getAppInstanceId(ClientCallback callback) throws RemoteException;
}
