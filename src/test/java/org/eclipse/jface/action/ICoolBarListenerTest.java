/*
 * Checks that a method reference can serve as a cool bar listener, and that handling one new item
 * hands exactly that item on.
 */
package org.eclipse.jface.action;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.CoolItem;
import org.junit.Test;

public class ICoolBarListenerTest {

    @Test
    public void methodReferenceIsHandedEachNewItem() {
        List<CoolItem> items = new ArrayList<>();
        // Each handled item is appended to items, so one call leaves a list holding only that
        // item.
        ICoolBarListener listener = items::add;
        CoolItem item = new CoolItem();
        listener.handleNewCoolItem(item);
        assertEquals(Arrays.asList(item), items);
    }
}
