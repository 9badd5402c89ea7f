/*
 * Plain data holder for one asset row: an id, company code, asset number, sub_no and description,
 * with getter/setter pairs that AssetsManager hands to Hibernate sessions to save, delete or query
 * by company_code.
 */
package com.valdador.client.integration.Assets;

public class Assets 
{
	private long id;
	/**
	 * Strings start empty, so an unset field reads as "" rather than null.
	 */
	private String company_code = "";
	private String asset_number = "";
	private String sub_no = "";
	private String description = "";
	
	public long getId()
	{
		return id;
	}
	
	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getAsset_number()
	{
		return asset_number;
	}
	
	public void setAsset_number(String asset_number)
	{
		this.asset_number = asset_number;
	}
	
	public String getSub_no()
	{
		return sub_no;
	}
	
	public void setSub_no(String sub_no)
	{
		this.sub_no = sub_no;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public String getCompany_code()
	{
		return company_code;
	}
	
	public void setCompany_code(String company_code)
	{
		this.company_code = company_code;
	}
}
