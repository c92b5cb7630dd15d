/*
 * Edit form for a transaction type. The inherited constructor gives Code, Description and Status
 * rows; Description is used because typeDesc does not end in Name. A fourth row, Series, is bound
 * to transactiontype.seriesCode and is editable both when adding and when editing.
 */
package panel;

import entity.Transactiontype;

/**
 * Shows one Transactiontype held in entityContainer.transactiontype.
 */
public class AdjustmentTypePanel extends CodeNamePanel {

	public AdjustmentTypePanel() {
		super("transactiontype", "typeCode", "typeDesc");
		addBaseEditableAlways(addText("Series:", "seriesCode"));
	}

	@Override
	public Object getEntity() {
		return entityContainer.getTransactiontype();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setTransactiontype((Transactiontype) entity);
	}
}
