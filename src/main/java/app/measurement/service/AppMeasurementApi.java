package app.measurement.service;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Client-side measurement operations; string parameters are passed straight through to the
 * implementation.
 */
public interface AppMeasurementApi {
    void endAdUnitExposure(String str);

    long generateEventId();

    List getConditionalUserProperties(String str, String str2);

    String getAppInstanceId();

    String getCurrentScreenName();

    String getCurrentScreenClass();

    String getGmpAppId();

    int getMaxUserProperties(String str);

    /**
     * The boolean selects an extra mode of the lookup, and the returned map is keyed by property
     * name.
     */
    Map getUserProperties(String str, String str2, boolean z);

    void logEvent(String str, String str2, Bundle bundle);

    void setConditionalUserProperty(String str, String str2, Bundle bundle);

    void setDefaultEventParameters(Bundle bundle);

    void setUserId(String str);
}
