package com.brabeza;

/**
 * A record of the records view, as an annotation target.
 */
public class TaskNode implements AnnotationTarget {

    private final LogRecord task;

    /**
     * Holds the record itself; the node keeps no state of its own.
     */
    public TaskNode(LogRecord task) {
        this.task = task;
    }

    public LogRecord getTask() {
        return task;
    }
}
