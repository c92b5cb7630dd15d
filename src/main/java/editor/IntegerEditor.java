package editor;

/**
 * Cell editor for a whole number typed in the given pattern; it yields an Integer.
 */
public class IntegerEditor extends DoubleEditor {

    public IntegerEditor(String pattern) {
        super(pattern, Integer.class);
    }
}
