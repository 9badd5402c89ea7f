/*
 * Stand-in for a storage device of the archive (a row of pm_devices) with its free space and its
 * directories.
 */
package com.valdador.pwfl.archive;

import java.util.List;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_devices")
public class Device {

	@Id
	private Long id;
	@Column(name = "name")
	private String deviceName;
	@Column(name = "free_space")
	private Long deviceFreeSpace;
	@OneToMany(mappedBy = "device", fetch = FetchType.EAGER)
	@OrderBy("id")
	private List<Directory> directories;

	protected Device() {
	}

	public Device(Long id, String deviceName, List<Directory> directories) {
		this.id = id;
		this.deviceName = deviceName;
		this.directories = directories;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public Long getId() {
		return id;
	}

	public List<Directory> getDirectories() {
		return directories;
	}

	public Long getDeviceFreeSpace() {
		return deviceFreeSpace;
	}

	public void setDeviceFreeSpace(Long deviceFreeSpace) {
		this.deviceFreeSpace = deviceFreeSpace;
	}
}
