package app.bootstrap.upload;

import app.bootstrap.location.WorkInfoListeners;

public class UploadInfoListeners extends WorkInfoListeners {
    public static final UploadInfoListeners INSTANCE = new UploadInfoListeners();
}
