/*
 * AsyncTask base that holds a New Relic trace and adds executeSafely. When the executor rejects
 * the task, executeSafely runs the task's callbacks on the calling thread instead.
 */
package com.android.viewerlib.utility;

import android.os.AsyncTask;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.tracing.Trace;

import java.util.concurrent.RejectedExecutionException;

public abstract class TrackedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements TraceFieldInterface {
    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            _nr_trace = trace;
        } catch (Exception e) {

        }
    }

    @SuppressWarnings("unchecked")
    public void executeSafely(Params... args) {
        try {
            execute(args);
        } catch (RejectedExecutionException ex) {
            // Executor is full: run the task synchronously on the calling thread
            onPreExecute();
            // Cancellation is checked between onPreExecute and doInBackground, so a cancelled task
            // calls onCancelled and skips the work.
            if (isCancelled())
                onCancelled();
            else onPostExecute(doInBackground(args));

        }

    }
}
