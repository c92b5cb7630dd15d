/*
 * Edits one site: the base code-and-name form plus a branch code that stays editable, kept in the
 * shared entity container.
 */
package panel;

import entity.Site;

/**
 * Shows one Site held in entityContainer.site.
 */
public class SitePanel extends CodeNamePanel {

	public SitePanel() {
		super("site", "siteCode", "siteName");
		addBaseEditableAlways(addText("Branch Code:", "branchCode"));
	}

	@Override
	public Object getEntity() {
		return entityContainer.getSite();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setSite((Site) entity);
	}
}
