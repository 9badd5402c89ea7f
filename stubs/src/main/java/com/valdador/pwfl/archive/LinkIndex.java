/*
 * Stand-in for the platform's index of a document link set (a row of pm_link_indexes): its name,
 * description and order in the set.
 */
package com.valdador.pwfl.archive;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "pm_link_indexes")
public class LinkIndex {

	@Id
	private Long id;

	@ManyToOne
	@JoinColumn(name = "link_id")
	private Link link;

	@Column(name = "index_name")
	private String indexName;

	@Column(name = "index_description")
	private String indexDescription;

	@Column(name = "index_order")
	private Long order;
}
