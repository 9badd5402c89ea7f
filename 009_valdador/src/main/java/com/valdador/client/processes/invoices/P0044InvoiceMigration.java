/*
 * Reads a spreadsheet that lists invoice files, merges the TIF/TIFF files of each voucher into one
 * PDF, and writes the rows plus a NEW_FILE_NAME column to converted.xlsx in the same folder.
 * convertFilesIntoPdf drives the work: it groups adjacent TIF rows by voucher number, passes each
 * group's paths to createPdfFilesFromTifFiles, and stores the returned PDF name on the group's
 * last row. Rows in other formats get their name with the format appended as the extension.
 * folderPath is joined directly to file names, so it must end with a separator.
 */
package com.valdador.client.processes.invoices;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.valdador.client.utils.P0044Tools;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class P0044InvoiceMigration {

	public static Logger log = Logger.getLogger(P0044InvoiceMigration.class);

	public static void makeMigration(final String folderPath, final String xlsxFileFullPath){

	}

	public static void updateMigrationDocuments(final String folderPath, final String xlsxFileFullPath) {

	}

	public static void convertFilesIntoPdf(final String folderPath, final String xlsxFileFullPath) {
		// 1. utworzyc nazwe pliku pdf
		// 2. konwersja na pliki pdf

		// --------------------------------------------------
		// Column names in Excel file
		// --------------------------------------------------
		final ArrayList<String> columns = new ArrayList<String>();
		columns.add("Voucher no");
		columns.add("Invoice type id");
		columns.add("File name");
		columns.add("File format");

		// Each row comes back as a map keyed by the column names above, and rows are handled in
		// their returned order, so grouping depends on that order.
		ArrayList<Map<String, String>> listOfFiles = P0044Tools.importDataFromXlsxFile(xlsxFileFullPath, columns, 0);
		ArrayList<String> files = new ArrayList<String>();
		String oldDocNum = "";
		int lastTifIndex = -1;
		for (int i = 0; i < listOfFiles.size(); i++) {
			Map<String, String> fileData = listOfFiles.get(i);
			String sFileFormat = fileData.get("File format");
			if (sFileFormat.compareToIgnoreCase("TIF") == 0 || sFileFormat.compareToIgnoreCase("TIFF") == 0) {
				// Every TIF row gets this key, so TIF rows have the same keys as other rows; only
				// the last row of a group is later given the PDF name.
				fileData.put("NEW_FILE_NAME", "");
				String newDocNum = fileData.get("Voucher no");
				// Rows of one voucher must be adjacent. When the voucher number changes, the
				// collected TIFs become one PDF, and its name goes on the last TIF row of that
				// group.
				if (oldDocNum.compareTo(newDocNum) != 0 && lastTifIndex >= 0) {
					String newFileName = P0044InvoiceMigration.createPdfFilesFromTifFiles(files);
					files = new ArrayList<String>();
					listOfFiles.get(lastTifIndex).put("NEW_FILE_NAME", newFileName);
				}
				// ".TIF" is appended even when the format cell says TIFF. For example, folder
				// "/data/" and name "A1" give "/data/A1.TIF".
				String fileName = fileData.get("File name").concat(".TIF");
				files.add(folderPath.concat(fileName));
				oldDocNum = newDocNum;
				lastTifIndex = i;

				// When the final row is a TIF, no later voucher change will close its group, so it
				// is converted here.
				if (i == listOfFiles.size() - 1) {
					String newFileName = P0044InvoiceMigration.createPdfFilesFromTifFiles(files);
					fileData.put("NEW_FILE_NAME", newFileName);
				}
			} else {
				fileData.put("NEW_FILE_NAME", fileData.get("File name").concat(".").concat(fileData.get("File format")));
			}
		}
		// This handles a TIF group followed only by non-TIF rows, for example V1.TIF, V1.TIF,
		// X.PDF. The index check keeps a group that was already flushed at the last row from being
		// converted twice.
		if (!files.isEmpty() && lastTifIndex != listOfFiles.size() - 1) {
			String newFileName = P0044InvoiceMigration.createPdfFilesFromTifFiles(files);
			listOfFiles.get(lastTifIndex).put("NEW_FILE_NAME", newFileName);
		}
		// Converted excel
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFSheet sheet = workbook.createSheet("Conversion");
		// Row 0 holds headers taken from the first map's key order, and data row i goes to sheet
		// row i+1. Cells line up with headers only if every map iterates its keys in the same
		// order.
		for (int i = 0; i < listOfFiles.size(); i++) {
			if (i == 0) {
				XSSFRow row = sheet.createRow(i);
				Map<String, String> rowData = listOfFiles.get(i);
				Set<String> keySet = rowData.keySet();
				Iterator iter = keySet.iterator();
				int j = 0;
				while (iter.hasNext()) {
					String key = (String) iter.next();
					row.createCell(j).setCellValue(key);
					j++;
				}
			}
			XSSFRow row = sheet.createRow(i + 1);
			Map<String, String> rowData = listOfFiles.get(i);
			Set<String> keySet = rowData.keySet();
			Iterator iter = keySet.iterator();
			int j = 0;
			while (iter.hasNext()) {
				String key = (String) iter.next();
				row.createCell(j).setCellValue(rowData.get(key));
				j++;
			}
		}

		// Write the workbook in file system
		OutputStream fos = null;
		try {
			// The workbook is built in memory and then copied to the file. Any failure is only
			// logged, so the caller is not told.
			workbook.write(bos);
			fos = new FileOutputStream(folderPath.concat("converted.xlsx"));
			bos.writeTo(fos);
			bos.close();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}

	
	/**
	 * The caller's list is sorted in place. The method returns the PDF file name without its
	 * directory, or "" when the list is empty or writing fails.
	 */
	public static String createPdfFilesFromTifFiles(ArrayList<String> files) {
		String pdf = "";
		if (files.size() > 0) {
			log.info("Generowanie pliku pdf");
			// Porzadkowanie plikow wg nazwy
			Collections.sort(files);
			String[] tifFiles = new String[files.size()];
			tifFiles = files.toArray(tifFiles);
			// The PDF takes the name of the alphabetically first TIF, so "/data/A1.TIF" becomes
			// "/data/A1.pdf" in the same folder.
			pdf = tifFiles[0].substring(0, tifFiles[0].lastIndexOf('.') + 1) + "pdf";

			// Create a new document in letter size
			com.lowagie.text.Document document = new com.lowagie.text.Document(PageSize.LETTER, 0, 0, 0, 0);

			try {
				int pages = 0;
				com.lowagie.text.pdf.PdfWriter writer = com.lowagie.text.pdf.PdfWriter.getInstance(document,
						new java.io.FileOutputStream(pdf));
				document.open();
				com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();

				for (int i = 0; i < tifFiles.length; i++) {
					String tiffFile = tifFiles[i];
					com.lowagie.text.pdf.RandomAccessFileOrArray randomAccess = null;
					int pageCount = 0;
					// get the number of pages
					try {
						// If the page count cannot be read, the file is skipped and the remaining
						// files are still added.
						randomAccess = new com.lowagie.text.pdf.RandomAccessFileOrArray(tiffFile);
						pageCount = com.lowagie.text.pdf.codec.TiffImage.getNumberOfPages(randomAccess);
					} catch (Throwable e) {
						log.error(e.getMessage(), e);
						if (randomAccess != null) {
							try {
								randomAccess.close();
							} catch (Exception ce) {
								log.error(ce.getMessage(), ce);
							}
						}
						continue;
					}

					log.debug("Processing: " + tiffFile);
					// Write the pages into the document
					for (int page = 0; page < pageCount; page++) {
						try {
							com.lowagie.text.Image img = com.lowagie.text.pdf.codec.TiffImage.getTiffImage(randomAccess,
									page + 1);
							if (img != null) {
								log.debug("page " + (page + 1));
								if (img.getDpiX() > 0 && img.getDpiY() > 0) {
									// The scale is 7200/dpi percent, so each page is sized in
									// points at 72 per inch. For example, 1700 pixels at 200 dpi
									// scale by 36% to 612 points, which is 8.5 inches.
									img.scalePercent(7200f / img.getDpiX(), 7200f / img.getDpiY());
								}
								// A new size applies only from the next page onward, so it is set
								// before newPage.
								document.setPageSize(new Rectangle(img.getScaledWidth(), img.getScaledHeight()));
								img.setAbsolutePosition(0, 0);
								document.newPage();
								cb.addImage(img);
								pages++;
							}
						} catch (Throwable e) {
							log.error("Exception " + tiffFile + " page " + (page + 1));
							log.error(e.getMessage(), e);
						}
					}
					randomAccess.close();
				}
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				pdf = "";
			}
			log.debug("Wykonane");
			// Close the document
			try {
				document.close();
			} catch (Exception e) {
				log.error("Nie można zamknąć dokumentu.");
				// A document that cannot be closed counts as a failed conversion, and the empty
				// name is returned.
				pdf = "";
			}

		}

		log.info("Generowanie pliku pdf zakończone.");
		// Only "/" is treated as a separator, so a path that uses backslashes is returned whole.
		if (pdf.lastIndexOf("/") >= 0) {
			return pdf.substring(pdf.lastIndexOf("/") + 1);
		} else {
			return pdf;
		}
	}
}
