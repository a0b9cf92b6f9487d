/*
 * Stand-in for the maker's com.quavilio.util.longtask.AbstractLongTask, which no registry serves:
 * a small working replacement with only the members this library calls. It runs entry() off the
 * event thread and reports success or failure on it, through SwingWorker.
 */
package com.quavilio.util.longtask;

import java.util.concurrent.ExecutionException;
import javax.swing.SwingWorker;

public abstract class AbstractLongTask {

    private volatile String message;

    /** @param name the task's name; this stand-in shows no task list, so it keeps none */
    protected AbstractLongTask(String name) {
    }

    /** The work itself, run off the event thread. */
    protected abstract Object entry() throws Exception;

    /** Called on the event thread with entry()'s result. */
    protected void onSuccess(Object result) {
    }

    /** Called on the event thread with the message of entry()'s failure. */
    protected void onFailure(String errorMsg) {
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    /** Starts the task: entry() runs on a worker thread, onSuccess or onFailure on the event thread. */
    public void start() {
        new SwingWorker<Object, Void>() {
            @Override
            protected Object doInBackground() throws Exception {
                return entry();
            }

            @Override
            protected void done() {
                try {
                    onSuccess(get());
                } catch (ExecutionException e) {
                    onFailure(message != null ? message : String.valueOf(e.getCause().getMessage()));
                } catch (InterruptedException e) {
                    onFailure(e.toString());
                }
            }
        }.execute();
    }
}
