package com.brabeza;

/**
 * What an annotation can be made for: a record of the records view.
 */
public interface AnnotationTarget {
}
