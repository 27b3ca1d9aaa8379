// Stand-in for a Google Mobile Ads request result (type only).
package app.ads;

public class AdResult {
}
