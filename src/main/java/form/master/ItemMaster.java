/*
 * Maintains the item records whose item group has inventory value 2, as a Swing form built on
 * BaseMaster. The constructor builds the widgets and hands them, the item list, the EntityManager
 * and the panel's editable fields to BaseMaster. The overridden hooks then specialise saving,
 * adding, editing, filtering, selection and deleting for items. The table is bound read-only to an
 * observable list loaded through the single EntityManager, and the selected row is bound
 * read-write to the ItemPanel's entity. Two extra actions open a stock card for the selected item
 * and write cost codes for every listed item in one transaction.
 */
package form.master;

import common.LoginInfo;

import converter.CostCodeConverter;

import entity.Item;
import entity.Purchasing;
import entity.Receiving;
import entity.Unitofmeasure;
import entity.Withdrawal;

import form.BaseForm;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.ItemDialog;
import lookup.StockCardDialog;

import org.jdesktop.beansbinding.BindingGroup;

import panel.ItemPanel;

public class ItemMaster extends BaseMaster
{
	private JButton addButton;
	private JButton cancelButton;
	private JButton deleteButton;
	private JButton editButton;
	private JButton filterButton;
	private JComboBox filterComboBox;
	private JTextField filterField;
	private JButton generateButton;
	private JScrollPane jScrollPane1;
	private JButton saveButton;
	private JButton viewStockCardButton;

	/**
	 * One persistence context shared by the query, ItemPanel, the lookup dialogs and every merge,
	 * refresh and commit here, so the Item objects in itemList are entities of this manager.
	 */
	private EntityManager entityManager;
	private ItemPanel itemPanel;
	private JTable itemTable;
	/**
	 * This same list instance is given to the table binding and to BaseMaster through setBaseList,
	 * so filtering refills it in place; assigning a new list would leave the table showing the old
	 * one.
	 */
	private List<Item> itemList;
	/**
	 * Reassigned by performFilter on every load; the query built in initComponents is used only
	 * for the first fill.
	 */
	private Query itemQuery;
	private BindingGroup bindingGroup;

	public ItemMaster()
	{
		// Must run first because every setter below receives a widget or list that initComponents
		// creates; called earlier they would receive null.
		initComponents();
		setBaseFilterField(filterField);
		setBaseFilterButton(filterButton);
		setBaseTable(itemTable);
		setBaseList(itemList);
		setBaseClass(Item.class);
		setBaseEntityManager(entityManager);
		setBaseAddButton(addButton);
		setBaseSaveButton(saveButton);
		setBaseCancelButton(cancelButton);
		setBaseDeleteButton(deleteButton);
		setBaseEditButton(editButton);
		// Panel fields unlocked only while adding go to one group, and fields unlocked on both add
		// and edit go to the other; the item group code field is added to the second group so it
		// can also be changed when editing.
		addBaseEditableOnAdd(itemPanel.getBaseEditableOnAdd());
		addBaseEditableAlways(itemPanel.getBaseEditableAlways());
		addBaseEditableAlways(itemPanel.getItemGroupCodeField());

	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		bindingGroup = new BindingGroup();

		// At design time in the GUI builder no persistence unit is opened, so the manager, query
		// and list fall back to null or an empty list; at run time each form creates its own
		// factory from unit "PU".
		entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
		// Initial load has no status condition, unlike every query in performFilter, which also
		// requires status 'A'.
		itemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i JOIN i.itemGroupCode g WHERE g.inventory = 2 ORDER BY i.itemCode");
		// Wrapping the result as an observable list lets the JTableBinding see later clear, addAll
		// and set calls and redraw rows.
		itemList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections
				.observableList(itemQuery.getResultList());
		addButton = new JButton();
		jScrollPane1 = new JScrollPane();
		itemTable = new JTable();
		saveButton = new JButton();
		editButton = new JButton();
		deleteButton = new JButton();
		filterField = new JTextField();
		filterButton = new JButton();
		cancelButton = new JButton();
		itemPanel = new ItemPanel(entityManager);
		viewStockCardButton = new JButton();
		filterComboBox = new JComboBox<>();
		generateButton = new JButton();

		setResizable(true);
		setPreferredSize(new Dimension(1100, 630));

		addButton.setMnemonic('A');
		addButton.setText("Add");
		addButton.setName("addButton");

		jScrollPane1.setName("jScrollPane1");

		itemTable.setAutoCreateRowSorter(true);
		itemTable.setName("itemTable");

		// READ strategy: the table only displays the list, and each column below is also marked
		// not editable, so changes reach items only through the bound ItemPanel.
		org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ,
				itemList, itemTable, "itemTableElements");
		org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty
				.create("${itemGroupCode.categoryCode.categoryName}"));
		columnBinding.setColumnName("Category");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemGroupCode}"));
		columnBinding.setColumnName("Group");
		columnBinding.setColumnClass(entity.Itemgroup.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
		columnBinding.setColumnName("Code");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemDesc}"));
		columnBinding.setColumnName("Description");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${packaging}"));
		columnBinding.setColumnName("Model");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemSpecs}"));
		columnBinding.setColumnName("Color");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${useUnit.unitOfMeasureCode}"));
		columnBinding.setColumnName("Use Unit");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		// The Cost column shows the lazada property, which generateButton fills from each item's
		// cost through CostCodeConverter, not the raw cost value.
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${lazada}"));
		columnBinding.setColumnName("Cost");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${barcode}"));
		columnBinding.setColumnName("Barcode");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
		columnBinding.setColumnName("Status");
		columnBinding.setColumnClass(Character.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${sellingPrice}"));
		columnBinding.setColumnName("Price");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${printCount}"));
		columnBinding.setColumnName("Print");
		columnBinding.setColumnClass(Integer.class);
		columnBinding.setEditable(false);
		bindingGroup.addBinding(jTableBinding);
		// Binding here, before the column model is touched, creates the twelve columns; without it
		// the count check below would see zero columns and skip the widths and renderers.
		jTableBinding.bind();
		jScrollPane1.setViewportView(itemTable);
		// Indexes follow the binding order above: 0 Category, 1 Group, 2 Code, 3 Description, 4
		// Model, 5 Color, 6 Use Unit, 7 Cost, 8 Barcode, 9 Status, 10 Price, 11 Print; adding or
		// moving a binding shifts them all.
		if (itemTable.getColumnModel().getColumnCount() > 0)
		{
			itemTable.getColumnModel().getColumn(3).setPreferredWidth(130);
			itemTable.getColumnModel().getColumn(4).setPreferredWidth(200);
			itemTable.getColumnModel().getColumn(5).setPreferredWidth(130);
			itemTable.getColumnModel().getColumn(7).setCellRenderer(new renderer.DecimalRenderer());
			itemTable.getColumnModel().getColumn(9).setCellRenderer(statusRenderer);
			itemTable.getColumnModel().getColumn(10).setCellEditor(new editor.DoubleEditor("#,##0.00"));
			itemTable.getColumnModel().getColumn(10).setCellRenderer(new renderer.AmountRenderer());
			itemTable.getColumnModel().getColumn(11).setCellEditor(new editor.IntegerEditor("#"));
		}

		saveButton.setMnemonic('S');
		saveButton.setText("Save");
		saveButton.setName("saveButton");

		editButton.setMnemonic('E');
		editButton.setText("Edit");
		editButton.setName("editButton");

		deleteButton.setMnemonic('D');
		deleteButton.setText("Delete");
		deleteButton.setName("deleteButton");

		filterField.setName("filterField");

		filterButton.setMnemonic('L');
		filterButton.setText("Load");
		filterButton.setName("filterButton");

		cancelButton.setMnemonic('C');
		cancelButton.setText("Cancel");
		cancelButton.setName("cancelButton");

		itemPanel.setName("itemPanel");

		// The selected row's Item becomes ItemPanel's entity; with no selection or an unreadable
		// element the panel receives null instead of a stale item.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), itemPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "itemPanelEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		viewStockCardButton.setMnemonic('V');
		viewStockCardButton.setText("View Stock Card");
		viewStockCardButton.setName("viewStockCardButton");
		viewStockCardButton.addActionListener(new java.awt.event.ActionListener()
										{
											@Override
											public void actionPerformed(java.awt.event.ActionEvent evt)
											{
												viewStockCardButtonActionPerformed(evt);
											}
										});

		filterComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "All Item", "Bundled Item", "Non-Bundled Item" }));
		filterComboBox.setName("filterComboBox");

		generateButton.setMnemonic('g');
		generateButton.setText("Generate Cost Codes");
		generateButton.setName("generateButton");
		generateButton.addActionListener(new java.awt.event.ActionListener()
									{
										@Override
										public void actionPerformed(java.awt.event.ActionEvent evt)
										{
											generateButtonActionPerformed(evt);
										}
									});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1086, Short.MAX_VALUE)
												.addGroup(
														layout.createSequentialGroup().addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(filterField)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(filterButton))
												.addGroup(
														layout.createSequentialGroup().addComponent(viewStockCardButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.addComponent(generateButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(addButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(editButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(saveButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton))
												.addComponent(itemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(filterButton).addComponent(filterField, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(itemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(saveButton).addComponent(editButton).addComponent(addButton)
												.addComponent(cancelButton).addComponent(deleteButton).addComponent(viewStockCardButton).addComponent(generateButton)).addContainerGap()));

		// Binds the remaining bindings in the group, including the selection binding, once all
		// components exist.
		bindingGroup.bind();

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void viewStockCardButtonActionPerformed(ActionEvent evt)
	{
		// Relies on BaseMaster returning the current item; a row that was added but never saved
		// has no item code yet, so no stock card is opened for it.
		Item item = (Item) fetchEntityFromList();
		if (item.getItemCode() != null)
		{
			// The stock card is scoped to the logged-in user's site code and this item's code.
			StockCardDialog dialog = new StockCardDialog(null, null, LoginInfo.getUser().getSiteCode().getSiteCode(), item.getItemCode(), entityManager);
			Point p = viewStockCardButton.getLocationOnScreen();
			// Places the dialog's top edge above the button: with the button at y=600 and a dialog
			// 400 pixels high, the dialog top lands at 600 - 400 - 5 = 195.
			p.move(p.x, p.y - dialog.getHeight() - 5);
			dialog.setLocation(p);
			dialog.loadData();
			dialog.setVisible(true);
		}
	}

	private void generateButtonActionPerformed(ActionEvent evt)
	{
		// All items currently in itemList, which is the last filtered result rather than every
		// item, are updated inside one transaction; because they are entities of this manager, the
		// commit writes the changed lazada values.
		entityManager.getTransaction().begin();

		for (Item item : itemList)
		{
			item.setLazada(CostCodeConverter.convert(item.getCost()));
		}

		entityManager.getTransaction().commit();
		// Disabled after one run; rowSelectionChanged enables it again when a row is selected
		// while the form is in NORMAL state.
		generateButton.setEnabled(false);
	}

	/**
	 * No item-specific checks: deleting and saving are always allowed from this form's side.
	 */
	@Override
	protected boolean canDelete()
	{
		return true;
	}

	@Override
	protected boolean canSave()
	{
		return true;
	}

	@Override
	protected void customSave()
	{
		// On add, the item code comes from generateSeries using the series code of the item's
		// group; the item group and its series must already be set or these chained calls throw a
		// NullPointerException.
		Item item = (Item) fetchEntityFromList();
		if (formState == BaseForm.FormState.ADD)
		{
			if (item.getItemGroupCode().getSeriesCode().getSeriesCode().equals("I-"))
			{
				item.setItemCode(generateSeries("I-"));
			}
			else
			{
				item.setItemCode(generateSeries(item.getItemGroupCode().getSeriesCode().getSeriesCode()));
			}
			// A new image attached in the panel gets the newly generated item code so it is saved
			// against the same item.
			if (itemPanel.getImage() != null)
			{
				itemPanel.getImage().setItemCode(item.getItemCode());
			}
		}

		// Text fields are trimmed before saving, so " ABC " is stored as "ABC"; null fields are
		// left null.
		if (item.getBarcode() != null)
		{
			item.setBarcode(item.getBarcode().trim());
		}
		if (item.getItemDesc() != null)
		{
			item.setItemDesc(item.getItemDesc().trim());
		}
		if (item.getPackaging() != null)
		{
			item.setPackaging(item.getPackaging().trim());
		}
		if (item.getItemSpecs() != null)
		{
			item.setItemSpecs(item.getItemSpecs().trim());
		}
	}

	@Override
	protected void performEdit(java.awt.event.ActionEvent evt)
	{
		// The item is fetched before the base edit step runs, and its cost is recomputed
		// afterwards on that same object.
		Item item = (Item) fetchEntityFromList();
		super.performEdit(evt);
		item.recomputeCost();
	}

	@Override
	protected Object performAdd(java.awt.event.ActionEvent evt)
	{
		// New items default both buy and use unit to the Unitofmeasure with key "PCS"; if that row
		// does not exist, find returns null and both units stay null.
		Item item = (Item) super.performAdd(evt);
		item.setBuyUnit(entityManager.find(Unitofmeasure.class, "PCS"));
		item.setUseUnit(entityManager.find(Unitofmeasure.class, "PCS"));
		return item;
	}

	@Override
	protected void performFilter(ActionEvent evt)
	{
		// The combo text picks one of three queries, all limited to status 'A' and group inventory
		// 2. "Non-Bundled Item" excludes items whose code appears as item1 in any Itemitem row,
		// "Bundled Item" requires it, and the default also matches packaging.
		if (filterComboBox.getSelectedItem().toString().equals("Non-Bundled Item"))
		{
			itemQuery = entityManager
					.createQuery("SELECT i FROM Item i WHERE i.status = 'A' AND i.itemGroupCode.inventory = 2 AND (i.itemCode NOT IN (SELECT ii.item1.itemCode FROM Itemitem ii) AND (i.itemCode LIKE :filter OR i.itemDesc LIKE :filter OR i.itemSpecs LIKE :filter OR i.itemGroupCode.itemGroupDesc LIKE :filter OR i.lazada LIKE :filter OR i.barcode LIKE :filter)) ORDER BY i.itemGroupCode.itemGroupDesc, i.itemDesc, i.itemSpecs, i.buyUnit.unitOfMeasureCode");
			// The field text is wrapped as a substring pattern: typing "red" gives "%red%", which
			// matches a description such as "Bright red cap"; an empty field gives "%%".
			itemQuery.setParameter("filter", "%" + filterField.getText() + "%");
		}
		else if (filterComboBox.getSelectedItem().toString().equals("Bundled Item"))
		{
			itemQuery = entityManager
					.createQuery("SELECT i FROM Item i WHERE i.status = 'A' AND i.itemGroupCode.inventory = 2 AND (i.itemCode IN (SELECT ii.item1.itemCode FROM Itemitem ii) AND (i.itemCode LIKE :filter OR i.itemDesc LIKE :filter OR i.itemSpecs LIKE :filter OR i.itemGroupCode.itemGroupDesc LIKE :filter OR i.lazada LIKE :filter OR i.barcode LIKE :filter)) ORDER BY i.itemGroupCode.itemGroupDesc, i.itemDesc, i.itemSpecs, i.buyUnit.unitOfMeasureCode");
			itemQuery.setParameter("filter", "%" + filterField.getText() + "%");

		}
		else
		{
			itemQuery = entityManager
					.createQuery("SELECT i FROM Item i WHERE i.status = 'A' AND i.itemGroupCode.inventory = 2 AND (i.packaging LIKE :filter OR i.itemCode LIKE :filter OR i.itemDesc LIKE :filter OR i.itemSpecs LIKE :filter OR i.itemGroupCode.itemGroupDesc LIKE :filter OR i.lazada LIKE :filter OR i.barcode LIKE :filter) ORDER BY i.itemGroupCode.itemGroupDesc, i.itemDesc, i.itemSpecs, i.buyUnit.unitOfMeasureCode");
			itemQuery.setParameter("filter", "%" + filterField.getText() + "%");

		}
		// Clearing and refilling the bound list in place, rather than replacing it, is what makes
		// the table show the new result.
		itemList.clear();
		itemList.addAll(itemQuery.getResultList());
	}

	@Override
	protected void rowSelectionChanged()
	{
		// -1 means no row is selected, and then nothing is refreshed.
		if (itemTable.getSelectedRow() > -1)
		{
			if (formState == BaseForm.FormState.NORMAL)
			{
				generateButton.setEnabled(true);
			}
			// The table has an automatic row sorter, so the view row must be converted to the
			// model index before reading itemList; after sorting by Price, view row 0 may be model
			// row 7.
			Item item = itemList.get(itemTable.convertRowIndexToModel(itemTable.getSelectedRow()));
			// Outside ADD, the item is reloaded from the database, discarding unsaved in-memory
			// changes; a new unsaved item is skipped because JPA refresh needs a row that exists.
			if (formState != BaseForm.FormState.ADD)
			{
				entityManager.refresh(entityManager.merge(item));
			}
			// The managed instance returned by merge replaces the list entry, so later edits and
			// commits act on the entity this manager tracks.
			item = entityManager.merge(item);
			itemList.set(itemTable.convertRowIndexToModel(itemTable.getSelectedRow()), item);

		}
	}

	@Override
	protected void customDelete()
	{
		Item item = (Item) fetchEntityFromList();
		// Only items with purchasing, receiving or withdrawal records go through reassignment; an
		// item with none of these skips straight past this method's body.
		if (item.getPurchasingList().size() > 0 || item.getReceivingList().size() > 0 || item.getWithdrawalList().size() > 0)
		{

			// The extra condition keeps the item being deleted out of the lookup, so its records
			// cannot be reassigned to itself.
			ItemDialog dialog = new ItemDialog(null, " AND item.ItemCode <> '" + item.getItemCode() + "' ", entityManager);
			dialog.loadData();
			dialog.setTitle("Select Original Item");
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);

			// Move the transactions of the deleted item over to the chosen item
			if (dialog.getPrimaryKey() != null)
			{
				Item newItem = entityManager.find(Item.class, dialog.getPrimaryKey());

				// Each record is merged first, and the item is then set on the managed copy that
				// merge returns, so the change is tracked by this manager.
				for (int i = 0; i < item.getPurchasingList().size(); i++)
				{
					Purchasing purchasing = entityManager.merge(item.getPurchasingList().get(i));
					purchasing.setItemCode(newItem);
				}
				for (int i = 0; i < item.getReceivingList().size(); i++)
				{
					Receiving receiving = entityManager.merge(item.getReceivingList().get(i));
					receiving.setItemCode(newItem);
				}
				for (int i = 0; i < item.getWithdrawalList().size(); i++)
				{
					Withdrawal withdrawal = entityManager.merge(item.getWithdrawalList().get(i));
					withdrawal.setItemCode(newItem);
				}

			}
		}
	}
}
