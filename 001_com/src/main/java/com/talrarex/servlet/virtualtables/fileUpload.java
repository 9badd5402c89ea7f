/*
 * Accepts a multipart upload of a .txt or .xls file and appends its rows to the virtual table
 * named in the "tableId" form field, then answers with a small JSON-like result object. doPost
 * parses the request and hands the parts to doFileUpload. doFileUpload reads tableId and the clear
 * flag, picks the import path through czyZleRozszerzenie, and calls importFromTxt or
 * importFromXls. Each importer matches header names to columns and passes the records to
 * saveRecords, which writes them in one Hibernate transaction. Per-request state sits in instance
 * fields (userId, tableId, items, czyTxt, czyXls) that these steps share, and doPost is
 * synchronized so only one request at a time works on them.
 */
package com.talrarex.servlet.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.virtualtables.Column;
import com.talrarex.database.virtualtables.Table;
import com.talrarex.util.virtualtables.MyJXLException;
import com.talrarex.util.virtualtables.Record;
import com.talrarex.util.virtualtables.RecordHelper;
import com.talrarex.util.virtualtables.TablesImporter;
import com.talrarex.util.virtualtables.VColumn;
import com.talrarex.util.virtualtables.VTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class fileUpload extends HttpServlet {
	/**
	 * Set from the session at the start of each doPost and read by saveRecords when each record is
	 * stored.
	 */
	protected String userId;
	/**
	 * Filled from the "tableId" form field in doFileUpload and passed on to whichever importer
	 * runs.
	 */
	protected String tableId;
	protected List<FileItem> items;
	
	private static final long serialVersionUID = 1L;
	public static Logger log = Logger.getLogger(fileUpload.class);
	
	/**
	 * Set by czyZleRozszerzenie when an accepted file name ends in .txt or .xls; doFileUpload
	 * resets both flags before walking the parts and then uses them to choose the importer.
	 */
	private boolean czyTxt;
	private boolean czyXls;
	

	public fileUpload() {
		
	}
	
	public void init( ServletConfig config ) throws ServletException {
		super.init( config );
		tableId = null;
		items = null;
	}

	public void doGet( HttpServletRequest request, HttpServletResponse response )
			throws ServletException, IOException {
		
	}

    public synchronized void doPost( HttpServletRequest request, HttpServletResponse response )
    										throws ServletException, IOException {
    	
		// String.valueOf turns a missing "username" attribute into the text "null" rather than a
		// null reference.
		userId = String.valueOf( request.getSession().getAttribute( "username" ));
    	// Non-multipart requests are only logged; the method returns without writing any body.
    	if( !ServletFileUpload.isMultipartContent( request )) {
    		String msg = "Próba wysłania niepoprawnej treści do servletu.\n ";
    		msg += "\tpowinno być 'multipart/form-data.";
    		log.error( msg );
    		return;
    		
    	}
    	
		FileItemFactory factory = new DiskFileItemFactory();
		ServletFileUpload upload = new ServletFileUpload( factory );
		
		// Set overall request size constraint
		upload.setSizeMax( 1200000 );
		
		items = null;
		String jsonResult = "";
		try {
			items = upload.parseRequest( request );
        } catch ( FileUploadBase.SizeLimitExceededException fe ) {
        	log.error( "niestety wyslany plik byl za duzy..", fe  );
        	jsonResult = "{success : false, msg : Ext.ux.talrarex.VTDict.za_duzy_plik }";
        	
        } catch ( FileUploadException e ) {
        	log.error( "nie udalo sie przetworzyc zapytania.", e  );
        	jsonResult = "{success : false, msg : Ext.ux.talrarex.VTDict.nie_udalo_sie }";
        	log.error( e.getMessage(), e );
    		
        	response.setContentType( "text/html" );
        	response.getWriter().println( jsonResult );
        	return;
		}
		
    	// When no .txt or .xls part was found, doFileUpload returns null, and println writes that
    	// as the text "null".
    	if( items != null ) {
	    	try {
				jsonResult = doFileUpload( items );
			} catch ( MyJXLException e ) {
				log.error( "nie znaleziono żadnej odpowiadającej kolumny w pliku", e );
				jsonResult = "{success : false, msg : Ext.ux.talrarex.VTDict.brak_odpow_kolumny }";
			} catch ( IllegalArgumentException e ) {
				log.error( "Dokument zawierał niedozwolone znaki", e );
				jsonResult = "{success : false, msg : Ext.ux.talrarex.VTDict.niedozwolone_znaki }";
			}
    	}
    	
		response.setContentType( "text/html" );
	    
	    PrintWriter out = response.getWriter(); 
	    out.println( jsonResult );
	    log.debug( "wysłano odpowiedź: " + jsonResult );
    }
    
    /**
     * Walks the parts in order, taking the "tableId" and "clear" form fields and opening the
     * stream of an accepted file part. A "clear" field turns clearing on whatever its value, so
     * even "false" sets it. A file part with a rejected name ends the method at once with the
     * extension error. The stream is closed in the finally block whichever importer runs.
     */
    private String doFileUpload( List<FileItem> items ) throws MyJXLException {
    	boolean clear = false;
    	String result = null;
    	czyTxt = false;
    	czyXls = false;
    	
    	InputStream uploadedStream = null;
    	
    	for( FileItem item : items ) {
    		if( item.isFormField() ) {
    			if( item.getFieldName().compareTo( "tableId" ) == 0 ) {
    				tableId = item.getString();
    			}
    			if( item.getFieldName().compareTo( "clear" ) == 0 ) {
    				// oznacza tez, ze zaznaczono czyszczenie wczesniej zapisanych
    				// wartosci w tabeli.
    				clear = true;
    			}
    		} else {
    			// czyZleRozszerzenie also sets czyTxt or czyXls as a side effect, and that flag
    			// decides the importer below.
    			if( czyZleRozszerzenie( item.getName() ) ) {
    				result = badFilExtensionJSON();
    				log.error( "próba importu z pliku o nazwie: " + item.getName() );
    				return result;				
    			} else {
    					try {
							uploadedStream = item.getInputStream();
						} catch ( IOException e ) {
							log.error( "problemy z przetwarzaniem przeslanego pliku: "
															+ item.getName() );
							log.error( e.getMessage(), e );
							return "{success : false, msg : Ext.ux.talrarex.VTDict.problemy_z_przetw }";
							
						}
					
    			}
    		}
    	}
    	
    	// At most one importer runs, and czyTxt is checked before czyXls.
    	try {
    	if( czyTxt ) {
    		return importFromTxt( tableId, uploadedStream, clear );
    	} else if( czyXls ) {
    		return importFromXls( tableId, uploadedStream, clear );
    	}
    	// Reached when no file part was accepted, so no stream was opened.
    	return null;
    	} finally {
    		if( uploadedStream != null ) {
    			try {
    				uploadedStream.close();
    			} catch ( IOException e ) {
    				log.error( e.getMessage(), e );
    			}
    		}
    	}
    }

    
    
    
    
    /**
     * Treats the first line as a header of column names separated by ';' and hands the remaining
     * lines, with the matched columns, to TablesImporter. With no matched column it throws
     * MyJXLException. An IOException becomes an error object, while a HibernateException from
     * saveRecords propagates.
     */
    public String importFromTxt( String tableId, InputStream uploadedStream, boolean clear ) throws MyJXLException {
    	// InputStreamReader without a charset decodes with the platform default encoding.
    	BufferedReader br = new BufferedReader( new InputStreamReader( uploadedStream ));
    	ArrayList<Record> records = null;
    	
    	String result;
		try {
			String line = br.readLine();
			ArrayList<Column> columns = rozpoznajKolumny( line, tableId );
			if( columns.size() <= 0 ) {
				log.error( "powinna być jakaś kolumna w pliku tekstowym!" );
				throw new MyJXLException( "nie znaleziono żadnej odpowiadającej kolumny!" );
			}
			log.debug( "kolumn: " + columns.size() );
			if( log.isDebugEnabled() ) {
				for( Column c : columns ) {
					log.debug( "kolumna " + c.getId() + "nazwa: " + c.getName() );
				}
			}
			
			TablesImporter tti = new TablesImporter();
			records = tti.getRecords( br, columns );
			
			if( log.isDebugEnabled() ) {
				log.debug( "mamy rekordów: " + records.size() );
				for( Record r : records ) {
					log.debug( r.toJsonString() );
				}
			}
			
			// Clearing happens only after the whole file has been parsed into records, so a read
			// failure leaves the existing values in place.
			if( clear ) {
				// we need to clear values from this table
				VTable.clearTableValues( tableId );
			}
			
	    	result = saveRecords( records, tableId );
	    	
		} catch ( IOException e ) {
			log.error( "problemy z przetwarzaniem pliku uploadowanego", e );
			log.error( e.getMessage(), e );
			
			result = "{success : false, msg : Ext.ux.talrarex.VTDict.problemy_z_przetw }";
	    	
		}
		return result;		
    }
    

    /**
     * Reads only the first sheet with JExcelApi, maps its header row to columns and the remaining
     * rows to records, then saves them. The workbook is closed in finally on every path.
     */
    private String importFromXls( String tableId, InputStream uploadedStream, boolean clear ) throws MyJXLException {
    	Workbook workbook = null;
    	ArrayList<Column> columns = null;
    	String result = null;
    	
    	Sheet sheet = null;
    	try {
			workbook = Workbook.getWorkbook( uploadedStream );
			sheet = workbook.getSheet( 0 );
			
			
			columns = rozpoznajKolumny( sheet, tableId );
			// Unknown header names are kept as null entries, so a null first entry means the first
			// header did not match, and an empty list means the first header cell is blank.
			if( columns.isEmpty() || columns.get( 0 ) == null ) {
				log.error( "powinna być jakaś kolumna w arkuszu Excela!" );
				throw new MyJXLException( "nie znaleziono żadnej odpowiadającej kolumny!" );
			}
			
	    	log.debug( "próba wczytania rekordów do tabeli: " + tableId );
	    	ArrayList<Record> records = readRecordsFromSheet( sheet, columns );
	    	if( clear ) {
				// we need to clear values from this table
				VTable.clearTableValues( tableId );
			}
	    	
	    	result = saveRecords( records, tableId );
	    	
    	}  catch ( BiffException e ) {
        	log.error( "czytanie pliku BIFF? nie powinno mieć miejsca..", e ); 
        	result = "{success : false , msg: Ext.ux.talrarex.VTDict.problemy_z_przetw }";
    	} catch ( IOException e ) {
    		log.error( "błąd w czytaniu pliku xls", e );
    		result = "{success : false , msg: Ext.ux.talrarex.VTDict.problemy_z_przetw }";
    	} finally {
    		if( workbook != null ) {
    			workbook.close();
    		}
    	}
		return result;
    }
    
    /**
     * Each sheet row from index 1 onward becomes a Record numbered by its row index, and cell j
     * fills columns.get(j), so list positions must equal sheet columns. For example, headers in
     * columns A and B over 3 rows give two records, built from rows 1 and 2.
     */
    @SuppressWarnings( "deprecation" )
	private ArrayList<Record> readRecordsFromSheet( Sheet sheet, ArrayList<Column> columns ) {
		int ileKolumn = columns.size();
		if( ileKolumn  <= 0 ) {
			// importFromXls rejects empty column lists first, so this null is not reached from
			// there.
			return null;
		}
		
		ArrayList<Record> records = new ArrayList<Record>();
		int ile = sheet.getRows();
		for( int i = 1; i < ile; i++ ) {
			// 1 bo 0 to wiersz naglowka
			Record rec = new Record( i );
			for( int j = 0; j < ileKolumn; ++j ) {
				String value = sheet.getCell( j, i ).getContents();
				Column c = columns.get( j );
				// The cell under an unmatched header is logged and dropped from the record.
				if( c == null ) {
					log.error( "wystąpiła pusta kolumna. indeks kolumny: " + j );
				} else {
					log.debug( "ustawiam wartość: " + value + " w kolumnie: " + c.getId() );
					rec.setValue( c.getId(), value, c.getType().getId() );
				}
			}
			records.add( rec );
		}
		return records;
	}
    

	/**
	 * Reads header row 0 from left to right and looks up each name with VColumn.getColumn. Null
	 * results are kept so that indexes line up with sheet columns. Reading stops at the first
	 * blank header, so the headers "a", "b", "", "c" give two entries.
	 */
	private ArrayList<Column> rozpoznajKolumny( Sheet sheet, String tableId ) {
		int ile = sheet.getColumns();
		if( ile <= 0 ) {
			// This only logs; with zero columns the loop does not run and an empty list is
			// returned.
			log.error( "J Excel API mowi, że w arkuszu jest 0 kolumn! ilosc kolumn: " + sheet.getColumns() );
		}
		
		ArrayList<Column> cols = new ArrayList<Column>();
		
		for( int i = 0; i < ile; ++i ) {
			String columnId = sheet.getCell( i, 0 ).getContents();
			if( columnId.compareTo( "" ) == 0 ) {
				return cols;
			}
			cols.add( VColumn.getColumn( tableId, columnId ));
		}
		
		return cols;
	}
	
	/**
	 * Appends records after the table's current row count in one transaction; empty records are
	 * skipped and use no row number. Example: with 5 rows and the records [r1, empty, r3], r1 and
	 * r3 are saved at rows 5 and 6 and the table's rows become 7. A commit failure rolls back and
	 * rethrows; success returns the success object.
	 */
	@SuppressWarnings( "deprecation" )
	private String saveRecords( ArrayList<Record> records, String tableId ) {
		
		// saveRecord is given this session, so each record write joins the transaction opened
		// below.
		RecordHelper rh = new RecordHelper( tableId );
		rh.load();

		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		
		Table table = session.get( Table.class, new String( tableId ));
		// The HibernateException thrown here is not caught in doPost, so it leaves the servlet.
		if( table == null ) {
			log.error( "nie istnieje tabela: " + tableId );
			throw new HibernateException( "nie istnieje tabela: " + tableId, new Exception());
		}
		int rowNo = table.getRows();
		
		for( Record rec : records ) {
			if( ! rec.isEmpty() ) {
				rh.saveRecord( session, rowNo, rec, userId );
				rowNo++;
			}
		}
		table.setRows( rowNo );
		session.saveOrUpdate( table );
		try {
			tx.commit();
			
			return "{success : true, msg: Ext.ux.talrarex.VTDict.udalo_sie }";
		} catch ( HibernateException he ) {
			try {
				tx.rollback();
			} catch ( HibernateException he1 ) {
				// A failed rollback is logged with the commit error's message, and the original
				// commit exception is still rethrown.
				log.error( he.getMessage(), he1 );
			}
			throw he;
		}
	}

	/**
	 * Splits the text header on ';', looks up each piece and keeps only matches, in order. For
	 * example, "name;age;x" with x unknown gives the columns [name, age]. Unlike the sheet
	 * variant, unmatched names are dropped rather than kept as null.
	 */
	private ArrayList<Column> rozpoznajKolumny( String line, String tableId ) {
    	final char separator = ';';
    	
    	ArrayList<Column> columns = new ArrayList<Column>();
    	
    	String tmp = line;
    	int index;
    	while( ( index = tmp.indexOf( separator )) >= 0 ) {
    		String value = tmp.substring( 0, index );
    		tmp = tmp.substring( index + 1 );
    		Column c = VColumn.getColumn( tableId, value );
    		if( c != null ) {
    			columns.add( c );
    		}
    	}
    	// The text after the last ';', or the whole line when there is none, is looked up here.
    	Column c = VColumn.getColumn( tableId, tmp );
    	if( c != null ) {
    		columns.add( c );
    	}
    	return columns;
		
	}

	private String badFilExtensionJSON() {
		return "{success : false, msg : Ext.ux.talrarex.VTDict.zle_rozsz_pliku}";
	}

	/**
	 * Returns true for rejected names: null, shorter than 4 characters, or not ending in .txt or
	 * .xls (case ignored). "DATA.XLS" is accepted as xls, while "book.xlsx" ends in "xlsx" and is
	 * rejected.
	 */
	private boolean czyZleRozszerzenie( String name ) {
		if( name == null || name.length() < 4 ) {
			return true;
		}
		
		String tmp = name.substring( name.length() - 4 );
		if( tmp.compareToIgnoreCase( ".txt" ) == 0 ) {
			czyTxt = true;
			return false;
		}
		if( tmp.compareToIgnoreCase( ".xls" ) == 0 ) {
			czyXls = true;
			return false;
		}
		return true;
	}
}
