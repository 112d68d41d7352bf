/*
 * Subclasses supply run and onCompleted; completed is a public flag.
 */
package unnamed;

/**
 * 由 TaskScheduler 在后台线程中执行的任务
 */
public abstract class Task {
    public boolean completed;

    public abstract void run();

    public abstract void onCompleted();
}
