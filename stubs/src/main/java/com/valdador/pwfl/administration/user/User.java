/*
 * Stand-in for the platform's user: a row of pm_users.
 */
package com.valdador.pwfl.administration.user;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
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

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getFullName() {
		return fullName;
	}

	public String getEmail() {
		return email;
	}
}
