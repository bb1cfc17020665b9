/*
 * Holds an Android Context and a Handler made on the constructing thread, and brackets its life
 * with native calls: the constructor calls _qSetup and exitGracefully calls _qTeardown. A
 * TaskExecutor is created lazily by getExecutor, and exitGracefully shuts it down only if it was
 * created. The nested listener's and receiver's callbacks and the synchronized dodo016 to dodo018
 * methods are declared native.
 */
package com.skplanet.internal.dodo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.internal.dodo.util.Request;
import com.skplanet.internal.dodo.util.TaskExecutor;
import com.skplanet.internal.dodo.util.TaskListener;
import com.skplanet.internal.dodo.util.TaskFuture;

public class IapConnector {

    private static native void _qSetup();

    private static native void _qTeardown();

    private final Object context;
    private final Handler handler;

    private TaskExecutor executor;

    public static final IapConnector create(IapPlugin plugin, Context context) {
        return new IapConnector(context);
    }

    static class ResponseListener implements TaskListener<ByteArrayResponse> {

        @Override
        public native void onTaskDone(TaskFuture<ByteArrayResponse> future);
    }

    static class RequestResultReceiver extends ResultReceiver {

        private final Request request;

        RequestResultReceiver(Request request, Handler handler) {
            super(handler);
            this.request = request;
        }

        @Override
        protected native void onReceiveResult(int resultCode, Bundle resultData);

    }

    public void exitGracefully() {
        if (executor != null) {
            executor.shutdownNow0();
        }
        _qTeardown();
    }

    private IapConnector(Context context) {
        this.context = context;
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, or this throws.
        handler = new Handler();
        _qSetup();
    }

    private TaskExecutor getExecutor() {
        if (executor == null) {
            executor = new TaskExecutor();
        }

        return executor;
    }

    private synchronized native Object dodo016(Object in0, Object in1);

    private synchronized native Object dodo017(Object in0, Object in1);

    private synchronized native Object dodo018(Object in0, Object in1);

}
