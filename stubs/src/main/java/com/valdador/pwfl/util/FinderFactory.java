/*
 * Stand-in for the platform's finder locator: hands out the stand-in finders, which the Spring
 * context (applicationContext.xml) also holds as beans, and the beans that the parts override.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.structure.RoleFinder;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.administration.user.UserGroupFinder;
import com.valdador.pwfl.archive.DocumentClassIndexFinder;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.FileFinder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.process.ProcessFinder;

public final class FinderFactory {

	private static final SQLFinder SQL_FINDER = new SQLFinder();
	private static final UserFinder USER_FINDER = new UserFinder();
	private static final ActivityFinder ACTIVITY_FINDER = new ActivityFinder();
	private static final ProcessFinder PROCESS_FINDER = SpringContext.current(ProcessFinder.class);
	private static final FileFinder FILE_FINDER = new FileFinder();
	private static final DocumentClassIndexFinder DOCUMENT_CLASS_INDEX_FINDER = new DocumentClassIndexFinder();
	private static final OrganizationalUnitFinder ORGANIZATIONAL_UNIT_FINDER = new OrganizationalUnitFinder();
	private static final PositionFinder POSITION_FINDER = new PositionFinder();
	private static final RoleFinder ROLE_FINDER = new RoleFinder();
	private static final DocumentFinder DOCUMENT_FINDER = SpringContext.current(DocumentFinder.class);

	private FinderFactory() {
	}

	public static UserFinder getUserFinder() {
		return USER_FINDER;
	}

	public static SQLFinder getSQLFinder() {
		return SQL_FINDER;
	}

	public static ActivityFinder getActivityFinder() {
		return ACTIVITY_FINDER;
	}

	/** The process finder bean: the parts' ProcessFinderImpl replaces the platform's. */
	public static ProcessFinder getProcessFinder() {
		return PROCESS_FINDER;
	}

	/** The document finder bean: the parts' DocumentFinderImpl replaces the platform's. */
	public static DocumentFinder getDocumentFinder() {
		return DOCUMENT_FINDER;
	}

	public static FileFinder getFileFinder() {
		return FILE_FINDER;
	}

	public static DocumentClassIndexFinder getDocumentClassIndexFinder() {
		return DOCUMENT_CLASS_INDEX_FINDER;
	}

	public static OrganizationalUnitFinder getOrganizationalUnitFinder() {
		return ORGANIZATIONAL_UNIT_FINDER;
	}

	public static PositionFinder getPositionFinder() {
		return POSITION_FINDER;
	}

	public static RoleFinder getRoleFinder() {
		return ROLE_FINDER;
	}

	/** The user group finder bean. */
	public static UserGroupFinder getUserGroupFinder() {
		return SpringContext.getBean(UserGroupFinder.class);
	}
}
