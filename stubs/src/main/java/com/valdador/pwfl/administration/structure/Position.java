/*
 * Stand-in for the platform's position in the organisation (pm_positions): in a unit, under the
 * position above it (over those below it, directing the units that name its symbol), held by its user, with process roles (pm_position_roles).
 */
package com.valdador.pwfl.administration.structure;

import com.valdador.pwfl.administration.user.User;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_positions")
public class Position {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String name;
	private String symbol;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "unit_id")
	private OrganizationalUnit organizationalUnit;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "higher_position_id")
	private Position higherPosition;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "user_name")
	private User user;
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "pm_position_roles", joinColumns = @JoinColumn(name = "position_id"), inverseJoinColumns = @JoinColumn(name = "role_id"))
	private Set<Role> roles = new HashSet<>();
	@OneToMany(mappedBy = "higherPosition")
	private Set<Position> subPositions;
	@ManyToMany
	@JoinTable(name = "pm_position_directored_units", joinColumns = @JoinColumn(name = "position_id"), inverseJoinColumns = @JoinColumn(name = "unit_id"))
	private Set<OrganizationalUnit> directoredUnits;

	protected Position() {
	}

	public Position(Long id, String name, User user, Position higherPosition) {
		this.id = id;
		this.name = name;
		this.user = user;
		this.higherPosition = higherPosition;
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

	public String getSymbol() {
		return symbol;
	}

	public OrganizationalUnit getOrganizationalUnit() {
		return organizationalUnit;
	}

	public User getUser() {
		return user;
	}

	public Position getHigherPosition() {
		return higherPosition;
	}

	public Set<Role> getRoles() {
		return roles;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Position && Objects.equals(id, ((Position) other).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
