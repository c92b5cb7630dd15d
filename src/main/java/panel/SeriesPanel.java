/*
 * Edits one numbering series held in the shared entity container, with four text fields added
 * after the base setup.
 */
package panel;

import entity.Series;

/**
 * Shows one Series held in entityContainer.series.
 */
public class SeriesPanel extends CodeNamePanel {

	public SeriesPanel() {
		super("series", 1);
		// Unlike the three fields below, the code can be typed only while adding a new record.
		addBaseEditableOnAdd(addText("Code:", "seriesCode"));
		addBaseEditableAlways(addText("Description:", "seriesDesc"));
		addBaseEditableAlways(addText("Last Series:", "lastSeries"));
		addBaseEditableAlways(addText("Length:", "seriesLength"));
	}

	@Override
	public Object getEntity() {
		return entityContainer.getSeries();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setSeries((Series) entity);
	}
}
