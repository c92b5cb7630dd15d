/*
 * Empty abstract parent that groups the transaction forms under BaseForm.
 */
package form.transaction;

import form.BaseForm;

public abstract class BaseTransaction extends BaseForm {
}
