/*
 * Runnable that passes a stored value to its target consumer when it runs.
 */
package camera;

import function.Consumer;

/** Kind 0: hands the value to the listener on whatever executor runs this task. */
public final class DeliverTask implements Runnable {
    public final Object target, value;
    public final int kind;

    public DeliverTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    /**
     * The target must be a Consumer, and the value is delivered on whatever thread runs the task.
     */
    @Override
    public void run() {
        ((Consumer) target).accept(value);
    }
}
