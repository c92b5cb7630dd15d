/*
 * Edit form for a department with code, name and status rows bound under ${department}. setEntity
 * gives the department to the container, whose event reloads them.
 */
package panel;

import entity.Department;

/**
 * Shows one Department held in entityContainer.department.
 */
public class DepartmentPanel extends CodeNamePanel {

	public DepartmentPanel() {
		super("department", "departmentCode", "departmentName");
	}

	@Override
	public Object getEntity() {
		return entityContainer.getDepartment();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setDepartment((Department) entity);
	}
}
