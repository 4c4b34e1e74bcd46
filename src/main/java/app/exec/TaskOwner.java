package app.exec;

/** The owner of tasks run for it. */
public class TaskOwner {
}
