/*
 * Stand-in for the platform's archive file: a row of pm_files, with its content, version
 * (pm_file_versions, else 1) and the activities it is attached to. Its full path is that of a copy
 * of its content on disk.
 */
package com.valdador.pwfl.archive;

import com.valdador.pwfl.workflow.activity.ActivityDocument;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import org.hibernate.annotations.Formula;

@Entity
@Table(name = "pm_files")
public class WfFile {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	@JoinColumn(name = "document_class_id")
	private DocumentClass documentClass;

	@Column(name = "file_name")
	private String fileName;

	@Column(name = "description")
	private String description;

	@Column(name = "user_name")
	private String userName;

	@Column(name = "file_date")
	private Date fileDate = new Date();

	@Column(name = "content")
	private byte[] content;

	@Formula("(SELECT COALESCE(MAX(v.version), 1) FROM pm_file_versions v WHERE v.file_id = id)")
	private int version;

	@OneToMany(mappedBy = "file", fetch = FetchType.EAGER)
	private Set<ActivityDocument> activityDocuments = new HashSet<>();

	public WfFile() {
	}

	WfFile(DocumentClass documentClass, String fileName, String description, String userName, byte[] content) {
		this.documentClass = documentClass;
		this.fileName = fileName;
		this.description = description;
		this.userName = userName;
		this.content = content;
	}

	public Long getId() {
		return id;
	}

	public DocumentClass getDocumentClass() {
		return documentClass;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getContent() {
		return content;
	}

	/** The name the file is kept under: its content is kept in its row, so its id. */
	public String getSystemFileName() {
		return String.valueOf(id);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The user who put the file in the archive. */
	public String getUploader() {
		return userName;
	}

	public Date getFileDate() {
		return fileDate;
	}

	public Set<ActivityDocument> getActivityDocuments() {
		return activityDocuments;
	}

	public int getVersion() {
		return version;
	}

	/** The path of the file's content, written to the temporary directory. */
	public String getFullPath() throws IOException {
		Path path = Paths.get(System.getProperty("java.io.tmpdir"), "pm_files", String.valueOf(id), fileName);
		Files.createDirectories(path.getParent());
		Files.write(path, content == null ? new byte[0] : content);
		return path.toString();
	}
}
