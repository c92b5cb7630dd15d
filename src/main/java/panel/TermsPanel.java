/*
 * Edits one terms record with the base code-and-name form, held in the shared entity container.
 */
package panel;

import entity.Terms;

/**
 * Shows one Terms held in entityContainer.terms.
 */
public class TermsPanel extends CodeNamePanel {

	public TermsPanel() {
		super("terms", "termCode", "termName");
	}

	@Override
	public Object getEntity() {
		return entityContainer.getTerms();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setTerms((Terms) entity);
	}
}
