/*
 * Empty abstract parent that groups the master forms under BaseForm.
 */
package form.master;

import form.BaseForm;

public abstract class BaseMaster extends BaseForm {
}
