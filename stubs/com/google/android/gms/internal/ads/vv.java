// Stand-in for a Google Mobile Ads component that keeps h9 listeners; it only collects them.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public class vv {
   public final List<h9> listeners = new ArrayList<>();

   public void c(h9 listener) {
      listeners.add(listener);
   }
}
