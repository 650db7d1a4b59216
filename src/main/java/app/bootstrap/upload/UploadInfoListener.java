package app.bootstrap.upload;

import androidx.work.WorkInfo;

import com.google.common.util.concurrent.ListenableFuture;

import app.bootstrap.location.WorkInfoListener;

/** Logs the state of the scheduled location upload work. */
public class UploadInfoListener extends WorkInfoListener {
    public UploadInfoListener(ListenableFuture<WorkInfo> future) {
        super(future);
    }
}
