/*
 * Declares a single callback method that receives an SWT CoolItem.
 */
package org.eclipse.jface.action;

import org.eclipse.swt.widgets.CoolItem;

public interface ICoolBarListener {
    void handleNewCoolItem(CoolItem newItem);
}
