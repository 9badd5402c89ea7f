/*
 * Stand-in for the platform's document link set (a row of pm_links).
 */
package com.valdador.pwfl.archive;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name = "pm_links")
public class Link {

	@Id
	private Long id;

	@Column(name = "link_name")
	private String linkName;
}
