package org.eclipse.jface.viewers;

/**
 * The editor of one cell's value.
 */
public class CellEditor {
}
