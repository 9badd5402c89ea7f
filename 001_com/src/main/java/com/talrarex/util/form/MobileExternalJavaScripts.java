/*
 * Lists the URLs of the mobile JavaScript files under the web application's
 * scripts/external/mobile folder. It reuses the recursive file walk of ExternalJavaScripts and
 * rebases each path onto the servlet context path.
 */
package com.talrarex.util.form;

import com.valdador.pwfl.util.SpringContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

public class MobileExternalJavaScripts {

	private static final String S_SCRIPTS_ROOT = "/scripts/external/mobile";

	/**
	 * Fetched once when the class loads, so the Spring context must be ready before this class is
	 * first used.
	 */
	private static ServletContext servletContext = SpringContext
			.getBean(ServletContext.class);

	/**
	 * Zwraca katalog główny skryptów zewnętrznych dla wersji mobilnej.
	 * 
	 * @return katalog ze skryptami
	 */
	private static File getScriptsRootDir() {
		String scriptsPath = servletContext.getRealPath(S_SCRIPTS_ROOT);
		return new File(scriptsPath.replace('/', File.separatorChar));
	}

	public static String[] getScriptsPaths() {
		File rootDirectory = getScriptsRootDir();
		if (rootDirectory.isDirectory() && rootDirectory.exists()) {
			List<String> scriptPaths = ExternalJavaScripts.getScriptsPaths(
					rootDirectory.getAbsolutePath(), true);
			List<String> sScriptURIs = new ArrayList<String>();
			for (String scriptPath : scriptPaths) {
				// Cuts each absolute path at the scripts folder and prefixes the context path.
				// With context /app, a file ending in /scripts/external/mobile/a.js gets /app in
				// front and keeps its _dc suffix.
				sScriptURIs.add(servletContext.getContextPath()
						+ scriptPath.substring(scriptPath.indexOf(S_SCRIPTS_ROOT)));
			}
			return sScriptURIs.toArray(new String[sScriptURIs.size()]);
		}
		// A missing folder gives an empty array, never null.
		return new String[0];
	}

}
