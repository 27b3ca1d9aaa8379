// Stand-in for the Google Mobile Ads dispatcher an ad request's results go to.
package com.google.android.gms.internal.ads;

public class i80 extends og1 {
}
