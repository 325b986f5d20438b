package org.eclipse.swt.widgets;

/**
 * Stand-in for the outside widget toolkit's item of a cool bar. Nothing of it is called here.
 */
public class CoolItem {
}
