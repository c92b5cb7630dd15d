package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Table showing a JDBC result as it comes: raw cell values, SQL labels as column identifiers, no
 * cell editing.
 */
public class ResultSetTable extends JTable {

    public void loadResultSet(ResultSet resultSet) {
        loadResultSet(resultSet, true);
    }

    /** Fills the model from the result set, closing it (and its statement) when close is true. */
    public void loadResultSet(ResultSet resultSet, boolean close) {
        if (resultSet == null) {
            return;
        }
        try {
            ResultSetMetaData metaData = resultSet.getMetaData();
            int count = metaData.getColumnCount();
            Vector<Object> names = new Vector<>();
            final Class<?>[] classes = new Class<?>[count];
            for (int i = 1; i <= count; i++) {
                names.add(metaData.getColumnLabel(i));
                classes[i - 1] = sortClass(metaData.getColumnClassName(i));
            }
            Vector<Vector<Object>> rows = new Vector<>();
            while (resultSet.next()) {
                Vector<Object> row = new Vector<>(count);
                for (int i = 1; i <= count; i++) {
                    row.add(resultSet.getObject(i));
                }
                rows.add(row);
            }
            if (close) {
                Statement statement = resultSet.getStatement();
                resultSet.close();
                if (statement != null) {
                    statement.close();
                }
            }
            setModel(new DefaultTableModel(rows, names) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }

                @Override
                public Class<?> getColumnClass(int column) {
                    return classes[column];
                }
            });
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /** Numbers and dates keep their class so that they sort by value; the rest sort as text. */
    private static Class<?> sortClass(String className) {
        try {
            Class<?> type = Class.forName(className);
            if (Number.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type)) {
                return type;
            }
        } catch (ClassNotFoundException e) {
        }
        return Object.class;
    }

    /** The rows that pass the current row filter, in view order, with all model columns. */
    public TableModel getFilteredModel() {
        TableModel model = getModel();
        Vector<Object> names = new Vector<>();
        for (int column = 0; column < model.getColumnCount(); column++) {
            names.add(model.getColumnName(column));
        }
        Vector<Vector<Object>> rows = new Vector<>();
        for (int row = 0; row < getRowCount(); row++) {
            Vector<Object> values = new Vector<>();
            for (int column = 0; column < model.getColumnCount(); column++) {
                values.add(model.getValueAt(convertRowIndexToModel(row), column));
            }
            rows.add(values);
        }
        return new DefaultTableModel(rows, names);
    }
}
