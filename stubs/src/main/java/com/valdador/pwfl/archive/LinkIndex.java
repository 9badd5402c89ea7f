/*
 * Stand-in for the platform's index of a document link set as an entity: a row of pm_link_indexes,
 * with its place in the link set's list (order).
 */
package com.valdador.pwfl.archive;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_link_indexes")
public class LinkIndex {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Long id;

	@ManyToOne
	@JoinColumn(name = "link_id")
	private Link link;

	@Column(name = "name")
	private String name;

	@Column(name = "description")
	private String description;

	@Column(name = "index_type")
	private String type;

	@Column(name = "index_values")
	private String values;

	@Column(name = "index_order")
	private Long order;

	public void setLink(Link link) {
		this.link = link;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public Long getOrder() {
		return order;
	}

	public void setOrder(Long order) {
		this.order = order;
	}
}
