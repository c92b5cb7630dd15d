/*
 * Edits one unit of measure, whose second base field is a description rather than a name, through
 * the shared entity container.
 */
package panel;

import entity.Unitofmeasure;

/**
 * Shows one Unitofmeasure held in entityContainer.unitofmeasure.
 */
public class UnitofmeasurePanel extends CodeNamePanel {

	public UnitofmeasurePanel() {
		super("unitofmeasure", "unitOfMeasureCode", "unitOfMeasureDesc");
	}

	@Override
	public Object getEntity() {
		return entityContainer.getUnitofmeasure();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setUnitofmeasure((Unitofmeasure) entity);
	}
}
