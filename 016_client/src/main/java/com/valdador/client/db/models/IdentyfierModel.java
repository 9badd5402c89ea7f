/*
 * JPA entity for rows of pm_client_canceled_identifiers. Each row records one canceled identifier
 * string, when it was canceled, and whether and when it was reused. The fields are plain mapped
 * columns exposed through getters and setters, and toString prints all of them.
 */
package com.valdador.client.db.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.sql.Timestamp;

@Entity
@Table(name = "pm_client_canceled_identifiers")
@SequenceGenerator(name = "pm_client_canceled_identifiers_seq", sequenceName = "pm_client_canceled_identifiers_id_seq")
public class IdentyfierModel implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * Filled by the persistence provider from the named sequence generator on persist. As a
     * primitive long it reads 0 before then.
     */
    @Id
    @Column(name = "id", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "pm_client_canceled_identifiers_seq")
    private long id;

    @Column(name = "canceled_identyfier", nullable = false)
    private String canceledI1dentyfier;

    @Column(name = "canceled_date")
    private Timestamp canceledDate;
    
    @Column(name = "reused")
    private Boolean reused;
    
    @Column(name = "reused_date")
    private Timestamp reusedDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCanceledI1dentyfier() {
		return canceledI1dentyfier;
	}

	public void setCanceledI1dentyfier(String canceledI1dentyfier) {
		this.canceledI1dentyfier = canceledI1dentyfier;
	}

	public Timestamp getCanceledDate() {
		return canceledDate;
	}

	public void setCanceledDate(Timestamp canceledDate) {
		this.canceledDate = canceledDate;
	}

	public Boolean getResused() {
		return reused;
	}

	public void setResused(Boolean reused) {
		this.reused = reused;
	}

	public Timestamp getReusedDate() {
		return reusedDate;
	}

	public void setReusedDate(Timestamp reusedDate) {
		this.reusedDate = reusedDate;
	}

	@Override
	public String toString() {
		return "IdentyfierModel [id=" + id + ", canceledI1dentyfier=" + canceledI1dentyfier + ", canceledDate="
				+ canceledDate + ", reused=" + reused + ", reusedDate=" + reusedDate + "]";
	}
}
