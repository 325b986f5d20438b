package org.eclipse.jface.viewers;

/**
 * Edits the cells of one column of its viewer; the library's caller subclasses it.
 */
public abstract class EditingSupport {

	private ColumnViewer viewer;

	public EditingSupport(ColumnViewer viewer) {
		this.viewer = viewer;
	}

	public ColumnViewer getViewer() {
		return this.viewer;
	}

	protected abstract CellEditor getCellEditor(Object element);

	protected abstract boolean canEdit(Object element);

	protected abstract Object getValue(Object element);

	protected abstract void setValue(Object element, Object value);

	protected abstract void initializeCellEditorValue(CellEditor cellEditor,
			ViewerCell cell);

}
