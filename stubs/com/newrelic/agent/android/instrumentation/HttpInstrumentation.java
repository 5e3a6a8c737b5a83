// Stand-in for the New Relic agent's HTTP instrumentation: hands the connection or request through.
package com.newrelic.agent.android.instrumentation;

import java.io.IOException;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public final class HttpInstrumentation {
    private HttpInstrumentation() {}

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
