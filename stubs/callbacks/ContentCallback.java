// Stand-in for Google Mobile Ads' full-screen content callback: an ad was clicked, shown, dismissed.
package callbacks;

public abstract class ContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdShown() {
    }
}
