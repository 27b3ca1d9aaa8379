// Stand-in for Google Mobile Ads' ad request builder; the game sets nothing on it.
package adrequest;

public class LoadRequestBuilder {
}
