/*
 * Keeps queued tasks in a Vector; prepare makes the first one current and throws
 * NoSuchElementException when the queue is empty.
 */
package unnamed;

import java.util.Vector;

/**
 * 任务队列：TaskThread 每次取出队首的任务执行
 */
public final class TaskScheduler {
    public Vector tasks = new Vector();
    public Task currentTask;

    static void prepare(TaskScheduler owner) {
        owner.currentTask = (Task) owner.tasks.firstElement();
    }

    static void cleanup(TaskScheduler owner) {
        owner.tasks.trimToSize();
    }

    void runTask(Task task) {
        task.run();
    }
}
