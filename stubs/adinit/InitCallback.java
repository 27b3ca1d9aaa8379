// Stand-in for Google Mobile Ads' service-side initialisation callback; the stand-in service never calls it.
package adinit;

public class InitCallback {
    public final AdsInitManager manager;

    public InitCallback(AdsInitManager manager) {
        this.manager = manager;
    }
}
