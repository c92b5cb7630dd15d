package panel;

import common.LoginInfo;

import entity.User;

import javax.swing.JPasswordField;

import lookup.BaseLookup;

/**
 * Shows one User held in entityContainer.user.
 */
public class UserPanel extends CodeNamePanel {

	public UserPanel() {
		super("user", "userCode", "userName");
		addBaseEditableAlways(addField("Password:", new JPasswordField(), "password", "text", "", null));
		addBaseEditableAlways(addLookup("Group:", "groupCode", BaseLookup.LookupType.Usergroup));
		addBaseEditableAlways(addLookup("Site:", "siteCode", BaseLookup.LookupType.Site));
	}

	@Override
	public Object getEntity() {
		return entityContainer.getUser();
	}

	@Override
	public void setEntity(Object entity) {
		// Some forms hold a user as its code (a String): that user is looked up.
		if (entity instanceof String) {
			entity = LoginInfo.getEntityManager().find(User.class, entity);
		}
		entityContainer.setUser((User) entity);
	}
}
