// Stand-in for Google Mobile Ads' load error; the stand-in ads never fail to load.
package adrequest;

public class LoadError {
}
