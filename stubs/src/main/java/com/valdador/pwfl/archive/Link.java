/*
 * Stand-in for the platform's document link set as an entity: a row of pm_links.
 */
package com.valdador.pwfl.archive;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_links")
public class Link {

	@Id
	@Column(name = "id")
	private Long id;

	public Long getId() {
		return id;
	}
}
