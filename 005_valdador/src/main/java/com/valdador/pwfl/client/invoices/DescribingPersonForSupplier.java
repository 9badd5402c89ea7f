/*
 * JPA entity stored in table pm_cust_opisujacy that links a nip value to a describing person and a
 * department, with ids drawn from a database sequence.
 */
package com.valdador.pwfl.client.invoices;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_cust_opisujacy")
@SequenceGenerator(name = "pm_cust_opisujacy_id_seq", sequenceName = "pm_cust_opisujacy_seq")
public class DescribingPersonForSupplier {
	
	private Long id;
	
	private String nip;
	
	private String describingPerson;
	
	private String department;
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "pm_cust_opisujacy_seq")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}
	
	public String getDescribingPerson() {
		return describingPerson;
	}

	public void setDescribingPerson(String opisujacy_merytorycznie) {
		this.describingPerson = opisujacy_merytorycznie;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String departament) {
		this.department = departament;
	}
  
}
