package org.eclipse.jface.viewers;

/**
 * A viewer whose columns can be edited.
 */
public class ColumnViewer {
}
