/*
 * Edits one user group with the base code-and-name form; the value lives in the shared entity
 * container as a Usergroup.
 */
package panel;

import entity.Usergroup;

/**
 * Shows one Usergroup held in entityContainer.usergroup.
 */
public class UsergroupPanel extends CodeNamePanel {

	public UsergroupPanel() {
		super("usergroup", "groupCode", "groupName");
	}

	@Override
	public Object getEntity() {
		return entityContainer.getUsergroup();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setUsergroup((Usergroup) entity);
	}
}
