/*
 * Stand-in for the platform's general tools.
 */
package com.talrarex.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Session;

import stubs.StandInDatabase;

public final class Tools {

	private Tools() {
	}

	/**
	 * Adds to the activity a document made from an XML template (pm_document_templates, by name):
	 * its text with each @name@ replaced by the process's variable, put into the archive in the class
	 * given, as the session's user.
	 */
	public static Long AddDocumentFromXMLTemplate(javax.servlet.http.HttpServletRequest request, String processId, String activityId,
			String docclassId, String templateId, String description) throws java.io.IOException {
		String path = StandInDatabase.jdbc().queryForObject("SELECT template_path FROM pm_document_templates WHERE name = ?", String.class, templateId);
		String text = java.nio.file.Files.readString(new File(path).toPath());
		for (Map.Entry<String, Object> variable : SharkFunctions.getWfActivity(null, processId, activityId).process_context().entrySet()) {
			text = text.replace("@" + variable.getKey() + "@", String.valueOf(variable.getValue()));
		}
		String userName = (String) request.getSession(false).getAttribute("username");
		com.valdador.pwfl.archive.util.DocumentDefinition definition = new com.valdador.pwfl.archive.util.DocumentDefinition();
		definition.setDocumentClassId(Long.parseLong(docclassId));
		definition.setFileName(new File(path).getName());
		definition.setDescription(description);
		definition.setUserName(userName);
		definition.setInputStream(new java.io.ByteArrayInputStream(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
		com.valdador.pwfl.archive.DocumentService documents = com.valdador.pwfl.util.ServiceFactory.getDocumentService();
		com.valdador.pwfl.archive.WfDocument document = documents.addDocument(definition);
		documents.attachDocumentToProcess(document, userName, processId, activityId);
		return document.getId();
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/** Whether the type's valueOf takes the text (e.g. a number for Long). */
	public static boolean isParseableToType(String value, Class<?> type) {
		try {
			type.getMethod("valueOf", String.class).invoke(null, value);
			return true;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	/** The user's full name, or the login of a user that the platform does not know. */
	public static String GetRealUserName(String login) {
		List<String> names = StandInDatabase.jdbc().queryForList("SELECT full_name FROM pm_users WHERE user_name = ?", String.class, login);
		return names.isEmpty() ? login : names.get(0);
	}

	/** The directory of the document class's files (setting archive.dir, target/archive when unset). */
	public static String GetFullDirPath(String docClassId) {
		File directory = new File(System.getProperty("archive.dir", "target/archive"), docClassId);
		directory.mkdirs();
		return directory.getPath() + File.separator;
	}

	/** The stand-in archive keeps its files as they are: no document class encrypts them. */
	public static void EncryptFile(String fileId, String docClassId) {
	}

	/** The text with its Java escapes (backslash u and four hex digits) decoded. */
	public static String decodeJavaUTF8String(String text) {
		Matcher escape = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
		StringBuilder decoded = new StringBuilder();
		while (escape.find()) {
			escape.appendReplacement(decoded, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(escape.group(1), 16))));
		}
		return escape.appendTail(decoded).toString();
	}

	/** The text's UTF-8 bytes in Base64. */
	public static String encodeStringBase64(String text) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/**
	 * Adds to the rights of each name (a DocClassProtection, made with no level when the name has
	 * none yet) the right given to the names of the list: read, modify or delete is the level
	 * (added in that order, the highest stays), release.archive, release.process and printing are
	 * flags.
	 */
	public static HashMap AddUserToHashMap(HashMap rights, HashMap names, String right) {
		for (Object name : names.keySet()) {
			DocClassProtection protection = (DocClassProtection) rights.computeIfAbsent(name,
					n -> new DocClassProtection((String) n, null, "false"));
			switch (right) {
			case "release.archive" -> protection.setAddDocumentInArchive("true");
			case "release.process" -> protection.setAddDocumentInProcess("true");
			case "printing" -> protection.setPrintingRights("true");
			default -> protection.setRightLevel(right);
			}
		}
		return rights;
	}

	/**
	 * Adds to the rights on a link set of each name (a LinkProtection, made when the name has none
	 * yet) the level given to the names of the list; of read, modify and delete the highest stays.
	 */
	public static HashMap AddUserToHashMapForLink(HashMap rights, HashMap names, String right) {
		List<String> levels = new ArrayList<>();
		for (String level : new String[] { "read", "modify", "delete" }) {
			levels.add(new LinkProtection(null, "false", level).getRightLevel()); // the level as the protection shows it
		}
		int given = levels.indexOf(new LinkProtection(null, "false", right).getRightLevel());
		for (Object name : names.keySet()) {
			LinkProtection protection = (LinkProtection) rights.computeIfAbsent(name, n -> new LinkProtection((String) n, "false", right));
			if (given > levels.indexOf(protection.getRightLevel())) {
				protection.setRightLevel(right);
			}
		}
		return rights;
	}

	/** The rights' tree: after the rights before, the right with its label and the users and groups holding it. */
	public static ArrayList<Map<String, Object>> AddRightsToSystemRights(Session session, String right, String label, ArrayList<Map<String, Object>> rights) {
		Map<String, Object> entry = new LinkedHashMap<>();
		entry.put("right", right);
		entry.put("name", label);
		entry.put("users", Authorization.listRights(right, false));
		entry.put("groups", Authorization.listRights(right, true));
		rights.add(entry);
		return rights;
	}

	/** The flat rights: a row for each user and group (by name) holding a right, its column of the right "true". */
	public static HashMap<String, SystemProtectionFlat> AddRightsToFlatSystemRights(Session session, String right, String label,
			HashMap<String, SystemProtectionFlat> rows) {
		for (boolean group : new boolean[] { false, true }) {
			for (String name : Authorization.listRights(right, group)) {
				SystemProtectionFlat row = rows.computeIfAbsent(name, SystemProtectionFlat::new);
				row.setIsGroup(String.valueOf(group));
				switch (right) {
				case "System" -> row.setSystem("true");
				case "System.Admin" -> row.setAdmin("true");
				case "System.Archive" -> row.setArchive("true");
				case "System.Archive.DocClasses" -> row.setDocclasses("true");
				case "System.Archive.Links" -> row.setLinks("true");
				case "System.Workflow" -> row.setWorkflow("true");
				case "System.Workflow.Processes.create" -> row.setCreateprocess("true");
				case "System.Workflow.Tasks" -> row.setTasks("true");
				case "System.Workflow.Processes.view" -> row.setSearchprocess("true");
				case "System.Workflow.Processes.stats" -> row.setStats("true");
				case "System.Workflow.Calendar" -> row.setCalendar("true");
				case "System.Reports" -> row.setReports("true");
				case "system.plugins" -> row.setPlugins("true");
				default -> throw new IllegalArgumentException("No column for the right " + right);
				}
			}
		}
		return rows;
	}

	/** The number type of the text (Long for a whole number, Double for a decimal one), or null for other text. */
	public static Class<?> getStringNumericType(String text) {
		if (text == null || !text.trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
			return null;
		}
		return text.contains(".") ? Double.class : Long.class;
	}
}
