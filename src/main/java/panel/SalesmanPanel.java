/*
 * Edits one salesman through the base code-and-name form, reading and writing it in the shared
 * entity container.
 */
package panel;

import entity.Salesman;

/**
 * Shows one Salesman held in entityContainer.salesman.
 */
public class SalesmanPanel extends CodeNamePanel {

	public SalesmanPanel() {
		super("salesman", "salesManCode", "salesManName");
	}

	@Override
	public Object getEntity() {
		return entityContainer.getSalesman();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setSalesman((Salesman) entity);
	}
}
