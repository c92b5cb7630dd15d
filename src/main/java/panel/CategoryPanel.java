/*
 * Edit form for a category with code, name and status rows bound under ${category}. setEntity
 * hands the category to the container, whose event refreshes every row.
 */
package panel;

import entity.Category;

/**
 * Shows one Category held in entityContainer.category.
 */
public class CategoryPanel extends CodeNamePanel {

	public CategoryPanel() {
		super("category", "categoryCode", "categoryName");
	}

	@Override
	public Object getEntity() {
		return entityContainer.getCategory();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setCategory((Category) entity);
	}
}
