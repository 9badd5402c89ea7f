/*
 * Stand-in for the platform's archive document class: a row of pm_document_classes with its indexes,
 * its place in the list, its directory (pm_directories), expiry, encryption, compression and
 * full-text indexing.
 */
package com.valdador.pwfl.archive;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;

import java.util.Set;

@Entity
@Table(name = "pm_document_classes")
public class DocumentClass {

	@Id
	@Column(name = "id")
	private long id;

	@Column(name = "name")
	private String name;

	@Column(name = "description")
	private String description;

	@Column(name = "order_id")
	private Long orderId;

	@Column(name = "directory_id")
	private Long directoryId;

	@Column(name = "expiration")
	private String expiration;

	@Column(name = "expiration_type")
	private String expirationType;

	@Column(name = "encoding")
	private boolean encoding;

	@Column(name = "compressing")
	private boolean compressing;

	@Column(name = "cipher_algorithm")
	private String cipherAlgorithm;

	@Column(name = "key_length")
	private Long keyLength;

	@Column(name = "indexing")
	private boolean indexing;

	@OneToMany(mappedBy = "documentClass", fetch = FetchType.EAGER)
	@OrderBy("id")
	private Set<DocumentClassIndex> indexes;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Set<DocumentClassIndex> getIndexes() {
		return indexes;
	}

	void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	/** The class's directory, or null. */
	public Directory getDirectory() {
		return directoryId == null ? null : new ArchiveStorageService().getDirectory(directoryId);
	}

	public void setDirectory(Directory directory) {
		this.directoryId = directory == null ? null : directory.getId();
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getExpirationType() {
		return expirationType;
	}

	public void setExpirationType(String expirationType) {
		this.expirationType = expirationType;
	}

	public boolean isEncoding() {
		return encoding;
	}

	public void setEncoding(boolean encoding) {
		this.encoding = encoding;
	}

	public boolean isCompressing() {
		return compressing;
	}

	public void setCompressing(boolean compressing) {
		this.compressing = compressing;
	}

	public String getCipherAlgorithm() {
		return cipherAlgorithm;
	}

	public void setCipherAlgorithm(String cipherAlgorithm) {
		this.cipherAlgorithm = cipherAlgorithm;
	}

	public Long getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(Long keyLength) {
		this.keyLength = keyLength;
	}

	public boolean isIndexing() {
		return indexing;
	}

	public void setIndexing(boolean indexing) {
		this.indexing = indexing;
	}
}
