/*
 * Stand-in for the platform's user: a row of pm_users, with its positions (pm_positions) and
 * groups (pm_user_groups). Users are equal when their logins are.
 */
package com.valdador.pwfl.administration.user;

import com.valdador.pwfl.administration.structure.Position;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_users")
public class User implements UserInfo {

	@Id
	@Column(name = "user_name")
	private String userName;

	@Column(name = "full_name")
	private String fullName;

	@Column(name = "email")
	private String email;

	@Column(name = "first_name")
	private String firstName;

	@Column(name = "last_name")
	private String lastName;

	@Column(name = "number")
	private String number;

	@Column(name = "active")
	private boolean active = true;

	@Column(name = "id", insertable = false, updatable = false)
	private Long id;

	@OneToMany(mappedBy = "user", fetch = FetchType.EAGER)
	private Set<Position> positions = new HashSet<>();

	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "pm_user_groups", joinColumns = @JoinColumn(name = "user_name"), inverseJoinColumns = @JoinColumn(name = "group_name"))
	private Set<UserGroup> groups = new HashSet<>();

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getFullName() {
		return fullName;
	}

	public Long getObjectId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getNumber() {
		return number;
	}

	public boolean isActive() {
		return active;
	}

	public Set<Position> getPositions() {
		return positions;
	}

	public Set<UserGroup> getGroups() {
		return groups;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof User && Objects.equals(userName, ((User) other).userName);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(userName);
	}

	@Override
	public String toString() {
		return userName;
	}
}
