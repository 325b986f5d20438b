package org.eclipse.jface.viewers;

/**
 * One cell of a viewer.
 */
public class ViewerCell {
}
