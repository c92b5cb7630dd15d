/*
 * Dialog base whose windows are disposed, freeing their resources, when the user closes them.
 */
package lookup;

import java.awt.Frame;

import javax.swing.JDialog;

public class BaseDialog extends JDialog {

    public BaseDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
