/*
 * Stand-in for the workflow engine's repository of XPDL files: the directory of the setting
 * xpdl.repository (target/repository when unset).
 */
package org.enhydra.shark.api.client.wfservice;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.enhydra.shark.api.client.wfbase.BaseException;

public class RepositoryMgr {

	public static File directory() {
		return new File(System.getProperty("xpdl.repository", "target/repository"));
	}

	/** The names of the XPDL files in the repository. */
	public String[] getPackagePaths() throws BaseException {
		String[] names = directory().list((dir, name) -> name.endsWith(".xpdl"));
		if (names == null) {
			throw new BaseException("No repository " + directory());
		}
		Arrays.sort(names);
		return names;
	}

	/** The Id of the file's Package element; of a file not in the repository, its name without the extension. */
	public String getPackageId(String xpdlName) throws BaseException {
		if (!new File(directory(), xpdlName).isFile()) {
			return xpdlName.replaceFirst("\\.xpdl$", "");
		}
		return (String) PackageAdministration.read(xpdlName)[0];
	}

	static org.w3c.dom.Document parse(String xpdlName) throws BaseException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(directory(), xpdlName));
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
