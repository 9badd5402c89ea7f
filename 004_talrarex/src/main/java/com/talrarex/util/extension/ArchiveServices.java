package com.talrarex.util.extension;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DevicesTable;
import com.talrarex.database.DocClassTable;
import com.talrarex.database.IndexTable;
import com.talrarex.database.files.ExtendedDocumentData;
import com.talrarex.database.files.FileVersions;
import com.talrarex.database.files.FileVersionsAccess;
import com.talrarex.database.files.FileVersionsManager;
import com.talrarex.database.files.Files;
import com.talrarex.database.files.FilesManager;
import com.talrarex.util.DocumentData;
import com.talrarex.util.FullTextSearch.IndexFiles;
import com.talrarex.util.IndexData;
import com.talrarex.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;

import org.apache.axis.client.Call;
import org.apache.log4j.Logger;

public class ArchiveServices {
	
	public static Logger log = Logger.getLogger(ArchiveServices.class);
	
	// Sprawdzenie czy plik istnieje
	/**
	 * 
	 * @param file - sprawdzany plik 
	 * @return true jezeli istnieje plik, w innym przypadku false
	 */
	public static boolean DoesFileExist(File file){
		boolean bExist = false;
		try {
			// Opening the file for reading is the existence test. A missing path, a directory or
			// an unreadable file therefore gives false, and the error is logged.
			FileInputStream inStream = new FileInputStream(file);
			if(inStream != null)
				bExist = true;
			else
				bExist = false;
			inStream.close();
			return bExist;
		} catch (Exception e) {
			log.error(e.getMessage(), e);	
			return false;
		}
	}
	
	/**
	 * Dodanie indeksu w klasie dokumentow
	 * 
	 * @param docClassId - identyfikator klasy dokumentow
	 * @param sIndexName - nazwa indeksu
	 * @param sIndexDesc - opis indeksu
	 * @param sIndexType - typ indeksu (STRING;INTEGER...)
	 * @param sIndexStartValue - poczatkowa wartosc indeksu
	 * 
	 * @return -1 - blad, wartosc wieksza od 0 - oznacza identyfikator indeksu 
	 */
	public static long CreateIndexForDocClass(String docClassId, String sIndexName,
			String sIndexDesc, String sIndexType, String sIndexStartValue) {
	
		DBManagement dbm = new DBManagement();
	
		try {
			//utworzenie wartosci kolejnosci indeksu
			Long maxIdx = dbm.getMaxOrderIndex(docClassId);
			// With no existing indexes the order starts at -1, so the first index gets order 0. If
			// the largest order is 3, the new index gets 4.
			if (maxIdx == null)
				maxIdx = new Long(-1);
			
			//utworzenie obiektu nowego indeksu
			IndexTable index = new IndexTable(Long.valueOf(docClassId), 
												sIndexName, sIndexDesc, sIndexType, sIndexStartValue);
			//ustawienie kolejnosci indeksu
			index.setIndexOrderId(maxIdx+1);
			
			//dodanie atrybutu do bazy danych
			return dbm.addIndex(index);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * Pobranie identyfikatora indeksu o podanej nazwie w danej klasie dokumentow
	 * @param sClassName - nazwa klasy dokumentow
	 * @param sIndex - nazwa indeksu
	 * 
	 * @return -1 wartosc sklasy lub indeksu nie istnieja w systemie, wartosc wieksza od 0 to identyfikator indeksu 
	 */
	public static String GetIndexIdForDocClass(String sClassName, String sIndex) {

		String id = "-1";
		DBManagement dbm = new DBManagement(); // instancja zarzadcy bazy danych
		try {
			// pobranie definicji klasy dokumentow
			DocClassTable docClassTable = dbm.getDocClassByName(sClassName);
			if (docClassTable == null) {
				return id;
			}
	
				String docClassId = String.valueOf(docClassTable.getId());
				ArrayList<IndexTable> indeciesList = dbm.GetAllIndecies(docClassId);
	
				if (indeciesList != null && indeciesList.size() > 0) {
					for (IndexTable indexTable : indeciesList) {
						if (indexTable == null)
							continue;
	                	
	                	String indexName = indexTable.getIndexName();
	                	if (indexName == null)
	                		continue;
	                	
						// The name must match exactly, including case, and the first match wins. A
						// missing class, no match or an exception all give "-1".
						if (sIndex.equals(indexName)) {
							id = String.valueOf(indexTable.getId());
							return id;
						}
					}
				}
		} catch (Exception e) {
			log.error(e.getMessage(), e);			
		}
		return id;
	}

	/**
	 * Pobranie listy dokumentow z danej klasy 
	 * @param sDocClassName - nazwa klasy dokumentow
	 * @param sFrom - wartosc poczatku zakresu dodania dokumentu
	 * @param sTo - wartosc konca zakresu dodania dokumentu 
	 * 
	 * @return lista dokumentow
	 */
	public static ArrayList<DocumentData> FindDocumentsInDocClass(String sDocClassName, String sFrom, String sTo) {
		// instancja zarzadcy bazy danych
		DBManagement dbm = new DBManagement();
		ArrayList<DocumentData> listOfDocs = null;
		try {
			// pobranie definicji klasy dokumentow
			DocClassTable docClassTable = dbm.getDocClassByName(sDocClassName);
			// A missing class, a class without indexes, or an exception all return null, never an
			// empty list.
			if (docClassTable == null) {
				log.debug("Klasa zrodlowa dokumentow " + sDocClassName + " nie istnieje w systemie");
				return listOfDocs;
			}
	
				String docClassId = docClassTable.getId().toString();
	
				// pobierz wszystkie indeksy danej klasy
				ArrayList<IndexTable> indexesForDocClass = dbm
						.GetAllIndecies(docClassId);
				if (indexesForDocClass == null || indexesForDocClass.size() <= 0) {
					log.debug("Klasa dokumentow " + sDocClassName + " nie posiada indeksow");
					return listOfDocs;
				}
	
				// Every index of the class is put in with an empty string as its value. The search
				// runs as "admin", uses sFrom and sTo as the range, and passes zero for the
				// remaining arguments.
				HashMap hmIndecies = new HashMap();
				for (int i = 0; i < indexesForDocClass.size(); i++) {
					hmIndecies.put(indexesForDocClass.get(i), "");
				}
	
				listOfDocs = dbm.SearchDocClass(hmIndecies, docClassId, "admin", sFrom,	sTo, 0, 0, 0, 0, 0L);
		} catch (Exception e) {
			log.error(e.getMessage(), e);			
		}

		return listOfDocs;
	
	}

	/**
	 * Pobranie aktualnej wersji dokumentu o podanym identyfikatorze do danego
	 * @param fileId - identyfikator pliku
	 * 
	 * @return wersja pliku
	 */
	public static String GetVersionForFile(String fileId) {
		String result = "";
		// instancja zarzadcy bazy danych
		FileVersionsAccess manager = new FileVersionsAccess();
	
		try {
	
			FileVersions fileVersion = manager
					.getFileVersionByFileId(Long.valueOf(fileId));
	
			if (fileVersion != null) {
				Long lVer = fileVersion.getVersion();
				if (lVer != null) {
					String sVer = String.valueOf(lVer);
					result = sVer;
				}
			} else {
				// A file without a version record is reported as version "1". A record with a null
				// version, a non-numeric fileId or an exception gives "".
				result = "1";
			}	
		} catch (Exception e) {
			log.error(e.getMessage(), e);			
		}
		
		return result;
	}

	/**
	 * Pobranie wszystkich wersji pliku o podanym identyfikatorze
	 * @param fileId - identyfikator pliku
	 * 
	 * @return lista wszystkich wersji pliku (wersjonowanych)
	 */
	public static ArrayList<FileVersions> GetAllVersionsOfFile(Long fileId) {
	
		ArrayList<FileVersions> fileVersionsList = new ArrayList<FileVersions>();
		// instancja zarzadcy bazy danych
		FileVersionsAccess manager = new FileVersionsAccess();
	
		try {
			log.debug("Pobieranie wszystkich wersji pliku o identyfikatorze: " + fileId.toString());
	
			FileVersions oneFileVersion = null;
	
			String sPreviousFileId = "-1";
	
			String sPresentFileId = fileId.toString();
	
			// ********************************************
			// I krok: szukaj najnowszej wersji pliku
			// ********************************************
			do {
				// First pass: follow newest_fileid until a record's own fileid equals its
				// newest_fileid, a record is missing, or an id is null. Example: file 10 points to
				// 12 and 12 points to itself, so the pass ends at 12.
				oneFileVersion = manager.getFileVersionByFileId(Long
						.valueOf(sPresentFileId));
				if (oneFileVersion == null) {
					break;
				}
	
				Long lPreviousFileId = oneFileVersion.getFileid();
				Long lPresentFileId = oneFileVersion.getNewest_fileid();
	
				if (lPreviousFileId != null)
					sPreviousFileId = String.valueOf(lPreviousFileId);
				else
					sPreviousFileId = null;
	
				if (lPresentFileId != null)
					sPresentFileId = String.valueOf(lPresentFileId);
				else
					sPresentFileId = null;
	
			} while (!Tools.isNullOrEmpty(sPresentFileId)
					&& !Tools.isNullOrEmpty(sPreviousFileId)
					&& !sPresentFileId.equalsIgnoreCase(sPreviousFileId));
	
			// ********************************************
			// II krok: szukaj w dol do pierwszej wersji
			// ********************************************
			sPreviousFileId = "-1";
			// Second pass: from the newest id, walk parent_fileid downwards and add every record
			// visited. The list is ordered newest first, so the example gives [12, 10]. If the
			// first pass ended on a null id, Long.valueOf fails here and the method returns null.
			do {
	
				oneFileVersion = manager.getFileVersionByFileId(Long
						.valueOf(sPresentFileId));
				if (oneFileVersion == null) {
					break;
				}
				Long lPreviousFileId = oneFileVersion.getFileid();
				Long lPresentFileId = oneFileVersion.getParent_fileid();
	
				if (lPreviousFileId != null)
					sPreviousFileId = String.valueOf(lPreviousFileId);
				else
					sPreviousFileId = null;
	
				if (lPresentFileId != null)
					sPresentFileId = String.valueOf(lPresentFileId);
				else
					sPresentFileId = null;
	
				fileVersionsList.add(oneFileVersion);
	
			} while (!Tools.isNullOrEmpty(sPresentFileId)
					&& !Tools.isNullOrEmpty(sPreviousFileId)
					&& !sPresentFileId.equalsIgnoreCase(sPreviousFileId));
	
		} catch (Exception e) {
			log.error(e.getMessage(), e);			
			return null;
		}

		// An empty list means no version record exists for the starting id. A null return means an
		// exception occurred.
		return fileVersionsList;
	
	}

	/**
	 * Pobranie identyfikatora najnowszej wersji pliku o podanym identyfikatorze
	 * @param docClassName - nazwa klasy dokumentow
	 * @param docId - identyfikator pliku
	 * 
	 * @return identyfikator najnowszej wersji dokumentu
	 */
	public static String GetNewestVersionDocFileId(String docClassName, String docId) {
		
		DBManagement dbm = new DBManagement(); // instancja zarzadcy bazy danych
		String fileInfo = "";
	
		try {
			// pobranie definicji klasy dokumentow
			DocClassTable docClassTable = dbm.getDocClassByName(docClassName);
			if (docClassTable == null) {
				return fileInfo;
			}
	
				String sDocClassId = docClassTable.getId().toString();
	
				FileVersionsManager fvm = new FileVersionsManager();
				Long fileId = Long.valueOf(docId);
				ExtendedDocumentData f = fvm.findNewestVersion(fileId, "admin",
						sDocClassId);
	
				if (f != null) {	

					Long newestFileId = f.getFileVersions().getNewest_fileid();
	
					// A newest id of null or 0 falls back to the record's own fileid, and then to
					// docId. A missing class or a missing result gives "".
					if (newestFileId != null && newestFileId != 0)
						fileInfo = newestFileId.toString();
					else {
	
						Long helpFileId = f.getFileVersions().getFileid();
						if (helpFileId != null) 
							fileInfo = helpFileId.toString();
						else 
							fileInfo = docId;
					}
				}
		} catch (Exception e) {
			log.error(e.getMessage(), e);			
		}

	return fileInfo;
	}

	/**
	 * Przygotowanie tablicy indeksow dla dokumentow
	 * @param sDocClassId - identyfikator klasy dokumentow
	 * @param sFileId - identyfikator pliku
	 * @param sKeys - nazwy indeksow rozdzielone przecinkami
	 * 
	 * @return Tablica indexow
	 */
	public static String[] PrepareIndeciesValuesForKeys(String sDocClassId, String sFileId, String sKeys) {
		
		String[] checkForIndecies;
		
		DBManagement dbm = new DBManagement(); // instancja zarzadcy bazy danych
		
		// Keys are split on commas and not trimmed, so "a, b" looks for " b". The result has one
		// slot per key, in key order, holding "key=value". Keys that match no index stay null.
		try {
	
			//podzielenie klczy na tokeny
			String[] splitKeys = sKeys.split(","); // tokeny/klucze indeksow
			
			int counterForKeys = splitKeys.length; // licznik kluczy indeksow
			checkForIndecies = new String[splitKeys.length]; //tablica indeksow
			
			// pobranie dokumentu o wybranyn identyfikatorze
			DocumentData docData = dbm.GetDocumentByFileId(sDocClassId, sFileId);
	
			// pobranie wszystkich indeksow dla dokumentu
			ArrayList<IndexData> indexes = docData.getAlIndecies();
			for (int j = 0; j < splitKeys.length; j++) {
				for (int k = 0; k < indexes.size(); k++) {
					if ((indexes.get(k) != null)
							&& splitKeys[j].equalsIgnoreCase((indexes.get(k)).getName())) {
						checkForIndecies[j] = splitKeys[j] + "="
								+ ((indexes.get(k)).getValue());
						counterForKeys--;
						break;
					}
				}
			}		
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		}
		
		return checkForIndecies;
	}

	/**
	 *  Dopasowanie identyfikatorow indeksow do elementow tablicy 
	 *  @param indeciesIDs
	 *  @param indeciesValuesForDocument
	 * 
	 *  @return wynikowa tablica
	 */
	public static Object[] ConnectIndexesWithIDs(String[] indeciesIDs, String[] indeciesValuesForDocument) {
		// An entry without ";" or a null value entry makes the whole call return null. A null
		// value entry is what PrepareIndeciesValuesForKeys leaves for a key it could not match.
		Object[] asIndecies = new Object[indeciesIDs.length]; // wynikowa tablica
		try {
	
			// Each indeciesIDs entry is "X;Y", and Y is matched case-insensitively against the
			// name in a "name=value" entry. The output is "X=value", so "7;NIP" and "NIP=123" give
			// "7=123". The output has the same order as indeciesIDs, and unmatched slots stay
			// null.
			for (int j = 0; j < indeciesIDs.length; j++) {
	
				// rozdziel na tokeny drugi WF
				String[] secondWfSplit = indeciesIDs[j].split(";", -1);
	
				// NIP;123455
				for (int k = 0; k < indeciesValuesForDocument.length; k++) {
	
					// dokonaj podzialu na pozycje [NIP] + [123455] --> result [0]
					// + [1] wartosc
					String[] firstWfSplit = indeciesValuesForDocument[k].split(
							"=", -1);
	
					// NIP;1
					if (firstWfSplit[0].equalsIgnoreCase(secondWfSplit[1])) {
						asIndecies[j] = secondWfSplit[0] + "=" + firstWfSplit[1];
						break;
					}
				}
			}
		
       return asIndecies;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 *  Sprawdzenie czy dokument istnieje w systemie
	 *  @param sClassName - nazwa klasy dokumentow
	 *  @param indexes - tablica indeksow
	 * 
	 *  @return identyfikator szukanego dokumentu
	 */
	public static String CheckIfDocumentExists(String sClassName, String[] indexes){
		

		// identyfikator dokumentu (w przypadku braku dokumentu: -1)
		String foundId = "-1";
		// instancja zarzadcy bazy danych
		DBManagement dbm = new DBManagement();
		try {
			// pobranie definicji klasy dokumentow
			DocClassTable docClassTable = dbm.getDocClassByName(sClassName);
			if (docClassTable != null && indexes != null) {
				String docClassId = docClassTable.getId().toString();				
	
				// pobierz wszystkie indeksy danej klasy
				ArrayList<IndexTable> indexesForDocClass = dbm.GetAllIndecies(docClassId);
	
				HashMap hmIndecies = new HashMap();
				for (int i = 0; i < indexes.length; i++) {
					
					for (int j = 0; j < indexesForDocClass.size(); j++) {
						IndexTable indexTable = (indexesForDocClass.get(j));
						// split("=") has no limit, so "NIP=" gives a single element, reading [1]
						// throws, and the whole check returns "-1". A value containing "=" keeps
						// only its first part.
						if (indexTable != null) {
							// zwaraca nazwe i wartosc	
							String[] nameAndValueTable = indexes[i].split("=");
							Long id = indexTable.getId();
							String indexName = null;
							if (id != null) {
								IndexTable help = dbm.getIndex(id.toString());
								if (help != null)
									indexName = help.getIndexName();
							}
							
							// Names are read again through getIndex by id and compared
							// case-insensitively. Entries that match no class index are dropped,
							// which leaves fewer search criteria.
							if ((indexName != null) && 
									indexName.equalsIgnoreCase(nameAndValueTable[0])) {
									hmIndecies.put(indexTable, nameAndValueTable[1]);
									break;
							}
	
						}
					}
				}	
	
				// pobierz liste wszystkich dokumentow danej klasy
				ArrayList<DocumentData> listOfDocs = dbm.SearchDocClass(hmIndecies,
						docClassId, "admin", "", "", 0, 0, 0, 0, 0L);
	
				if (listOfDocs == null || listOfDocs.size() <= 0) {
					return foundId;
				}
	
				// The first search result with a non-null file id is returned, even when several
				// documents match.
				for (int i = 0; i < listOfDocs.size(); i++) {
					Long fileId = (listOfDocs.get(i)).getLFileId();
					if (fileId != null) {
						foundId = String.valueOf(fileId);
						return foundId;
					}
				}			
	
			} else {
				log.debug("Nie istnieje klasa dokumentow o nazwie " + sClassName);
			}			
	
		} catch (Exception e) {
			log.error(e.getMessage(), e);			
		}
		
		return foundId;
	}

	/**
	 * Dodanie pliku do archiwum
	 * @param sClassName - nazwa klasy dokumentow
	 * @param asIndicies - tablica indeksow
	 * @param fFile - plik do dodania
	 * @param sDescription - opis pliku
	 * @param sNewVersion -
	 * @param sLogin - uzytkownik, ktory dodaje plik
	 * 
	 * @return identyfikator dodanego pliku
	 */
	public static int AddFileToArchive(String sClassName, String[] asIndicies,
			File fFile, String sDescription, String sNewVersion, String sLogin) {
		
		//**********************************
		//  Dodaj plik do archiwum 
		//**********************************
	
		// instancja zarzadcy bazy danych
		DBManagement dbm = new DBManagement();
		int nFileId = -1;
		try {
			DocClassTable docClassTable = dbm.getDocClassByName(sClassName);
			if (docClassTable == null) {				
				log.debug("Klasa dokumentow " + sClassName + " nie istnieje w systemie");
				return nFileId;
			}
			
			String docClassId = String.valueOf(docClassTable.getId());
			// String.valueOf on a null Long gives the text "null", which is why that text is
			// checked here.
			if(docClassId==null || docClassId.equalsIgnoreCase("null")) {
				throw new Exception("Brak identyfikatora klasy dokumentow " + sClassName);
			}
			
			
			nFileId = AddFileToClass(docClassId, sLogin, sDescription, fFile);
			
			if(nFileId <= 0) {
				return -1;
			}
			else {
				log.debug("Plik "+fFile.getName()+" dodany poprawnie. Dodawanie indeksow");
				// Indexes are saved only after the file has been stored. A non-zero result removes
				// the stored record and the file on disk.
				int result = SaveIndeciesInDocClass(sLogin,docClassId,String.valueOf(nFileId),asIndicies,sNewVersion);
				if(result != 0) {					
					log.debug("Blad podczas mapowania indeksow na plik w klasie "+sClassName+" .Dodany dokument zostanie usuniety z archiwum");
					int fileIdForDelete = nFileId;
					// The id is reset before the cleanup runs, so the method returns -1 even if
					// the deletion itself fails.
					nFileId = -1;
					try {
						 FilesManager fm = new FilesManager();
						 Files file = fm.GetFile(new Long(fileIdForDelete));
						 if(file != null)
		   			     {
						    String sFullDirPath = file.getPath();
		      				String newFileName = file.getName();
		      				// usuniecie wpisu o pliku i pliku z dysku
		      				fm.deleteFile(file);
		      				File fileToDelete = new File(sFullDirPath+"/" + newFileName);
		      				fileToDelete.delete();
							log.debug("Usunieto plik z archiwum");
		   			     }
					} catch (Exception e) {
						log.debug("Blad podczas usuwania pliku z archiwum");
						log.error(e.getMessage(), e);	
					}					
				}	
				else
					log.debug("Indeksy dodane poprawnie");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return -1;
		} 
				
		return nFileId;
	}

	/**
	 * 
	 * @param sClassId - identyfikator klass dokumentow 
	 * @param userName - czlonek systemu dodajacy plik
	 * @param sDescription - opis pliku
	 * @param fFile - dodawany plik
	 * 
	 * @return identyfikator dodanego pliku
	 */
	public static int AddFileToClass(String sClassId, String userName, String sDescription, File fFile)
	throws IOException {
		log.trace("********** AddFileToClass(String, File) ******************");
	
		// pobranie definicji klasy dokumentow
		DBManagement dbManagament = new DBManagement();
		FileInputStream inStream = null;
		try {
			if (fFile != null) {
	
				// utworzenie strumienia wejsciowego z plikiem na dysku serwera
				// -> plik przekazany w zadaniu
				inStream = new FileInputStream(fFile);
				// The size comes from available() and the whole file is read into memory one byte
				// at a time before anything is stored.
				Long nStreamSize = new Long(inStream.available());
				String sSize = nStreamSize.toString();
				byte[] aFile = new byte[nStreamSize.intValue()];
	
				// odczytywanie bitow pliku
				for (int i = 0; i < nStreamSize.intValue(); i++) {
					// bity zostaja wczytane do pamieci wewnetrznej
					aFile[i] = (byte) inStream.read();
				}
				
				DevicesTable device = dbManagament.getDeviceForDocClass(sClassId);
				// odczytanie identyfikatora pliku z bazy danych
				Long lFileId = new Long(-1);

				// Without a device for the class nothing is stored and -1 is returned.
				if (device != null) {

					String sDocClassDirPath = Tools.GetFullDirPath(sClassId);
					String sFileName = fFile.getName();
					log.debug("Nazwa dodawanego pliku: "+sFileName);
					String[] sExt = sFileName.split("[.]");
					String newFileName = "";
					File uploadedDir = new File(sDocClassDirPath);
					
					// kopiowanie pliku na dysk serwera
					try {
						// createTempFile makes a new, uniquely named empty file "IMG…<ext>" in the
						// class directory, and its name becomes the stored name. The extension is
						// the text after the last dot, so "scan.pdf" gives ".pdf" and a name
						// without a dot, such as "report", gives ".report".
						File uploadedTempFile = File.createTempFile("IMG", "." + sExt[sExt.length - 1], uploadedDir);
						newFileName = uploadedTempFile.getName();
	
						Date theDate = new Date();
						Long lSize = new Long(sSize);
						
						FilesManager fileManager = new FilesManager();
						try {
							// The database record is created before the bytes are written. If
							// writing fails, the record is removed and -1 is passed back.
							lFileId = fileManager.store(newFileName, sFileName,
									sDescription, sDocClassDirPath, userName,
									theDate, lSize,"false","false");
							
							// The path is built without a separator, so it names the same file
							// that createTempFile made only when Tools.GetFullDirPath returns a
							// directory path ending in one.
							String sUploadPath = sDocClassDirPath + newFileName;
							File outputFile = new File(sUploadPath);
							
							// wielobajtowe
							FileOutputStream fos = new FileOutputStream(
									outputFile);
			
							byte[] buf = new byte[aFile.length];
							for (int i = 0; i < aFile.length; i++) {
								buf[i] = aFile[i];
							}
							try {
								fos.write(buf, 0, aFile.length);
							} finally {
				                fos.close();
							}
			                log.debug("Dodano plik do archiwum");
						} catch (Exception ex) {
							log.error(ex.getMessage(), ex);
							Long storedId = lFileId;
							lFileId = new Long(-1);
							new File(sDocClassDirPath + newFileName).delete();
							if (storedId != null && storedId > 0) {
								Files stored = fileManager.GetFile(storedId);
								if (stored != null)
									fileManager.deleteFile(stored);
							}
						}					
	
					} catch (IOException ex) {
						log.error(ex.getMessage(), ex);
					}									
				}
	
				return lFileId.intValue();
			} else {
				log.debug("Zapisywany plik jest rowny null");
			}
	
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	
		// -1 is returned when fFile is null or an exception escapes.
		return -1;
	}

	/**
	 * 
	 * @param userName - uzytkownik dodajacy indeksy
	 * @param docClassId - identyfikator klasy dokumentow
	 * @param fileId - identyfikator pliku
	 * @param asIndicies - tablica indeksow
	 * @param newVersion - nowa wersja
	 * 
	 */
	public static int SaveIndeciesInDocClass(String userName, String docClassId, String fileId, String[] asIndicies, String newVersion) {
	
	try {
		DBManagement dbManagament = new DBManagement();
		
		// pobranie definicji klasy dokumentow
		DocClassTable docClassTable = dbManagament.getDocClass(docClassId);
	
		HashMap hmMapping = new HashMap();
	
		for (int i = 0; i < asIndicies.length; i++) {
			
			String sIndex = Tools.decodeJavaUTF8String(asIndicies[i]);
	
			// The limit of 2 keeps any further "=" in the value. The key is passed to getIndex, so
			// it is an index identifier, not a name. Entries without "=" are skipped.
			String[] sSet = sIndex.split("=", 2); // NIP = 12345
	
			if (sSet.length == 2) {
				IndexTable index = dbManagament.getIndex(sSet[0]);
	
				// TYPE == INTEGER,FLOAT,DATE
				if (index.getIndexType().compareToIgnoreCase("integer")==0) {
					Long LValue = null;
					// An empty value is stored as 0 for integer and float indexes and as new
					// Date(0) for date indexes. A non-numeric integer or float value throws, and
					// the method returns -1.
					if (sSet[1].equalsIgnoreCase("")) {
	
					    LValue = new Long(0);
					} else {
						LValue = new Long(sSet[1]);
						
					}
					hmMapping.put(sSet[0], LValue);
	
				} else if (index.getIndexType().compareToIgnoreCase("float")==0) {
	
					Float FValue = null;
					if (sSet[1].equalsIgnoreCase("")) {
	
						FValue = new Float(0);
	
					} else {
	
						// Backslashes and spaces are removed and a comma becomes a dot, so "1
						// 234,5" becomes 1234.5.
						String sVariableValue = sSet[1].replaceAll("[\\\\]", "");
						sVariableValue = sVariableValue.replaceAll("[,]", ".");
						sVariableValue = sVariableValue.replaceAll("[ ]", "");
	
						FValue = new Float(sVariableValue);
	
					}
					hmMapping.put(sSet[0], FValue);
				} else if (index.getIndexType().compareToIgnoreCase("date")==0) {
					Date DValue = null;
					if (sSet[1].equalsIgnoreCase("")) {
						DValue = new Date(0);
					} else {
	
						try {
							String sDate = sSet[1];
							// Backslashes, dashes and dots all become "/" before Date.parse. Text
							// it cannot parse is stored as new Date(0) and does not fail the call.
							sDate = sDate.replaceAll("[\\\\]", "/");
							sDate = sDate.replaceAll("[-]", "/");
							sDate = sDate.replaceAll("[.]", "/");
	
							long time = java.util.Date.parse(sDate);
	
							DValue = new Date(time);
	
						} catch (Exception e) {
							DValue = new Date(0);
						}
	
					}
					hmMapping.put(sSet[0], DValue);
				} else {
					String sValue = "";
					if (sSet.length == 2)
						sValue = sSet[1];
					hmMapping.put(sSet[0], sValue);
				}
			}
	
		}
		boolean bNewVersion = false;
	
		// Only "true" in any letter case requests a new version. A null newVersion throws and the
		// method returns -1.
		if (newVersion.equalsIgnoreCase("TRUE"))
			bNewVersion = true;
	
		// "fileID" is put into the same map as the index values. The file is then passed to
		// Tools.EncryptFile before the indexes or the new version are saved.
		hmMapping.put("fileID", fileId);
	
		// *****************
		Tools.EncryptFile(fileId, docClassId);
		// *****************
	
		log.debug("Zapisywanie indeksow do bazy danych");
	    long iDocID = FileVersionsManager.saveIndexesOrNewVersion(
	    		  fileId,
			      userName,
			      docClassId,
			      hmMapping,
			      docClassTable,
			      bNewVersion,
			      null
			     ).getDocumentId();
	
	    // dodanie pliku do indeksu pelnotekstowego
	    if (docClassTable.getDocClassIndex().compareTo("true") == 0) {
	    	// Full-text indexing runs only when getDocClassIndex() is exactly "true", and this
	    	// comparison is case-sensitive. The per-class sequence is advanced only after
	    	// IndexFiles.addFile returns.
	    	FilesManager fm = new FilesManager();
	    	Files file = fm.GetFile(new Long(fileId));
		    
		    if(file != null) {
	    	 String sFullDirPath = file.getPath();
	         String newFileName = file.getName();			
		     IndexFiles.addFile(docClassTable.getDocClassIndexPath(), sFullDirPath + "/" + newFileName, fileId.toString(), String.valueOf(iDocID), docClassId);		
		     DBManagement.getNextSequenceValue("ssequencer_indexedfiles_" + docClassId);		    
		   }
	    }
	} catch (Exception e) {
		log.error(e.getMessage(), e);
		return -1;
	}	    
	    
	return 0;
	}

	/**
	 * Sprawdzenie czy dokument o podanych indeksach (zawartych w tabeli) istenieje w systemie
	 * @param sURL - URL systemu
	 * @param sDestClass - nazwa klasy dokuemtnow
	 * @param indexes - indeksy
	 * @param sLogin - login uzytkownika
	 * @param sPassword - haslo uzytkownika
	 * 
	 * @return identyfikator dokumentu (w przypadku braku dokumentu : -1)
	 */	
	public static String CheckIfDocumentExistsWS(String sURL, String sDestClass, String[] indexes, String sLogin, String sPassword)
	{
		/**********************************************
		Sprawdzenie czy dokument istnieje w systemie 
		**********************************************/
		String sExists = "-1";	 
		
		String WSDLURL = sURL + "/services/PublicServices?wsdl";
		String WSDLURL2 = sURL + "/services/PublicServices";
	    String Namespace = "http://services.talrarex.com";
	    String ServiceName = "PublicServices";		
	    
	    
	    try
	    {
	    	 log.debug("Sprawdzanie czy dokument istnieje w systemie "+sURL+" w klasie dokumentow "+sDestClass);
	    	  // utworzenie obiektu QNAME do ktorego przekazywana jest nazwa uslugi
			 QName serviceQN = new QName(Namespace,ServiceName);
			 
			 //utworzenie fabryki do serwisu (Service Factory) stosujac klase javax.xml.rpc.ServiceFactory
			 ServiceFactory serviceFactory = ServiceFactory.newInstance();
			 //pobranie obiektu usugi (Service) z domyslnej fabryki ServiceFactory
			 Service service;
			 // The WSDL is read from the "?wsdl" address, while calls go to the same path without
			 // the query.
			 service = serviceFactory.createService(new URL(WSDLURL), serviceQN);
			 //utworzenie polaczenia (call) 
			 Call call;
			 call =  (Call)service.createCall();
			 //przekazanie nazwy funkcji do obiektu call
			 call.setOperationName(new QName("DoesDocumentExistInDocClass"));
			 //przekazanie obiektowi call adresu uslugi
			 call.setTargetEndpointAddress(WSDLURL2);
			 
			 log.debug("Invoke DoesDocumentExistInDocClass: User="+sLogin+"; Class="+sDestClass);
			 //calling the remote method 
			 
	
			 Object[] params = {sLogin,sPassword,sDestClass,indexes};
			 
			 
			 //wywolanie web service'u z parametrami
			 log.debug("Uzycie Web Service'u PublicServices");
			 // Login and password travel as the first two parameters. The log lines show only the
			 // login.
			 Object result = call.invoke(params);
	
			 // "-1" stays when the remote side returns null or the call fails.
			 if (result != null)
 			      sExists = result.toString();
	    }
	    catch (Exception e)
	    {
			log.error(e.getMessage(), e);			
	    }
	   
	   return sExists;
	}

	/**
	 * Pobranie identyfikatorow wszystkich klas dla podanej wartosci
	 * @param sURL - URL systemu
	 * @param sLogin - login uzytkownika
	 * @param sPassword - haslo uzytkownika
	 * 
	 * @return tablica identyfikatorow klas
	 */
	public static String[] GetDocClassesIDsWithNamesWS(String sURL, String sLogin, String sPassword)
	{	    
	    /**********************************************
		     Pobranie identyfikatorow klas
		    **********************************************/
			
			String WSDLURL = sURL + "/services/PublicServices?wsdl";
			String WSDLURL2 = sURL + "/services/PublicServices";
		    String Namespace = "http://services.talrarex.com";
		    String ServiceName = "PublicServices";		
		    
		    
		    try
		    {
		    	 log.debug("Pobieranie identyfikatorow i nazw klas z systemu "+sURL);
		    	  // utworzenie obiektu QNAME do ktorego przekazywana jest nazwa uslugi
				 QName serviceQN = new QName(Namespace,ServiceName);
				 
				 //utworzenie fabryki do serwisu (Service Factory) stosujac klase javax.xml.rpc.ServiceFactory
				 ServiceFactory serviceFactory = ServiceFactory.newInstance();
				 //pobranie obiektu usugi (Service) z domyslnej fabryki ServiceFactory
				 Service service;
				 service = serviceFactory.createService(new URL(WSDLURL), serviceQN);
				 //utworzenie polaczenia (call) 
				 Call call;
				 call =  (Call)service.createCall();
				 //przekazanie nazwy funkcji do obiektu call
				 call.setOperationName(new QName("GetArchiveDocClass"));
				 //przekazanie obiektowi call adresu uslugi
				 call.setTargetEndpointAddress(WSDLURL2);
				 
				 log.debug("Invoke GetArchiveDocClass: User="+sLogin);
				 //calling the remote method 
				 
				 Object[] params = {sLogin,sPassword};
				 
				 //wywolanie web service'u z parametrami
				 log.debug("Uzycie Web Service'u PublicServices");
				String sDocClasses = call.invoke(params).toString();						
	
				// The response is a "$"-separated list. The character class is needed because a
				// bare "$" in a regular expression is an end-of-input anchor. A null response
				// throws and gives null.
				return sDocClasses.split("[$]");
		    }
		    catch (Exception e)
		    {
				log.error(e.getMessage(), e);
			    return null;
		    }
	}

	/**
	 * Pobranie identyfikatorow wszystkich indeksow dla klasy dokumentow o podanym identyfikatorze
	 * @param sURL - URL systemu
	 * @param sDocClassId - identyfikator klasy dokumentow
	 * @param sLogin - login uzytkownika
	 * @param sPassword - haslo uzytkownika
	 * 
	 * @return tablica identyfikatorow indeksow
	 */
	public static String[] GetIndeciesIDsWithNamesWS(String sURL, String sDocClassId,
			String sLogin, String sPassword) {
	    
	    /**********************************************
	     Pobranie nazw i identyfikatorow indeksow klasy
	    **********************************************/
		
		String WSDLURL = sURL + "/services/PublicServices?wsdl";
		String WSDLURL2 = sURL + "/services/PublicServices";
	    String Namespace = "http://services.talrarex.com";
	    String ServiceName = "PublicServices";		
	    
	    
	    try
	    {
	    	 log.debug("Pobieranie identyfikatorow i nazw indeksow z systemu "+sURL+ " dla klasy dokumentow o identyfikatorze "+sDocClassId);
	    	  // utworzenie obiektu QNAME do ktorego przekazywana jest nazwa uslugi
			 QName serviceQN = new QName(Namespace,ServiceName);
			 
			 //utworzenie fabryki do serwisu (Service Factory) stosujac klase javax.xml.rpc.ServiceFactory
			 ServiceFactory serviceFactory = ServiceFactory.newInstance();
			 //pobranie obiektu usugi (Service) z domyslnej fabryki ServiceFactory
			 Service service;
			 service = serviceFactory.createService(new URL(WSDLURL), serviceQN);
			 //utworzenie polaczenia (call) 
			 Call call;
			 call =  (Call)service.createCall();
			 //przekazanie nazwy funkcji do obiektu call
			 call.setOperationName(new QName("GetArchiveDocClassIndecies"));
			 //przekazanie obiektowi call adresu uslugi
			 call.setTargetEndpointAddress(WSDLURL2);
			 
			 log.debug("Invoke GetArchiveDocClassIndecies: User="+sLogin+"; docClassId="+sDocClassId);
			 //calling the remote method 
			 

			 Object[] params = {sLogin,sPassword,sDocClassId};
			 
			 //wywolanie web service'u z parametrami
			 log.debug("Uzycie Web Service'u PublicServices");
			String indecies = call.invoke(params).toString();						

			// Same "$"-separated format as GetDocClassesIDsWithNamesWS.
			return indecies.split("[$]");
			
	    }
	    catch (Exception e)
	    {
			log.error(e.getMessage(), e);
		    return null;
	    }

	}

	/**
	 * Sprawdzenie wersji pliku o podanym identyfikatorze
	 * @param sURL - URL systemu
	 * @param sFoundFileId - identyfikator pliku
	 * @param sLogin - login uzytkownika
	 * @param sPassword - haslo uzytkownika
	 *  
	 * @return wersja sprawdzanego pliku
	 */
	public static String CheckVersionWS(String sURL, String sFoundFileId, 
			String sLogin, String sPassword) {
	    
	    
	    try
	    {	    
	    /**********************************************
	     Sprawdzenie wersji dokumentu 
	    **********************************************/
		
		String WSDLURL = sURL + "/services/PublicServices?wsdl";
		String WSDLURL2 = sURL + "/services/PublicServices";
	    String Namespace = "http://services.talrarex.com";
	    String ServiceName = "PublicServices";		
	    
		 log.debug("Sprawdzanie wersji dokumentu w systemie "+sURL+" dla identyfikatora pliku "+sFoundFileId);	    	  
		// utworzenie obiektu QNAME do ktorego przekazywana jest nazwa uslugi
		 QName serviceQN = new QName(Namespace,ServiceName);
		 //utworzenie fabryki do serwisu (Service Factory) stosujac klase javax.xml.rpc.ServiceFactory
		 ServiceFactory serviceFactory = ServiceFactory.newInstance();
		 //pobranie obiektu usugi (Service) z domyslnej fabryki ServiceFactory
		 Service service;
		 service = serviceFactory.createService(new URL(WSDLURL), serviceQN);
		 //utworzenie polaczenia (call) 
		 Call call;
		 call =  (Call)service.createCall();
		 //przekazanie nazwy funkcji do obiektu call
		 call.setOperationName(new QName("GetVersionForFile"));
		 //przekazanie obiektowi call adresu uslugi
		 call.setTargetEndpointAddress(WSDLURL2);
		 
		 log.debug("Invoke GetVersionForFile: User="+sLogin+"; fileId="+sFoundFileId);
	   	 //calling the remote method 
				
		 Object[] params = {sLogin,sPassword,sFoundFileId};
		 
		 //wywolanie web service'u z parametrami
		 log.debug("Uzycie Web Service'u PublicServices");
		// The remote version string is returned as it is, and an exception gives null.
		return call.invoke(params).toString();
	    }
	    catch (Exception e)
	    {
			log.error(e.getMessage(), e);
		    return null;
	    }
	}

	/**
	 * Dodanie pliku do archiwum
	 * @param sURL - URL systemu
	 * @param sClassId - identyfikator klasy dokumentow
	 * @param asIndexes - tablica indeksow
	 * @param fFile - plik do dodania
	 * @param sDescription - opis pliku
	 * @param sNewVersion
	 * @param sLogin - login uzytkownika
	 * @param sPassword - haslo uzytkownika
	 * @return identyfikator dodanego pliku
	 */
	public static int AddFileToArchiveWS(String sURL, String sClassId,
			Object[] asIndexes, File fFile, String sDescription,
			String sNewVersion, String sLogin, String sPassword) {
		
	    /**********************************************
	     Dodaj plik do archiwum
	    **********************************************/
		
		String WSDLURL = sURL + "/services/PublicServices?wsdl";
		String WSDLURL2 = sURL + "/services/PublicServices";
	    String Namespace = "http://services.talrarex.com";
	    String ServiceName = "PublicServices";		
	    
	    
	    try
	    {

	   	  	QName serviceQN;
			ServiceFactory serviceFactory;
			Service service;
			Call call;
			Object[] params;
			Object result;
			String sRes;
			Integer nFileId;
			
		  // utworzenie obiektu QNAME do ktorego przekazywana jest nazwa uslugi
		  serviceQN = new QName(Namespace,ServiceName);
		  //utworzenie fabryki do serwisu (Service Factory) stosujac klase javax.xml.rpc.ServiceFactory
		  serviceFactory = ServiceFactory.newInstance();
		  //pobranie obiektu usugi (Service) z domyslnej fabryki ServiceFactory
		  service = serviceFactory.createService(new URL(WSDLURL), serviceQN);
		  //utworzenie polaczenia (call) 
		  call = (Call)service.createCall();
		  //przekazanie nazwy funkcji do obiektu call
		  call.setOperationName(new QName("SaveDocumentInArchive"));
		  //przekazanie obiektowi call adresu uslugi
		  call.setTargetEndpointAddress(WSDLURL2);
		  
		  String sFile = fFile.getName();
		  // Apostrophes in the file name are sent as underscores.
		  sFile = sFile.replace("'","_");
		 	    	
		  FileInputStream inStream = new FileInputStream(fFile);

		  Long nStreamSize;
		  String sSize;
		  byte[] aFile;
		  try {
	      nStreamSize = new Long(inStream.available());
	      sSize = nStreamSize.toString();
	      aFile = new byte[nStreamSize.intValue()];

	      for (int i = 0; i < nStreamSize; i++) {

	           aFile[i] = (byte) inStream.read();
	      }
		  } finally {
			  inStream.close();
		  }
	      
		  log.debug("Invoke SaveDocumentInArchive: User="+sLogin+"; Class="+sClassId+"; File="+sFile+"; sSize="+sSize+";");
	      //calling the remote method 
	      params = new Object[] {sLogin,sPassword,sClassId, sFile, sSize, null, sDescription, null, aFile};
	      //wywolanie web service'u z parametrami
	      result = call.invoke(params);
	      sRes = result.toString();						
	      // A non-numeric reply throws here and the method returns -1.
	      nFileId=new Integer(sRes);
	      
		  // Indexes are sent in a second call only after the remote side returns a positive file
		  // id.
		  if(nFileId.intValue()>0)
		  {
			  // utworzenie obiektu QNAME do ktorego przekazywana jest nazwa uslugi
	
			  serviceQN = new QName(Namespace,ServiceName);
			  //utworzenie fabryki do serwisu (Service Factory) stosujac klase javax.xml.rpc.ServiceFactory
			  serviceFactory = ServiceFactory.newInstance();
			  //pobranie obiektu usugi (Service) z domyslnej fabryki ServiceFactory
			  service = serviceFactory.createService(new URL(WSDLURL), serviceQN);
			  //utworzenie polaczenia (call) 
			  call = (Call)service.createCall();
			  //przekazanie nazwy funkcji do obiektu call 
			  call.setOperationName(new QName("SaveIndeciesInArchive"));
			  //przekazanie obiektowi call adresu uslugi
			  call.setTargetEndpointAddress(WSDLURL2);
			  //calling the remote method 		
			  
			  log.debug("Invoke SaveIndeciesInArchive: User="+sLogin+"; sClass="+sClassId+"; FileId="+nFileId.toString());
			  
			  // Every element must be a String, otherwise the cast throws and -1 is returned after
			  // the file has already been sent.
			  String[] indexes = new String[asIndexes.length];
			  for (int i = 0; i < asIndexes.length; i++) {
					indexes[i] = (String)asIndexes[i];
			  }

			  params = new Object[] {sLogin,sPassword,sClassId,nFileId.toString(),indexes,sNewVersion};
			   
			  //wywolanie web service'u z parametrami
			  result = call.invoke(params);
			  sRes = result.toString();						
			  // The reply to SaveIndeciesInArchive is not checked, and the file id is returned
			  // either way.
			  return nFileId.intValue();
		  }
		  else
			  return -1;
	      
	    }
	    catch (Exception e)
	    {
			log.error(e.getMessage(), e);
		    return -1;
	    }
	}
}
