// Stand-in for Google Mobile Ads' ad request, built from a LoadRequestBuilder.
package adrequest;

public class LoadRequest {
    public LoadRequest(LoadRequestBuilder builder) {
    }
}
