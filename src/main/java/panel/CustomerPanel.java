/*
 * Edit form for a customer laid out in two columns, so the calls below place fields alternately
 * left and right. Code and ID No share the first row. With 19 rows, Status sits alone in the left
 * column of the tenth row. Area, Salesman and Terms are lookups bound through their entity
 * property, and Credit Limit is an amount field with two decimals.
 */
package panel;

import entity.Customer;

import lookup.BaseLookup;

/**
 * Edit form for one Customer. Its code is shown only; every other field is listed in
 * getBaseEditableAlways().
 */
public class CustomerPanel extends CodeNamePanel {

	public CustomerPanel() {
		// A column count of 2 is used here, so the one-column code, name and status constructor is
		// not used.
		super("customer", 2);
		addText("Code:", "customerCode");
		addBaseEditableAlways(addText("ID No:", "identificationNo"));
		addBaseEditableAlways(addText("Name:", "customerName"));
		addBaseEditableAlways(addText("Type:", "type"));
		addBaseEditableAlways(addLookup("Area:", "areaCode", BaseLookup.LookupType.Area));
		addBaseEditableAlways(addText("Address:", "address"));
		addBaseEditableAlways(addLookup("Salesman:", "salesManCode", BaseLookup.LookupType.Salesman));
		addBaseEditableAlways(addText("TIN:", "tin"));
		addBaseEditableAlways(addText("Phone No 1:", "phoneNo1"));
		addBaseEditableAlways(addText("Phone No 2:", "phoneNo2"));
		addBaseEditableAlways(addText("Phone No 3:", "phoneNo3"));
		addBaseEditableAlways(addText("Phone No 4:", "phoneNo4"));
		addBaseEditableAlways(addText("E-mail:", "email"));
		addBaseEditableAlways(addLookup("Terms:", "termCode", BaseLookup.LookupType.Terms));
		addBaseEditableAlways(addText("Contact Person:", "contactPerson"));
		addBaseEditableAlways(addText("Position:", "contactPosition"));
		// Shown with grouping and two decimals, for example 1,500.00.
		addBaseEditableAlways(addAmount("Credit Limit:", "creditLimit"));
		addBaseEditableAlways(addText("No. of Days:", "numberOfDays"));
		addBaseEditableAlways(addStatus());
	}

	@Override
	public Object getEntity() {
		return entityContainer.getCustomer();
	}

	@Override
	public void setEntity(Object entity) {
		// Storing the customer makes the container fire customer, and every ${customer.*} binding
		// above reloads.
		entityContainer.setCustomer((Customer) entity);
	}
}
