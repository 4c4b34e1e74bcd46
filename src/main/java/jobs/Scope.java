/*
 * Scope tied to exactly one job.
 */
package jobs;

public final class Scope {
    public final Job job;

    public Scope(Job job) {
        this.job = job;
    }
}
