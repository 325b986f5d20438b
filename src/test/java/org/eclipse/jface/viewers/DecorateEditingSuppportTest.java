/*
 * Checks that a decorating editing support passes every editing call, with its arguments and in
 * order, to the support it wraps, while reporting a viewer of its own.
 */
package org.eclipse.jface.viewers;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DecorateEditingSuppportTest {

	/**
	 * Collects the arguments of each call reaching the wrapped support, in call order, so one list
	 * comparison covers all five methods.
	 */
	private final List<Object> calls = new ArrayList<>();

	private final CellEditor editor = new CellEditor();

	private final EditingSupport wrapped = new EditingSupport(new ColumnViewer()) {
		@Override
		protected CellEditor getCellEditor(Object element) {
			calls.add(element);
			return editor;
		}

		@Override
		protected boolean canEdit(Object element) {
			calls.add(element);
			return true;
		}

		@Override
		protected Object getValue(Object element) {
			calls.add(element);
			return "value";
		}

		@Override
		protected void setValue(Object element, Object value) {
			calls.addAll(Arrays.asList(element, value));
		}

		@Override
		protected void initializeCellEditorValue(CellEditor cellEditor,
				ViewerCell cell) {
			calls.addAll(Arrays.asList(cellEditor, cell));
		}
	};

	@Test
	public void everyCallReachesTheWrappedSupportAndTheViewerIsItsOwn() {
		ColumnViewer own = new ColumnViewer();
		DecorateEditingSuppport decorator = new DecorateEditingSuppport(own, wrapped);
		ViewerCell cell = new ViewerCell();

		assertSame(editor, decorator.getCellEditor("a"));
		assertTrue(decorator.canEdit("b"));
		assertEquals("value", decorator.getValue("c"));
		decorator.setValue("d", "e");
		decorator.initializeCellEditorValue(editor, cell);
		// Each method's arguments appear once and in call order, which proves no call was dropped,
		// repeated or answered by the decorator itself.
		assertEquals(Arrays.asList("a", "b", "c", "d", "e", editor, cell), calls);
		// The decorator's viewer is the one passed to it, not the separate viewer given to the
		// wrapped support.
		assertSame(own, decorator.getViewer());
	}
}
