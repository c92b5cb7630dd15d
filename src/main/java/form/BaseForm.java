/*
 * Provides the shared record cycle of the application's internal frames. A subclass registers its
 * table, bound list, entity class, entity manager, binding group and buttons through the setBase*
 * and addBase* methods, and those setters attach the button listeners. performAdd and performEdit
 * open a transaction and switch to ADD or EDIT, performSave commits it and performCancel rolls it
 * back, while performDelete runs in its own transaction. setFormState enables or disables the
 * registered components for each state. The frame also filters the table by typed terms, renders
 * common cell types and hands out series numbers locked in the open transaction.
 */
package form;

import com.toedter.calendar.JDateChooser;

import converter.PaymentTypeConverter;
import converter.TransactionStatusConverter;

import entity.BaseEntity;
import entity.Series;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.LockTimeoutException;
import javax.persistence.PessimisticLockException;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

/**
 * Internal frame that runs the add, edit, save, cancel, delete and filter cycle of a form on the
 * table, list, entity class and entity manager its subclass hands over through the setBase* calls.
 */
public abstract class BaseForm extends JInternalFrame {

    /**
     * NORMAL is browsing with no transaction held by the form. ADD has a new entity in the list
     * and an open transaction. EDIT has a locked entity and an open transaction.
     */
    public enum FormState {

        NORMAL, ADD, EDIT
    }

    /**
     * performSave reads it to choose persist or merge and to check for a duplicate key;
     * performCancel reads it to drop or reload the row.
     */
    protected FormState formState = FormState.NORMAL;
    protected String baseTitle;
    protected String dateFormat = "MM/dd/yyyy";
    /** Made on the first filter; forms set it to null after they load a new model. */
    protected TableRowSorter baseSorter;
    protected TableCellRenderer dateRenderer = new DateRenderer();
    protected TableCellRenderer amountRenderer = new AmountRenderer();
    protected TableCellRenderer quantityRenderer = new QuantityRenderer();
    /**
     * Shows the converter's forward value as text, with null shown as an empty cell.
     */
    protected TableCellRenderer statusRenderer = converterRenderer(new TransactionStatusConverter());
    protected TableCellRenderer paymentTypeRenderer = converterRenderer(new PaymentTypeConverter());
    /** Shows a row in red when its "Ending" value is below its "MOQ" value. */
    protected TableCellRenderer belowMinimumRenderer = new DefaultTableCellRenderer() {
        private final DecimalFormat format = new DecimalFormat("#,##0.00");

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Numbers are formatted with grouping and two decimals and right-aligned, so 1234.5
            // shows as "1,234.50"; other values pass through left-aligned.
            super.getTableCellRendererComponent(table, value instanceof Number ? format.format(value) : value, isSelected, hasFocus, row, column);
            setHorizontalAlignment(value instanceof Number ? RIGHT : LEFT);
            // Ending and MOQ are read from the model, so the view row is converted first; under
            // sorting or filtering the two indexes differ.
            int modelRow = table.convertRowIndexToModel(row);
            Object ending = columnValue(table.getModel(), modelRow, "Ending");
            Object minimum = columnValue(table.getModel(), modelRow, "MOQ");
            boolean below = ending instanceof Number && minimum instanceof Number
                    && ((Number) ending).doubleValue() < ((Number) minimum).doubleValue();
            // The foreground is set on every call because one renderer component paints all cells;
            // without the reset, a red row would colour later rows too. With Ending 3 and MOQ 5
            // the row is red, and a missing or non-numeric value leaves the normal colour.
            setForeground(below ? Color.RED : isSelected ? table.getSelectionForeground() : table.getForeground());
            return this;
        }
    };

    private JTable baseTable;
    /**
     * Holds the table's rows in model order; model row indexes are used directly as list indexes
     * throughout.
     */
    private List baseList;
    /**
     * Needs a no-argument constructor for performAdd and is the type passed to find.
     */
    private Class baseClass;
    private EntityManager entityManager;
    private BindingGroup baseBindingGroup;
    private JTextField baseFilterField;
    private JButton baseFilterButton;
    private JButton baseAddButton;
    private JButton baseEditButton;
    private JButton baseSaveButton;
    private JButton baseCancelButton;
    private JButton baseDeleteButton;
    private final List<JButton> basePrintButtons = new ArrayList<>();
    /**
     * Components enabled only in ADD state; in EDIT and NORMAL they are disabled.
     */
    private final List<Component> baseEditableOnAdd = new ArrayList<>();
    /**
     * Components enabled in both ADD and EDIT, disabled in NORMAL.
     */
    private final List<Component> baseEditableAlways = new ArrayList<>();
    private ResultSet resultSet;

    public BaseForm() {
        // The arguments are the title, then resizable, closable, maximizable and iconifiable.
        super("", true, true, true, true);
        // Each form opens its own factory for its entity manager; it is closed with the form.
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // Null when the subclass never set an entity manager.
                if (entityManager != null) {
                    entityManager.getEntityManagerFactory().close();
                }
            }
        });
    }

    /** Run once by MainMDI after it has set the title and shown the form. */
    protected void formLoad() {
        // Keeps the title that was set before this call in baseTitle.
        baseTitle = getTitle();
        setFormState(FormState.NORMAL);
    }

    protected void setFormState(FormState formState) {
        this.formState = formState;
        // NORMAL enables the navigation buttons, filter, table and print buttons and disables save
        // and cancel; ADD and EDIT do the reverse. Example: in EDIT the editable-on-add components
        // are disabled while the editable-always ones are enabled.
        boolean normal = formState == FormState.NORMAL;
        enableAll(normal, Arrays.asList(baseAddButton, baseEditButton, baseDeleteButton, baseFilterButton, baseFilterField, baseTable));
        enableAll(!normal, Arrays.asList(baseSaveButton, baseCancelButton));
        enableAll(normal, basePrintButtons);
        enableAll(formState == FormState.ADD, baseEditableOnAdd);
        enableAll(!normal, baseEditableAlways);
    }

    private static void enableAll(boolean enabled, Collection<? extends Component> components) {
        for (Component component : components) {
            // Unset buttons are still null in the list built by setFormState, so they are skipped.
            if (component != null) {
                component.setEnabled(enabled);
            }
        }
    }

    public EntityManager getBaseEntityManager() {
        return entityManager;
    }

    protected void setBaseEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    protected void setBaseTable(JTable table) {
        baseTable = table;
        table.getSelectionModel().addListSelectionListener(e -> {
            // Ignores events while the selection is still adjusting, such as during a mouse drag.
            if (!e.getValueIsAdjusting()) {
                rowSelectionChanged();
            }
        });
    }

    protected void setBaseList(List list) {
        baseList = list;
    }

    protected void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    protected void setBaseBindingGroup(BindingGroup bindingGroup) {
        baseBindingGroup = bindingGroup;
    }

    protected void setBaseFilterField(JTextField field) {
        baseFilterField = field;
        // Enter runs the filter through the action listener, and every key release runs it again,
        // so the rows follow the text as it is typed.
        field.addActionListener(this::performFilter);
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                filter();
            }
        });
    }

    protected void setBaseFilterButton(JButton button) {
        baseFilterButton = button;
        button.addActionListener(this::performFilter);
    }

    protected void setBaseAddButton(JButton button) {
        baseAddButton = button;
        button.addActionListener(this::performAdd);
    }

    protected void setBaseEditButton(JButton button) {
        baseEditButton = button;
        button.addActionListener(this::performEdit);
    }

    protected void setBaseSaveButton(JButton button) {
        baseSaveButton = button;
        button.addActionListener(this::performSave);
    }

    protected void setBaseCancelButton(JButton button) {
        baseCancelButton = button;
        button.addActionListener(this::performCancel);
    }

    protected void setBaseDeleteButton(JButton button) {
        baseDeleteButton = button;
        button.addActionListener(this::performDelete);
    }

    /** Print buttons are enabled in NORMAL only. */
    protected void setBasePrintButton(JButton button) {
        basePrintButtons.add(button);
    }

    protected void addBaseEditableOnAdd(Component component) {
        baseEditableOnAdd.add(component);
    }

    protected void addBaseEditableOnAdd(Collection<? extends Component> components) {
        baseEditableOnAdd.addAll(components);
    }

    protected void addBaseEditableAlways(Component component) {
        baseEditableAlways.add(component);
    }

    protected void addBaseEditableAlways(Collection<? extends Component> components) {
        baseEditableAlways.addAll(components);
    }

    protected void setFieldProperties(JDateChooser field) {
        field.setDateFormatString(dateFormat);
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /** Runs the SQL on the entity manager's connection, inside a transaction as LookupDialog does. */
    protected ResultSet getResultSet(String sql) {
        // A transaction is begun only when none is active, and only then is it rolled back in the
        // finally block; a caller's open transaction is left as it was.
        boolean began = !entityManager.getTransaction().isActive();
        if (began) {
            entityManager.getTransaction().begin();
        }
        try {
            return entityManager.unwrap(Connection.class).createStatement().executeQuery(sql);
        } catch (SQLException e) {
            // On an SQL error the message is shown and null is returned, so callers must handle a
            // null result.
            JOptionPane.showMessageDialog(this, e.getMessage());
            return null;
        } finally {
            if (began) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /** The entity of the selected row of the base table, or null. */
    protected Object fetchEntityFromList() {
        // Null when no table or list is registered or no row is selected.
        if (baseTable == null || baseList == null || baseTable.getSelectedRow() == -1) {
            return null;
        }
        // The selected view row is converted to a model row, since sorting and filtering reorder
        // only the view.
        return baseList.get(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
    }

    /** The stored row with the selected entity's key, or null while that key is unset. */
    protected Object fetchEntityFromDB() {
        BaseEntity entity = (BaseEntity) fetchEntityFromList();
        if (entity == null || entity.getPrimarykey() == null) {
            return null;
        }
        // performSave uses this in ADD state to detect a stored row with the same key. While the
        // key is still null, as for a line whose ID the database assigns, no lookup runs.
        return entityManager.find(baseClass, entity.getPrimarykey());
    }

    /** Selects and shows the row of the given model index. */
    protected void selectRow(JTable table, int row) {
        // The row is a model index. Out-of-range indexes are ignored, and a row hidden by the
        // filter has view index -1 and is not selected.
        if (row < 0 || row >= table.getModel().getRowCount()) {
            return;
        }
        int viewRow = table.convertRowIndexToView(row);
        if (viewRow != -1) {
            table.setRowSelectionInterval(viewRow, viewRow);
            table.scrollRectToVisible(table.getCellRect(viewRow, 0, true));
        }
    }

    /** Makes the named column of a table bound in the base binding group editable or not. */
    protected void enableColumn(JTable table, String columnName, boolean enabled) {
        if (baseBindingGroup == null) {
            return;
        }
        // Only JTableBindings whose target is this table are searched, and every column binding
        // with that name is changed.
        for (Binding binding : baseBindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && binding.getTargetObject() == table) {
                for (Object column : ((JTableBinding) binding).getColumnBindings()) {
                    JTableBinding.ColumnBinding columnBinding = (JTableBinding.ColumnBinding) column;
                    if (columnName.equals(columnBinding.getColumnName())) {
                        columnBinding.setEditable(enabled);
                    }
                }
            }
        }
    }

    /** Copies the shown rows of the base table, with headers, tab-separated. */
    protected void copyToClipboard() {
        StringBuilder sb = new StringBuilder();
        // Walks view rows and columns, so the copy follows the shown sort order and filter. For
        // example, headers Code and Name and one row V1, Truck give the line Code, tab, Name, then
        // V1, tab, Truck, each ended by a newline; null cells become empty.
        for (int column = 0; column < baseTable.getColumnCount(); column++) {
            sb.append(column > 0 ? "\t" : "").append(baseTable.getColumnName(column));
        }
        for (int row = 0; row < baseTable.getRowCount(); row++) {
            sb.append("\n");
            for (int column = 0; column < baseTable.getColumnCount(); column++) {
                Object value = baseTable.getValueAt(row, column);
                sb.append(column > 0 ? "\t" : "").append(value == null ? "" : value);
            }
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.append("\n").toString()), null);
    }

    /** Next number of the series: code plus the counter padded to the series length (5 when unset). */
    protected String generateSeries(String code) {
        Series series = nextSeries(code);
        // A length of 0 or less falls back to 5. Example: code "ITM", length unset and a counter
        // reaching 42 give "ITM00042"; a counter longer than the width is not cut.
        int length = series.getSeriesLength() > 0 ? series.getSeriesLength() : 5;
        return code + String.format("%0" + length + "d", series.getLastSeries());
    }

    /** Next number in the form code + yyMM + "-" + site + "-" + five-digit counter. */
    protected String generateTransactionSeries(String seriesCode, String siteCode, Date date) {
        // The yyMM part makes a separate series row, and so a separate counter, per month and
        // site. With no date that part is left out: series "WD", site "S1" and counter 7 give
        // "WD-S1-00007".
        String code = seriesCode + (date != null ? new SimpleDateFormat("yyMM").format(date) : "") + "-" + siteCode + "-";
        return code + String.format("%05d", nextSeries(code).getLastSeries());
    }

    /** Reads (or creates) the series row, locked in the open transaction, and counts it up. */
    private Series nextSeries(String code) {
        // Both the persist of a new row and the lock need the caller's open transaction. The
        // incremented counter is written when that transaction commits and discarded when it is
        // rolled back.
        Series series = entityManager.find(Series.class, code);
        if (series == null) {
            series = new Series();
            series.setSeriesCode(code);
            series.setSeriesDesc(code);
            series.setLastSeries(0L);
            entityManager.persist(series);
        } else if (entityManager.getLockMode(series) != LockModeType.PESSIMISTIC_WRITE) {
            // Locking reads the row again; a row already locked in this transaction keeps its count.
            entityManager.lock(series, LockModeType.PESSIMISTIC_WRITE);
        }
        // A null counter counts as 0, and a new row starts at 0, so its first number is 1. Two
        // calls in one transaction give consecutive numbers, since the second call finds the row
        // already locked.
        series.setLastSeries((series.getLastSeries() == null ? 0L : series.getLastSeries()) + 1L);
        return series;
    }

    protected void performFilter(ActionEvent evt) {
        filter();
    }

    /** Keeps the rows matching every "&"-separated term in some column, as LookupDialog does. */
    private void filter() {
        if (baseTable == null || baseFilterField == null) {
            return;
        }
        // A new sorter is made when none exists or when the table's sorter was replaced, for
        // example after a new model is loaded.
        if (baseSorter == null || baseTable.getRowSorter() != baseSorter) {
            baseSorter = new TableRowSorter(baseTable.getModel());
            baseTable.setRowSorter(baseSorter);
        }
        List<RowFilter<Object, Object>> andFilters = new ArrayList<>();
        // Each &-separated term is quoted and matched case-insensitively anywhere in a cell, and a
        // row stays when every term matches in at least one column. The text "ab&12" keeps rows
        // with "ab" in some column and "12" in some column. Columns whose identifier starts with
        // EXCLUDE are never searched.
        for (String item : baseFilterField.getText().split("&")) {
            List<RowFilter<Object, Object>> orFilters = new ArrayList<>();
            for (int j = 0; j < baseTable.getColumnModel().getColumnCount(); j++) {
                if (!baseTable.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                    orFilters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(item), baseTable.getColumnModel().getColumn(j).getModelIndex()));
                }
            }
            andFilters.add(RowFilter.orFilter(orFilters));
        }
        baseSorter.setRowFilter(RowFilter.andFilter(andFilters));
    }

    /**
     * Hook run after the selection settles and at the end of performCancel; does nothing here.
     */
    protected void rowSelectionChanged() {
    }

    protected Object performAdd(ActionEvent evt) {
        try {
            // The transaction begun here stays open until performSave commits it or performCancel
            // rolls it back.
            entityManager.getTransaction().begin();
            Object entity = baseClass.getDeclaredConstructor().newInstance();
            // ADD is set first so that rowSelectionChanged sees it when the new row is selected.
            setFormState(FormState.ADD);
            if (baseSorter != null) {
                // The filter is cleared so the new, empty row cannot be hidden; a hidden row would
                // have no view index and selectRow would select nothing.
                baseSorter.setRowFilter(null);
            }
            baseList.add(entity);
            selectRow(baseTable, baseList.size() - 1);
            // Returns the new entity, now the selected one.
            return fetchEntityFromList();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void performEdit(ActionEvent evt) {
        if (performEdit(entityManager, baseTable, baseList)) {
            setFormState(FormState.EDIT);
        }
    }

    /**
     * Begins a transaction and locks the selected entity of the table, putting the managed copy
     * into the list. On true the transaction is open; the caller commits or rolls it back.
     */
    protected boolean performEdit(EntityManager entityManager, JTable table, List list) {
        // Nothing is begun without a selected row.
        if (table.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected for edit.");
            return false;
        }
        int index = table.convertRowIndexToModel(table.getSelectedRow());
        try {
            entityManager.getTransaction().begin();
            // merge gives the managed instance. refresh with the write lock then reads the row
            // again, dropping any unsaved values the list element carried.
            BaseEntity entity = (BaseEntity) entityManager.merge(list.get(index));
            // A timeout of 0 fails at once (FOR UPDATE NOWAIT) when another user holds the row.
            entityManager.refresh(entity, LockModeType.PESSIMISTIC_WRITE, Collections.singletonMap("javax.persistence.lock.timeout", 0));
            // Only a different instance is swapped into the list, so the row shows the object that
            // is locked and will be saved.
            if (list.get(index) != entity) {
                replaceSelected(table, list, entity);
            }
            entity.addUpdateListener();
            return true;
        } catch (PessimisticLockException | LockTimeoutException e) {
            JOptionPane.showMessageDialog(this, "This record is currently being edited by another user.");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        // On any failure the transaction is rolled back and false is returned, so the form keeps
        // its state and holds no lock.
        if (entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().rollback();
        }
        return false;
    }

    protected void performSave(ActionEvent evt) {
        // beforeSave runs ahead of the checks. If baseValidation, canSave or the duplicate check
        // stops the save, the transaction stays open and the state unchanged, so the user can
        // correct the record and save again or cancel.
        beforeSave();
        if (baseValidation() && canSave()) {
            if (formState == FormState.ADD && fetchEntityFromDB() != null) {
                JOptionPane.showMessageDialog(this, "There is already a previous record of same ID saved.");
            } else {
                try {
                    // customSave runs inside the same transaction before persist or merge, so its
                    // changes commit together with the entity.
                    customSave();
                    if (formState == FormState.ADD) {
                        entityManager.persist(fetchEntityFromList());
                    } else {
                        entityManager.merge(fetchEntityFromList());
                    }
                    // afterSave and the return to NORMAL happen only after the commit succeeds; on
                    // an exception only the message is shown.
                    entityManager.getTransaction().commit();
                    afterSave();
                    setFormState(FormState.NORMAL);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, e.getMessage());
                }
            }
        }
    }

    /** Rolls back; a new entity leaves the list and an edited one is read again. */
    protected void performCancel(ActionEvent evt) {
        if (entityManager.getTransaction().isActive()) {
            // Rolling back first releases any lock taken by performEdit.
            entityManager.getTransaction().rollback();
        }
        BaseEntity entity = (BaseEntity) fetchEntityFromList();
        // A new entity never reached the database, so it is only removed from the list at the
        // selected row.
        if (entity != null && formState == FormState.ADD) {
            setFormState(FormState.NORMAL);
            baseList.remove(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
            return;
        }
        if (entity != null) {
            // An edited entity is read from the database again, replacing the values changed in
            // memory. If the row no longer exists, the list keeps the element as it is.
            Object stored = entityManager.find(baseClass, entity.getPrimarykey());
            if (stored != null) {
                entityManager.refresh(stored);
                replaceSelected(baseTable, baseList, stored);
            }
        }
        setFormState(FormState.NORMAL);
        rowSelectionChanged();
    }

    /**
     * Puts the entity in place of the table's selected element. A replaced element does not reach
     * the selection binding, so the row is selected again.
     */
    private void replaceSelected(JTable table, List list, Object entity) {
        // The view row is reselected after clearing, which fires a selection change so bindings on
        // the selected element pick up the new object.
        int row = table.getSelectedRow();
        list.set(table.convertRowIndexToModel(row), entity);
        table.clearSelection();
        table.setRowSelectionInterval(row, row);
    }

    protected void performDelete(ActionEvent evt) {
        Object entity = fetchEntityFromList();
        if (entity == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // canDelete is asked only after the user confirms, because the && stops at a No answer.
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION && canDelete()) {
            // The model index is taken before the transaction, so the list removal after the
            // commit hits the same element.
            int index = baseTable.convertRowIndexToModel(baseTable.getSelectedRow());
            try {
                entityManager.getTransaction().begin();
                customDelete();
                // merge comes first, since the list may hold a detached copy that remove would not
                // accept.
                entityManager.remove(entityManager.merge(entity));
                entityManager.getTransaction().commit();
                // The list loses the row only after a successful commit; on failure the row stays
                // and the transaction is rolled back.
                baseList.remove(index);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
                if (entityManager.getTransaction().isActive()) {
                    entityManager.getTransaction().rollback();
                }
            }
        }
    }

    protected void beforeSave() {
    }

    /** Shows the entity's save error, if any. */
    protected boolean baseValidation() {
        // Needs a selected entity. Its save error is compared with msgNoError by equals, and any
        // other text is shown and blocks the save.
        BaseEntity entity = (BaseEntity) fetchEntityFromList();
        String error = entity.getSaveError();
        if (!error.equals(entity.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    protected boolean canSave() {
        return true;
    }

    protected void customSave() {
    }

    protected void afterSave() {
    }

    protected boolean canDelete() {
        return true;
    }

    protected void customDelete() {
    }

    private static Object columnValue(TableModel model, int row, String name) {
        // Takes the first column with that header name. A missing column gives null, which keeps
        // belowMinimumRenderer at its normal colour.
        for (int column = 0; column < model.getColumnCount(); column++) {
            if (name.equals(model.getColumnName(column))) {
                return model.getValueAt(row, column);
            }
        }
        return null;
    }

    private static TableCellRenderer converterRenderer(final Converter converter) {
        return new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                Object text = converter.convertForward(value);
                setText(text == null ? "" : text.toString());
            }
        };
    }
}
