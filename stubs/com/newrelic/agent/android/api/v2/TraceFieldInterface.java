// Stand-in for the New Relic agent's interface that lets it set a trace on instrumented classes.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
