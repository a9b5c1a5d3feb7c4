/*
 * Immutable value holding one annotation: its numeric id, the task it belongs to, an icon name and
 * free-text notes; AnnotationsUtils changes one by storing a new object under the same id.
 */
package com.brabeza.spv.data.shadowData;

/**
 * A note, with an icon, on one record.
 */
public class Annotation {

    private final long id;
    private final Integer taskId;
    private final String iconName;
    private final String notes;

    public Annotation(long id, Integer taskId, String iconName, String notes) {
        this.id = id;
        this.taskId = taskId;
        this.iconName = iconName;
        this.notes = notes;
    }

    public long getId() {
        return id;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public String getIconName() {
        return iconName;
    }

    public String getNotes() {
        return notes;
    }
}
