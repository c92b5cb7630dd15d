/*
 * Empty abstract parent that groups the report forms under BaseForm.
 */
package form.report;

import form.BaseForm;

public abstract class BaseReport extends BaseForm {
}
