/*
 * Edits one supplier with the base code-and-name form plus a Vatable check box, which decides
 * whether its receivings carry VAT.
 */
package panel;

import entity.Supplier;

/**
 * Shows one Supplier held in entityContainer.supplier.
 */
public class SupplierPanel extends CodeNamePanel {

	public SupplierPanel() {
		super("supplier", "supplierCode", "supplierName");
		addBaseEditableAlways(addCheck("Vatable:", "vatable"));
	}

	@Override
	public Object getEntity() {
		return entityContainer.getSupplier();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setSupplier((Supplier) entity);
	}
}
