// Stand-in for Google Mobile Ads' parcel carrying the request configuration to the service.
package adinit;

import adconfig.RequestConfig;

public class RequestConfigParcel {
    public final RequestConfig config;

    public RequestConfigParcel(RequestConfig config) {
        this.config = config;
    }
}
