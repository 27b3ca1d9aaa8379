// Stand-in for Google Mobile Ads' store of flag values; every flag is off.
package adinit;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.internal.ads.ri;

public class FlagStore {
    public static final FlagStore instance = new FlagStore();

    public final Map<String, Boolean> values = new HashMap<>();

    private FlagStore() {
        values.put(ri.ja, false);
    }
}
