package app.bootstrap.location;

import androidx.work.WorkInfo;

import com.google.common.util.concurrent.ListenableFuture;

import timber.log.Timber;

/** Logs the state of a scheduled periodic work once WorkManager has it. */
public class WorkInfoListener implements Runnable {
    private final ListenableFuture<WorkInfo> future;

    public WorkInfoListener(ListenableFuture<WorkInfo> future) {
        this.future = future;
    }

    @Override
    public void run() {
        try {
            Timber.i("scheduled work: %s", future.get());
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
