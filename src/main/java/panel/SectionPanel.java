/*
 * Edits one section with the base code-and-name form; getEntity and setEntity both go through the
 * shared entity container.
 */
package panel;

import entity.Section;

/**
 * Shows one Section held in entityContainer.section.
 */
public class SectionPanel extends CodeNamePanel {

	public SectionPanel() {
		super("section", "sectionCode", "sectionName");
	}

	@Override
	public Object getEntity() {
		return entityContainer.getSection();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setSection((Section) entity);
	}
}
