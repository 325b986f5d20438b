/*
 * Runs a worker-thread runner, a decorating editing support and a cool bar listener once each, and
 * prints what each did. Two operations go through the runner, one of which cancels itself. Edits
 * go through the decorator into a map held by the support it wraps, and a lambda listener is
 * handed one new item.
 */
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.action.ICoolBarListener;
import org.eclipse.jface.internal.NonUIThreadRunner;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.DecorateEditingSuppport;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.widgets.CoolItem;

/**
 * Runs each part of the library once and prints what it did.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Thread caller = Thread.currentThread();
        // With fork set to true, the operation is expected to run on a thread other than the
        // caller's main thread, so this prints true.
        NonUIThreadRunner.run(true, monitor -> System.out.println(
                "operation ran forked: " + (Thread.currentThread() != caller)));
        try {
            // A cancellation thrown inside the operation is expected to reach the caller as an
            // InterruptedException with the same message, so the catch below prints "cancelled by
            // the user".
            NonUIThreadRunner.run(true, monitor -> {
                throw new OperationCanceledException("cancelled by the user");
            });
        } catch (InterruptedException e) {
            System.out.println("operation interrupted: " + e.getMessage());
        }

        // Backs the wrapped support: its getValue and setValue read and write this map, so edits
        // made through the decorator land here.
        Map<Object, Object> values = new HashMap<>();
        EditingSupport support = new EditingSupport(new ColumnViewer()) {
            protected CellEditor getCellEditor(Object element) {
                return new CellEditor();
            }

            protected boolean canEdit(Object element) {
                return true;
            }

            protected Object getValue(Object element) {
                return values.get(element);
            }

            protected void setValue(Object element, Object value) {
                values.put(element, value);
            }

            protected void initializeCellEditorValue(CellEditor cellEditor, ViewerCell cell) {
            }
        };
        // The decorator has a viewer of its own but forwards each editing call to support, so the
        // line below prints name=Ada, year=1815.
        DecorateEditingSuppport decorator = new DecorateEditingSuppport(new ColumnViewer(), support);
        decorator.setValue("name", "Ada");
        decorator.setValue("year", 1815);
        System.out.println("edited: name=" + decorator.getValue("name") + ", year=" + decorator.getValue("year"));

        // A lambda works here because the listener type has the single method handleNewCoolItem.
        ICoolBarListener listener = item -> System.out.println("new cool item: " + item);
        listener.handleNewCoolItem(new CoolItem());
    }
}
