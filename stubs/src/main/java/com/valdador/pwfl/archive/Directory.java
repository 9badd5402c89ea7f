/*
 * Stand-in for a directory of an archive's storage device (a row of pm_directories): its size on
 * the device and the document classes kept in it.
 */
package com.valdador.pwfl.archive;

import java.util.Set;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "pm_directories")
public class Directory {

	@Id
	private Long id;
	@Column(name = "directory_name")
	private String directoryName;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "device_id")
	private Device device;
	@Column(name = "directory_size")
	private Long directorySize;
	@OneToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@JoinColumn(name = "directory_id", insertable = false, updatable = false)
	private Set<DocumentClass> docClasses;

	protected Directory() {
	}

	public Directory(Long id, String directoryName) {
		this.id = id;
		this.directoryName = directoryName;
	}

	public Long getId() {
		return id;
	}

	public String getDirectoryName() {
		return directoryName;
	}

	public Device getDevice() {
		return device;
	}

	public Long getDirectorySize() {
		return directorySize;
	}

	public Set<DocumentClass> getDocClasses() {
		return docClasses;
	}
}
