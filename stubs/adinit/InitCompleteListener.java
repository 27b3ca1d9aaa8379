// Stand-in for Google Mobile Ads' listener told when initialisation is complete.
package adinit;

public interface InitCompleteListener {
    void onInitializationComplete(Object status);
}
