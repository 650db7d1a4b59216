package app.bootstrap.location;

import java.util.concurrent.Executor;

/** Runs a WorkInfoListener on the thread that completes the future. */
public class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
