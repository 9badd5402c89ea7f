/*
 * Plain data holder for one bank-account row with an id, state_indicator and reason_for_payment,
 * saved, deleted and listed by BankAccountsManager; strings start empty rather than null.
 */
package com.valdador.client.integration.BankAccounts;

public class BankAccounts 
{
	private long id;
	private String state_indicator = "";
	private String reason_for_payment = "";

	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getState_indicator()
	{
		return state_indicator;
	}
	
	public void setState_indicator(String state_indicator)
	{
		this.state_indicator = state_indicator;
	}
	
	public String getReason_for_payment()
	{
		return reason_for_payment;
	}
	
	public void setReason_for_payment(String reason_for_payment)
	{
		this.reason_for_payment = reason_for_payment;
	}
}
