/*
 * Edits one vehicle with the base code-and-name form, reading and writing it in the shared entity
 * container.
 */
package panel;

import entity.Vehicle;

/**
 * Shows one Vehicle held in entityContainer.vehicle.
 */
public class VehiclePanel extends CodeNamePanel {

	public VehiclePanel() {
		super("vehicle", "vehicleCode", "vehicleName");
	}

	@Override
	public Object getEntity() {
		return entityContainer.getVehicle();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setVehicle((Vehicle) entity);
	}
}
