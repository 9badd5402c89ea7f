/*
 * Stand-in for the platform's substitution as the web pages show it.
 */
package com.valdador.pwfl.administration.substitution;

import java.util.ArrayList;
import java.util.List;

public class SubstitutionDto {

	private final Long id;
	private final String substituted;
	private final String substitute;
	private final String startDate;
	private final String finishDate;

	private SubstitutionDto(Substitution substitution) {
		id = substitution.getId();
		substituted = substitution.getSubstituted() == null ? null : substitution.getSubstituted().getUserName();
		substitute = substitution.getSubstitute() == null ? null : substitution.getSubstitute().getUserName();
		startDate = substitution.getStartDate() == null ? null : substitution.getStartDate().toString("yyyy-MM-dd HH:mm");
		finishDate = substitution.getFinishDate() == null ? null : substitution.getFinishDate().toString("yyyy-MM-dd HH:mm");
	}

	public static List<SubstitutionDto> build(List<Substitution> substitutions) {
		List<SubstitutionDto> dtos = new ArrayList<>();
		substitutions.forEach(substitution -> dtos.add(new SubstitutionDto(substitution)));
		return dtos;
	}

	public Long getId() {
		return id;
	}

	public String getSubstituted() {
		return substituted;
	}

	public String getSubstitute() {
		return substitute;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getFinishDate() {
		return finishDate;
	}
}
