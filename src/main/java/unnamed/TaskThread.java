/*
 * Runs owner's currentTask on its own thread in a fixed order: prepare, remove the task from
 * owner.tasks, cleanup, runTask, set completed, onCompleted, then ScreenManager.refresh.
 */
package unnamed;

final class TaskThread extends Thread {
    private TaskScheduler owner;

    TaskThread(TaskScheduler owner) {
        this.owner = owner;
    }

    public final void run() {
        TaskScheduler.prepare(this.owner);
        this.owner.tasks.removeElement(this.owner.currentTask);
        TaskScheduler.cleanup(this.owner);
        this.owner.runTask(this.owner.currentTask);
        this.owner.currentTask.completed = true;
        this.owner.currentTask.onCompleted();
        ScreenManager.refresh();
    }
}
