package com.talrarex.util.form;

import com.valdador.pwfl.SystemVersion;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.commons.codec.binary.Base64;
import org.enhydra.shark.Shark;

/**
 * Builds script tags for every .js file under the desktop scripts directory, each with a
 * cache-busting _dc parameter.
 */
public class ExternalJavaScripts
{
	/**
	 * Korzeń katalogu skryptów licząc od katalogu aplikacji
	 */
	private static final String S_SCRIPTS_ROOT = "scripts/external/desktop";
	
	// strategia tworzenia parametru _dc dla skryptów [TIMESTAMP, VERSION, NONE, <inna wartość (używana wprost jako parametr)>]
	private static String cachingType = 
		Shark.getInstance().getProperties().getProperty("ClientScripts.Caching", "VERSION");
	
	/**
	 * The strategy is read once, when the class loads, so a change to ClientScripts.Caching takes
	 * effect only after a reload. TIMESTAMP gives a new value on every call, VERSION gives one
	 * value per version identifier, and NONE gives an empty string. Any other value is used
	 * verbatim, e.g. "abc" gives "?_dc=abc".
	 */
	public static String getCachingParameter() {
		String parameter = "";
		if (cachingType.equalsIgnoreCase("TIMESTAMP")) {
			parameter = "?_dc=" + System.currentTimeMillis();
		} else if (cachingType.equalsIgnoreCase("VERSION")) {
			parameter = "?_dc=" + Base64.encodeBase64String(SystemVersion.getVersionIdentifier().getBytes());
		} else if (!cachingType.equalsIgnoreCase("NONE")) {
			parameter = "?_dc=" + cachingType;
		}
		return parameter;
	}
	
	/**
	 * Generowanie znacznika HTML tworzącego definicję dynamicznych skryptów JavaScript. Skrypty wskazywane 
	 * są na podstawie dynamicznie generowanych adresów URL na podstawie zawartości katalogu określonego w 
	 * polu S_SCRIPTS_ROOT. Do linku dodawany jest parametr _dc zależny od strategii cache.
	 * 
	 * @param 	bRecursively	Czy skanowanie ma być rekurencyjne
	 * @return					Znacznik wstawiający definicje dynamicznie dodanych skryptów oraz komentarze
	 * @throws 	URISyntaxException
	 */
	public static String getScriptDeclarations(boolean bRecursively) throws URISyntaxException
	{
		StringBuilder sbResult = new StringBuilder(
				"<!-- Dynamicznie wstawione skrypty JavaScript. Początek. -->\n");
		
		// If the directory is missing or unreadable, an alert script is emitted instead. The begin
		// and end comments are always written.
		File fScriptsRootDir = getScriptsRootDir();
		
		// Jeśli katalog ze skryptami istnieje i udało się go otworzyć
		if (fScriptsRootDir.isDirectory() && fScriptsRootDir.canRead()) {
			// Pobieranie adresów URI skryptów
			String[] sScriptURIs = getScriptsURIs(fScriptsRootDir.getAbsolutePath(), bRecursively);
			// Dla każdego znalezionego skryptu wstaw kod wstawiający plik ze skryptem do dokumentu
			for (String sScriptURI : sScriptURIs) {
				sbResult.append("<script type=\"text/javascript\" src=\"");
				sbResult.append(sScriptURI);
				sbResult.append("\"></script>\n");
			}
		} 
		// W przeciwnym wypadku wyślij komunikat alertowy o niepowodzeniu
		else {
			sbResult.append("<script type=\"text/javascript\"><!--");
			sbResult.append("alert('Nie udało się dodać skryptów JavaScript " +
					"z katalogu scripts/external');");
			sbResult.append("//--></script>");
		}
		
		sbResult.append("<!-- Dynamicznie wstawione skrypty JavaScript. Koniec. -->\n");
		return sbResult.toString();
	}
	
	/**
	 * Dynamiczne pobieranie listy plików skryptów JavaScript brana jako korzeń przekazany parametrem.
	 * 
	 * @param 	sScriptsDirPath	Bezwzględna ścieżka katalogu ze skryptami
	 * @param 	bRecursively	Czy skanowanie ma być rekurencyjne
	 * @return					Lista bezwzględnych ścieżek do skryptów z dołączonym parametrem _dc
	 */
	public static List<String> getScriptsPaths(String sScriptsDirPath, boolean bRecursively)
	{
		File fScriptsDir = new File(sScriptsDirPath);
		// Callers must pass an existing directory, because list() returns null otherwise. Entries
		// come in File.list order, which is not guaranteed, so the script load order is not fixed.
		String[] sScriptFilePaths = fScriptsDir.list();
		List<String> lScriptFilePaths = new ArrayList<String>(sScriptFilePaths.length);
		String parameter = getCachingParameter();
		
		for (String sScriptFilePath : sScriptFilePaths) {
			StringBuilder sbScriptFilePath = new StringBuilder(sScriptsDirPath);
			// Adds a separator only when one is missing, so "/a" and "/a/" both give "/a/x.js".
			if (sbScriptFilePath.charAt(sbScriptFilePath.length() - 1) != File.separatorChar) {
				sbScriptFilePath.append(File.separatorChar);
			}
			sbScriptFilePath.append(sScriptFilePath);
			
			File fScript = new File(sbScriptFilePath.toString());
			
			if (fScript.isDirectory() && bRecursively) {
				lScriptFilePaths.addAll(getScriptsPaths(fScript.getAbsolutePath(), bRecursively));
			} else if (fScript.getName().endsWith(".js")) {
				// The _dc parameter is appended to the file path itself, so each returned entry is
				// a path with a query suffix.
				lScriptFilePaths.add(fScript.getAbsolutePath() + parameter);
			}
		}
		
		return lScriptFilePaths;
	}

	/**
	 * Zwraca katalog główny skryptów zewnętrznych.
	 * @return 	katalog ze skryptami
	 * @throws URISyntaxException 
	 */
	private static File getScriptsRootDir() throws URISyntaxException
	{
		// Określanie ścieżki do katalogu ze skryptami
		StringBuilder sbScriptsDirPath =
			new StringBuilder(ExternalJavaScripts.class.getResource("").toURI().getPath());
		
		// getResource("") points at this class's package under WEB-INF/classes, and cutting from
		// "WEB-INF/" leaves the application root. Example:
		// "/app/WEB-INF/classes/com/talrarex/util/form/" becomes "/app/scripts/external/desktop".
		// If the path has no "WEB-INF/", indexOf returns -1 and delete throws.
		sbScriptsDirPath.delete(sbScriptsDirPath.indexOf("WEB-INF/"), sbScriptsDirPath.length());
		sbScriptsDirPath.append(S_SCRIPTS_ROOT);
		
		File fScriptsRoot = new File(
				sbScriptsDirPath.toString().replaceAll(
                        Matcher.quoteReplacement("/"), Matcher.quoteReplacement(File.separator)));
		
		return fScriptsRoot;
	}

	/**
	 * Metoda szukająca w podanym katalogu oraz w jego podkatalogach (opcjonalnie) skryptów JavaScript.
	 * 
	 * @param 	sScriptsDirPath	Bezwzględna ścieżka katalogu ze skryptami
	 * @param 	bRecursively	Czy skanowanie ma być rekurencyjne
	 * @return					Tablica stringów z dynamicznie wygenerowanymi adresami URI do skryptów
	 */
	public static String[] getScriptsURIs(String sScriptsDirPath, boolean bRecursively) {
		List<String> lScriptFilePaths = getScriptsPaths(sScriptsDirPath, bRecursively);
		
		String[] sScriptURIs = new String[lScriptFilePaths.size()];
		for (int i = 0; i < lScriptFilePaths.size(); i++) {
			// The result is relative to the page, e.g. "/app/scripts/external/desktop/a.js?_dc=x"
			// becomes "scripts/external/desktop/a.js?_dc=x".
			String sScriptFilePath = lScriptFilePaths.get(i);
			// Zamienianie separatorów ścieżki na "/" dla adresu URI 
			sScriptFilePath = 
				sScriptFilePath.replaceAll(Matcher.quoteReplacement(File.separator), "/");
			// Odcinanie części prowadzącej do katalogu z aplikacją (odzielonej separatorem)
			sScriptURIs[i] = sScriptFilePath.substring(sScriptFilePath.indexOf(S_SCRIPTS_ROOT));
		}
		
		return sScriptURIs;
	}
	
}
