package panel;

import converter.TransactionStatusConverter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Panel showing one entity. It lists the components a form enables only when adding and those it
 * enables while adding or editing.
 */
public abstract class BasePanel extends JPanel {

    protected TransactionStatusConverter statusConverter = new TransactionStatusConverter();
    protected String dateFormat = "MM/dd/yyyy";
    private final List<Component> baseEditableOnAdd = new ArrayList<>();
    private final List<Component> baseEditableAlways = new ArrayList<>();

    public abstract Object getEntity();

    public abstract void setEntity(Object entity);

    public void addBaseEditableOnAdd(Component component) {
        baseEditableOnAdd.add(component);
    }

    public void addBaseEditableAlways(Component component) {
        baseEditableAlways.add(component);
    }

    public List<Component> getBaseEditableOnAdd() {
        return baseEditableOnAdd;
    }

    public List<Component> getBaseEditableAlways() {
        return baseEditableAlways;
    }
}
