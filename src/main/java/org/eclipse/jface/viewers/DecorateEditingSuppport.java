/*
 * Wraps another EditingSupport, forwarding editor lookup, edit checks, value reads and writes, and
 * editor initialization to it, while the given viewer goes to the superclass.
 */
package org.eclipse.jface.viewers;

public class DecorateEditingSuppport extends EditingSupport {

	/**
	 * Set only in the constructor; if null, the first forwarded call throws NullPointerException.
	 */
	private EditingSupport support;

	public DecorateEditingSuppport(ColumnViewer viewer,EditingSupport support) {
		super(viewer);
		this.support = support;
	}

	@Override
	public CellEditor getCellEditor(Object element) {
		return this.support.getCellEditor(element);
	}

	@Override
	public boolean canEdit(Object element) {
		return this.support.canEdit(element);
	}

	@Override
	public Object getValue(Object element) {
		return this.support.getValue(element);
	}

	@Override
	public void setValue(Object element, Object value) {
		this.support.setValue(element, value);
	}

	@Override
	public void initializeCellEditorValue(CellEditor cellEditor,
			ViewerCell cell) {
		this.support.initializeCellEditorValue(cellEditor, cell);
	}

}
