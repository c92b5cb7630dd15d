/*
 * Edit form for an area with code, name and status rows bound under ${area}. setEntity stores into
 * the container, whose change event refreshes those rows.
 */
package panel;

import entity.Area;

/**
 * Shows one Area held in entityContainer.area.
 */
public class AreaPanel extends CodeNamePanel {

	public AreaPanel() {
		super("area", "areaCode", "areaName");
	}

	@Override
	public Object getEntity() {
		return entityContainer.getArea();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setArea((Area) entity);
	}
}
