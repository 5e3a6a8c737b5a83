// Stand-in for the New Relic Android agent (not served by the registry): builder calls only; start()
// monitors nothing.
package com.newrelic.agent.android;

import android.content.Context;

public final class NewRelic {
    private NewRelic() {}

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic();
    }

    public NewRelic withApplicationBuild(String build) {
        return this;
    }

    public void start(Context context) {
    }
}
