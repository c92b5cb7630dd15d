/*
 * Shows an image in a dialog that scrolls its label and is disposed on close. setImage packs the
 * dialog to the image, then caps each side at four fifths of the screen: a packed width of 2000 on
 * a 1920-pixel screen becomes 1536, and the scroll pane covers the rest.
 */
package common;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Shows one picture, sized to it but no larger than most of the screen.
 */
public class ImageDialog extends JDialog {

    private final JLabel imageLabel = new JLabel();

    public ImageDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Image");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(new JScrollPane(imageLabel));
    }

    public void setImage(Image image) {
        imageLabel.setIcon(new ImageIcon(image));
        pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(Math.min(getWidth(), screen.width * 4 / 5), Math.min(getHeight(), screen.height * 4 / 5));
    }
}
