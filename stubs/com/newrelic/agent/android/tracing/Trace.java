// Stand-in for the New Relic agent's trace record (no tracing is done).
package com.newrelic.agent.android.tracing;

public class Trace {
}
