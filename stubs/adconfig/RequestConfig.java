// Stand-in for Google Mobile Ads' RequestConfiguration; -1 means a tag is unset.
package adconfig;

public class RequestConfig {
    public int childDirectedTag = -1;
    public int underAgeTag = -1;
}
