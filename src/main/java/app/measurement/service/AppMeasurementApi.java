/*
 * Declares the operations callers use to record measurement data: logging events, setting the user
 * id, default event parameters and conditional user properties, reading app, screen and instance
 * identifiers, listing user properties, generating event ids and ending ad unit exposure.
 */
package app.measurement.service;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AppMeasurementApi {
    void endAdUnitExposure(String adUnitId);

    long generateEventId();

    List getConditionalUserProperties(String origin, String namePrefix);

    String getAppInstanceId();

    String getCurrentScreenName();

    String getCurrentScreenClass();

    String getGmpAppId();

    int getMaxUserProperties(String origin);

    Map getUserProperties(String origin, String namePrefix, boolean includeInternal);

    void logEvent(String origin, String name, Bundle params);

    void setConditionalUserProperty(String str, String str2, Bundle bundle);

    void setDefaultEventParameters(Bundle bundle);

    void setUserId(String str);
}
