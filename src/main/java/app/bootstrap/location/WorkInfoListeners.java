package app.bootstrap.location;

import java.util.concurrent.Executor;

/** Runs a WorkInfoListener on the thread that completes the future. */
public class WorkInfoListeners implements Executor {
    public static final WorkInfoListeners INSTANCE = new WorkInfoListeners();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
