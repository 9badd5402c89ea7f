package com.valdador.client.integration.ProfitCenters;

/**
 * Klasa mapująca tabelę ProfitCenters w bazie danych
 */
public class ProfitCenters
{
	/**
	 * Stays 0 until setId is called.
	 */
	private long id;
	/**
	 * String fields start as empty strings, so the getters return "" rather than null unless a
	 * setter stores null.
	 */
	private String controlling_area = "";
	private String profit_ctr = "";
	private String pctr_name = "";
	private String in_charge = "";
	
	/**
	 * @return the id
	 */
	public long getId()
	{
		return id;
	}
	
	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(long id)
	{
		this.id = id;
	}
	
	/**
	 * @return the controlling_area
	 */
	public String getControlling_area()
	{
		return controlling_area;
	}
	
	/**
	 * @param controlling_area
	 *            the controlling_area to set
	 */
	public void setControlling_area(String controlling_area)
	{
		this.controlling_area = controlling_area;
	}
	
	/**
	 * @return the profit_ctr
	 */
	public String getProfit_ctr()
	{
		return profit_ctr;
	}
	
	/**
	 * @param profit_ctr
	 *            the profit_ctr to set
	 */
	public void setProfit_ctr(String profit_ctr)
	{
		this.profit_ctr = profit_ctr;
	}
	
	/**
	 * @return the pctr_name
	 */
	public String getPctr_name()
	{
		return pctr_name;
	}
	
	/**
	 * @param pctr_name
	 *            the pctr_name to set
	 */
	public void setPctr_name(String pctr_name)
	{
		this.pctr_name = pctr_name;
	}
	
	/**
	 * @return the in_charge
	 */
	public String getIn_charge()
	{
		return in_charge;
	}
	
	/**
	 * @param in_charge
	 *            the in_charge to set
	 */
	public void setIn_charge(String in_charge)
	{
		this.in_charge = in_charge;
	}
}
