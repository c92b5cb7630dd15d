package panel;

import converter.ItemTypeConverter;

import entity.Image;
import entity.Item;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

/**
 * Edit form for one Item, with its picture. Without an entity manager it only shows the item.
 */
public class ItemPanel extends CodeNamePanel {

	private final EntityManager entityManager;
	private final BaseLookup itemGroupCodeField;
	private final JLabel imageLabel = new JLabel();
	private Image image;

	/** The group field is left to the form to register; the code is generated on save. */
	public ItemPanel(EntityManager entityManager) {
		super("item", 3);
		this.entityManager = entityManager;
		imageLabel.setPreferredSize(new Dimension(150, 150));
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		imageLabel.setName("imageLabel");
		side = imageLabel;
		itemGroupCodeField = addLookup("Group:", "itemGroupCode", BaseLookup.LookupType.Itemgroup);
		addText("Code:", "itemCode");
		addBaseEditableAlways(addText("Description:", "itemDesc"));
		addBaseEditableAlways(addText("Model:", "packaging"));
		addBaseEditableAlways(addText("Color:", "itemSpecs"));
		addBaseEditableAlways(addCombo("Type:", "type", new ItemTypeConverter()));
		addBaseEditableAlways(addLookup("Buy Unit:", "buyUnit", BaseLookup.LookupType.Unitofmeasure));
		addBaseEditableAlways(addLookup("Use Unit:", "useUnit", BaseLookup.LookupType.Unitofmeasure));
		addBaseEditableAlways(addAmount("Conversion:", "conversion"));
		addBaseEditableAlways(addAmount("Cost:", "cost"));
		addBaseEditableAlways(addAmount("Selling Price:", "sellingPrice"));
		addBaseEditableAlways(addText("Cost Code:", "lazada"));
		addBaseEditableAlways(addText("Barcode:", "barcode"));
		addBaseEditableAlways(addText("Location:", "location"));
		addBaseEditableAlways(addAmount("MOQ:", "safety"));
		addBaseEditableAlways(addText("Print Count:", "printCount"));
		addBaseEditableAlways(addStatus());
		JButton imageButton = addRow("Picture:", new JButton("Choose..."));
		imageButton.setName("imageButton");
		imageButton.setEnabled(false);
		imageButton.addActionListener(this::imageButtonActionPerformed);
		if (entityManager != null) {
			addBaseEditableAlways(imageButton);
		}
	}

	public BaseLookup getItemGroupCodeField() {
		return itemGroupCodeField;
	}

	/** The picture of the shown item, or null; a new item's picture is persisted without a code. */
	public Image getImage() {
		return image;
	}

	@Override
	public Object getEntity() {
		return entityContainer.getItem();
	}

	/** The picture is looked up again unless it already belongs to this item's code. */
	@Override
	public void setEntity(Object entity) {
		Item item = (Item) entity;
		entityContainer.setItem(item);
		if (entityManager != null && (image == null || item == null || !Objects.equals(image.getItemCode(), item.getItemCode()))) {
			image = item == null || item.getItemCode() == null ? null : entityManager.find(Image.class, item.getItemCode());
		}
		showImage();
	}

	/** Reads the chosen file into the item's picture, made and persisted in the open transaction if new. */
	private void imageButtonActionPerformed(ActionEvent evt) {
		Item item = entityContainer.getItem();
		JFileChooser chooser = new JFileChooser();
		if (item == null || chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			byte[] bytes = Files.readAllBytes(chooser.getSelectedFile().toPath());
			if (image == null) {
				image = new Image();
				image.setItemCode(item.getItemCode());
				entityManager.persist(image);
			}
			image.setImage(bytes);
			showImage();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	private void showImage() {
		ImageIcon icon = image == null ? null : image.getImageIcon();
		if (icon == null) {
			imageLabel.setIcon(null);
		} else {
			// Scaled so that its longer side fits the 150-pixel label.
			boolean wide = icon.getIconWidth() > icon.getIconHeight();
			imageLabel.setIcon(new ImageIcon(icon.getImage().getScaledInstance(wide ? 150 : -1, wide ? -1 : 150, java.awt.Image.SCALE_SMOOTH)));
		}
	}
}
