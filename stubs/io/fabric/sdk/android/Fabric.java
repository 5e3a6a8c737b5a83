// Stand-in for Fabric (io.fabric.sdk.android.Fabric, not served): starts no kits, reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
