/*
 * Stand-in for the platform's organizational unit (pm_organizational_units).
 */
package com.valdador.pwfl.administration.structure;

import java.util.Objects;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_organizational_units")
public class OrganizationalUnit {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String name;
	private String symbol;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "higher_unit_id")
	private OrganizationalUnit higherOrganizationalUnit;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public OrganizationalUnit getHigherOrganizationalUnit() {
		return higherOrganizationalUnit;
	}

	public void setHigherOrganizationalUnit(OrganizationalUnit higherOrganizationalUnit) {
		this.higherOrganizationalUnit = higherOrganizationalUnit;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof OrganizationalUnit && Objects.equals(id, ((OrganizationalUnit) other).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
