package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Background work of the SDK: a runnable, or the runInBackground of a subclass.
 */
public class AsyncJob extends AsyncTask<Void, Void, Void> {
    public Context context;
    public Runnable runnable;

    public AsyncJob(Context context) {
        this.context = context;
    }

    public AsyncJob(Runnable runnable) {
        this.runnable = runnable;
    }

    public void runInBackground() {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    protected final Void doInBackground(Void... params) {
        runInBackground();
        return null;
    }
}
