/*
 * Stand-in for the platform's index of a document link set, as its older API shows it (a row of
 * pm_link_indexes).
 */
package com.talrarex.database;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LinkIndexTable {

	private Long id;
	private Long linkId;
	private String indexName;
	private String indexDescription;
	private Long indexOrder;
}
