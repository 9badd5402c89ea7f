/*
 * Stand-in for the platform's substitution: who stands in for whom, from when to when.
 */
package com.valdador.pwfl.administration.substitution;

import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.user.User;

import org.joda.time.LocalDateTime;

public class Substitution {

	private Long id;
	private String processDefId;
	private Role role;
	private User substituted;
	private User substitute;
	private LocalDateTime startDate;
	private LocalDateTime finishDate;

	/** The row's id (pm_substitutions.id). */
	public Long getId() {
		return id;
	}

	void setId(Long id) {
		this.id = id;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public User getSubstituted() {
		return substituted;
	}

	public void setSubstituted(User substituted) {
		this.substituted = substituted;
	}

	public User getSubstitute() {
		return substitute;
	}

	public void setSubstitute(User substitute) {
		this.substitute = substitute;
	}

	public LocalDateTime getStartDate() {
		return startDate;
	}

	public void setStartDate(LocalDateTime startDate) {
		this.startDate = startDate;
	}

	public LocalDateTime getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(LocalDateTime finishDate) {
		this.finishDate = finishDate;
	}
}
