/*
 * Stand-in for the platform's organizational unit: a row of pm_organizational_units, under its
 * higher unit, with the symbol of its director's position.
 */
package com.valdador.pwfl.administration.structure;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import stubs.Entities;

@Entity
@Table(name = "pm_organizational_units")
public class OrganizationalUnit {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String name;
	private String symbol;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "higher_ou_id")
	private OrganizationalUnit higherOrganizationalUnit;
	@Column(name = "director_position")
	private String directorPosition;
	@OneToMany(mappedBy = "higherOrganizationalUnit")
	private Set<OrganizationalUnit> subOus;

	protected OrganizationalUnit() {
	}

	public OrganizationalUnit(String name, String symbol, OrganizationalUnit higherOrganizationalUnit) {
		this.name = name;
		this.symbol = symbol;
		this.higherOrganizationalUnit = higherOrganizationalUnit;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The position (pm_positions) of the unit's director, or null. */
	public Position getDirectorPosition() {
		return directorPosition == null ? null : new PositionFinder().findBySymbol(directorPosition);
	}

	public String getSymbol() {
		return symbol;
	}

	public OrganizationalUnit getHigherOrganizationalUnit() {
		return higherOrganizationalUnit;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof OrganizationalUnit && Objects.equals(id, ((OrganizationalUnit) other).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	/** The units directly under this one. */
	public Set<OrganizationalUnit> getSubOus() {
		return new LinkedHashSet<>(Entities.<OrganizationalUnit>list("from OrganizationalUnit where higherOrganizationalUnit.id = ?1 order by id", id));
	}
}
