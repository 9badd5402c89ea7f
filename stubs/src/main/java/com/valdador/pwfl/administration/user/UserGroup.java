/*
 * Stand-in for the platform's group of users: a row of pm_groups, its users those of pm_user_groups.
 */
package com.valdador.pwfl.administration.user;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;

import java.util.Set;

@Entity
@Table(name = "pm_groups")
public class UserGroup {

	@Id
	@Column(name = "name")
	private String name;

	@Column(name = "description")
	private String description;

	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "pm_user_groups", joinColumns = @JoinColumn(name = "group_name"), inverseJoinColumns = @JoinColumn(name = "user_name"))
	@OrderBy("userName")
	private Set<User> users;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Set<User> getUsers() {
		return users;
	}
}
