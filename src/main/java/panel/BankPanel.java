/*
 * Edit form for a bank with code, name and status rows bound under ${bank}. setEntity passes the
 * bank to the container, which reloads the rows.
 */
package panel;

import entity.Bank;

/**
 * Shows one Bank held in entityContainer.bank.
 */
public class BankPanel extends CodeNamePanel {

	public BankPanel() {
		super("bank", "bankCode", "bankName");
	}

	@Override
	public Object getEntity() {
		return entityContainer.getBank();
	}

	@Override
	public void setEntity(Object entity) {
		entityContainer.setBank((Bank) entity);
	}
}
