package app.task;

/**
 * A task with an id that can be cancelled once.
 */
public abstract class BaseTask {

    private String id;

    /**
     * volatile so that a cancel on one thread is seen by the others.
     */
    private volatile boolean canceled;

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public abstract void cancel();
}
