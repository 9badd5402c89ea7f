/*
 * Maps each row of the agreement patterns table to an entity with a generated id, a pattern name
 * and an agreement id. The class exposes only getters for the name and the agreement id: it has no
 * setters and no id getter, so instances carry whatever the persistence provider loads.
 */
package com.valdador.client.datachoosers.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.io.Serializable;

/**
 * Model class to DB table with agreement patterns: the name of a pattern and the agreement it
 * belongs to
 */
@Entity
@Table(name = "pm_umstd_cust_agreement_patterns")
@SequenceGenerator(name = "pm_umstd_cust_agreement_patterns_seq", sequenceName = "pm_umstd_cust_agreement_patterns_seq")
public class AgreementPatternModel implements Serializable {

	/**
	 * Fixed at 1, so the serialized form counts as compatible until this value is changed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The annotations sit on fields, so the provider reads and writes the fields directly. New ids
	 * come from the named sequence generator under the AUTO strategy.
	 */
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "pm_umstd_cust_agreement_patterns_seq")
	private long id;

	@Column(name = "pattern_name")
	private String patternName;

	/**
	 * Held as a string, so the agreement id is compared as text, not as a number.
	 */
	@Column(name = "agreement_id")
	private String agreementId;

	public String getPatternName() {
		return patternName;
	}

	public String getAgreementId() {
		return agreementId;
	}
}
