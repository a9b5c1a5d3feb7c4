package com.brabeza.spv.data.shadowData;

import java.util.Collections;
import java.util.Map;

/**
 * Adds, replaces, finds and removes the annotations of the open database.
 */
public class AnnotationsUtils {

    /**
     * Adds an annotation for the task (annotationId 0) or replaces the one with that id.
     */
    public static void storeAnnotation(String iconName, String notes, Integer taskUid, long annotationId) {
        Map<Long, Annotation> annotations = ShadowDataFileManager.getInstance().annotations;
        long id = annotationId;
        if (id == 0) {
            // A new id is one more than the largest in use, or 1 for an empty map: ids 1 and 4
            // give 5. Ids freed below the largest are not reused.
            id = annotations.isEmpty() ? 1 : Collections.max(annotations.keySet()) + 1;
        }
        // With a given id, put replaces whatever annotation that id held.
        annotations.put(id, new Annotation(id, taskUid, iconName, notes));
    }

    public static void deleteAnnotation(Integer taskUid, long annotationId) {
        Map<Long, Annotation> annotations = ShadowDataFileManager.getInstance().annotations;
        Annotation annotation = annotations.get(annotationId);
        // Removes only when the id belongs to that task. An unknown id, or one held by another
        // task, leaves the map unchanged.
        if (annotation != null && annotation.getTaskId().equals(taskUid)) {
            annotations.remove(annotationId);
        }
    }

    /**
     * @return the task's annotation, or null where it has none
     */
    public static Annotation getAnnotation(Integer taskUid) {
        // Where a task has more than one annotation, the first in insertion order wins.
        for (Annotation annotation : ShadowDataFileManager.getInstance().annotations.values()) {
            if (annotation.getTaskId().equals(taskUid)) {
                return annotation;
            }
        }
        return null;
    }
}
