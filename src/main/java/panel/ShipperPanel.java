/*
 * Edits one shipper with the base code-and-name form, storing and reading it through the shared
 * entity container.
 */
package panel;

import entity.Shipper;

/**
 * Shows one Shipper held in entityContainer.shipper.
 */
public class ShipperPanel extends CodeNamePanel {

	public ShipperPanel() {
		super("shipper", "shipperCode", "shipperName");
	}

	@Override
	public Object getEntity() {
		return entityContainer.getShipper();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setShipper((Shipper) entity);
	}
}
