/*
 * Plain data holder for one account row: an id, company code, account number and short and long
 * descriptions, read and written through getter/setter pairs that AccountsManager hands to
 * Hibernate sessions to save, delete or query by company_code.
 */
package com.valdador.client.integration.Accounts;

public class Accounts 
{
	private long id;
	/**
	 * String fields start as empty strings, so an unset field reads as "" rather than null.
	 */
	private String company_code = "";
	private String account_number = "";
	private String account_descr_short = "";
	private String account_descr_long = "";

	public Accounts()
	{
		
	}
	
	public long getId()
	{
		return id;
	}
	
	/**
	 * Takes a boxed Long but stores a primitive long, so passing null throws NullPointerException
	 * on unboxing.
	 */
	public void setId(Long id)
	{
		this.id = id;
	}
	
	public String getCompany_code()
	{
		return company_code;
	}
	
	public void setCompany_code(String company_code)
	{
		this.company_code = company_code;
	}
	
	public String getAccount_number()
	{
		return account_number;
	}
	
	public void setAccount_number(String account_number)
	{
		this.account_number = account_number;
	}
	
	public String getAccount_descr_short()
	{
		return account_descr_short;
	}
	
	public void setAccount_descr_short(String account_descr_short)
	{
		this.account_descr_short = account_descr_short;
	}
	
	public String getAccount_descr_long()
	{
		return account_descr_long;
	}
	
	public void setAccount_descr_long(String account_descr_long)
	{
		this.account_descr_long = account_descr_long;
	}
	
}
