package com.talrarex.util.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportVariableTable;
import com.talrarex.database.ReportsTable;
import com.talrarex.struts.form.ReportVariableForm;
import com.talrarex.util.reports.view.View;
import com.talrarex.util.reports.view._SQLView;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.struts.action.DynaActionForm;

/**
 * Sluzy do zapisywania zmian w raporcie w bazie danych.
 * Tworzony jest na podstawie DynaActionForm.
 */
public class ReportSaver {

	private static Logger log = Logger.getLogger( ReportSaver.class );
	
	private ReportsTable table;
	private DynaActionForm form;
	private DBManagement dbm;
        private long id;
	
	/**
	 * Tworzy obiekt, który zapisuje w bazie danych zmiany na raporcie. 
	 * @param form Formularz z danymi potrzebnymi do zapisania w bazie danych.
	 * @throws Exception Gdy raportu nie ma w bazie danych.
	 */
	public ReportSaver( DynaActionForm form ) throws Exception {
		this.form = form;
		dbm = new DBManagement();
		String id = (String) form.get( "reportId" );
                this.id = Long.parseLong( id );
		table = dbm.getReport( id );
		if( table == null )
			throw new Exception( "There is no report in database (id = " + id + ")" );
	}
	
	/**
	 * Zmienia podstawowe dane raportu.
	 * Potrzebne dane przekazywane sa przez formularz.
	 */
	private void changeReportTable() {
		
		String reportName = (String) form.get("reportName");
		String reportDesc = (String) form.get("reportDescr");

			String showForm = (String)form.get("showFormOnResult");
			showForm = ( showForm.equals("on") ) ? "true" : "false";

			String canFilter = (String)form.get("canFilterResult");
			canFilter = ( canFilter.equals("on") ) ? "true" : "false";
			
		table.setReportName(reportName);
		table.setReportDescr(reportDesc);
		table.setShowFormOnResult(showForm);
		table.setCanFilterResult(canFilter);
		
		dbm.changeReport( table );
		log.debug( "Zmieniono podstawowe dane raportu." );
	}
	
	/**
	 * Uaktualnia zmienne raportu.
	 * Dane wczytane sa z formularza. 
	 */
	private void changeReportVariables() {
		
		ReportVariableForm[] formVars = ( ReportVariableForm[] ) form.get( "variable" );

		
		if( formVars == null || formVars.length == 0 || 
			formVars[0] == null || formVars[0].getName() == null ) {
			
		log.debug( "Nie zmieniono zmiennych raportu - nie podano zmiennych." );
		return;
		}
		

		
		List<ReportVariableTable> dbVars = dbm.GetAllVariableInReport( Long.toString(this.id) );
                
                for( int i = 0; i < formVars.length; i++ )
                {
                    // tworzona jest wersja dla bazy danych zeby zapisac zmiennym ich id.
                    ReportVariableTable table = new ReportVariableTable( formVars[i], Long.toString(this.id) );
                    try {
                            ReportVariableTable var = dbVars.get( i );
                            Long varId = var.getId();
                            table.setId( varId );
                    } catch( Exception e ) {
                            table.setId( null );
                    }
                    dbm.updateReportVariable( table );
                    log.debug( "Uaktualniono zmienną raportu o id = " + Long.toString( table.getId() ) );
                }
	}
	
	/**
	 * Zmienia zapytanie sql raportu.
	 * Zapytanie pobrane jest z formularza.
	 * 
	 * @throws SQLException Rzucane w rezultacie bledu podczas odpytywania bazy.  
	 */
	private void changeReportQuery() throws SQLException {

		String sql = (String) form.get( "sqlQuery" );
		if(  sql == null || sql.equals( "" ) ) {
			log.debug( "Nie zmieniono zapytania - nie podano zapytania." );
		} else {
			String user = table.getUserName();
			long viewId = table.getViewId();
			View view = new _SQLView( sql, user, viewId );
			
			view.save( table.getReportName() );
			ReportVariableForm[] rvf = new ReportVariableForm[ view.size() ];
			view.populate( rvf );
			form.set( "variable", rvf );
			log.debug( "Zmieniono zapytanie." );
			
			// usuniecie zmiennych przed zapisem. 
			dbm.deleteReportVariables( Long.toString( this.id ) );
			changeReportVariables();
		}
	}
	
	/**
	 * Zapisuje zmiany w bazie danych.
	 * 
	 * @throws SQLException Rzucane w rezultacie bledu podczas odpytywania bazy.  
	 */
	public void save() throws SQLException {
		changeReportTable();
		changeReportVariables();
		changeReportQuery();
	}
}
