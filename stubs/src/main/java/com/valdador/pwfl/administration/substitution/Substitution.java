/*
 * Stand-in for the platform's substitution: a row of pm_substitutions, the user substituted, the
 * substitute and the time it lasts.
 */
package com.valdador.pwfl.administration.substitution;

import com.valdador.pwfl.administration.user.User;

import org.joda.time.LocalDateTime;

public class Substitution {

	private Long id;
	private User substituted;
	private User substitute;
	private LocalDateTime startDate;
	private LocalDateTime finishDate;

	public Substitution() {
	}

	Substitution(Long id, User substituted, User substitute, LocalDateTime startDate, LocalDateTime finishDate) {
		this.id = id;
		this.substituted = substituted;
		this.substitute = substitute;
		this.startDate = startDate;
		this.finishDate = finishDate;
	}

	public Long getId() {
		return id;
	}

	public User getSubstituted() {
		return substituted;
	}

	public User getSubstitute() {
		return substitute;
	}

	public LocalDateTime getStartDate() {
		return startDate;
	}

	public LocalDateTime getFinishDate() {
		return finishDate;
	}
}
