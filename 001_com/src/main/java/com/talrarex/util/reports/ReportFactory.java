/*
 * Builds a Report from a report id and falls back to an ad-hoc report when the id does not name a
 * stored one. For a numeric id, it loads the stored report row, that report's view and its
 * variables. It prefers the variables already on the definition form and otherwise reads them from
 * the database. Any failure other than SQLException instead builds the view from viewInfo and an
 * emulated report row with id -1. In both cases the view and variables go into a LazyReport, which
 * creates the report only when make is called, and this is wrapped together with the report row
 * and id.
 */
package com.talrarex.util.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportVariableTable;
import com.talrarex.database.ReportsTable;
import com.talrarex.i18n.I18N;
import com.talrarex.struts.form.ReportVariableForm;
import com.talrarex.util.reports.view.View;
import com.talrarex.util.reports.view.ViewFactory;

import java.sql.SQLException;
import java.util.List;

import org.apache.struts.action.DynaActionForm;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Buduje raport na podstawie id raportu.
 */
public class ReportFactory {
    public ReportFactory() {}

    public Report make( String id, String user ) throws SQLException
    {
        return make( id, user, null, null );
    }

    /**
     * Tworzy raport.
     * @param id Id raportu istniejacegu w bazie danych.
     * @param user Uzytkownik.
     * @return Okreslony raport.
     */
    public Report make( String id, String user, String viewInfo, DynaActionForm reportDefinitionForm ) throws SQLException
    {
        long reportId = -1;
        ReportsTable reportsTable;
        View view;
        
        // When the form supplies a variable array, it takes priority over the variables stored in
        // the database.
        ReportVariableForm[] reportVariable = reportDefinitionForm == null ? null : ( ReportVariableForm[] ) reportDefinitionForm.get( "variable" );
        
        try
        {
            reportId = Long.parseLong( id );
            
            reportsTable = new DBManagement().getReport( id );
            view = new ViewFactory().make( user, Long.toString( reportsTable.getViewId() ) );
            
            if( empty( reportVariable ) )
                reportVariable = reportVariableForms( id );
        }
        catch( Exception e )
        {
            // SQL errors are passed to the caller; any other exception, such as the parse failing
            // for a non-numeric id like "new", switches to the ad-hoc report.
            if( e instanceof SQLException )
                throw ( SQLException ) e;
            // This reset is needed because parseLong may already have succeeded before a later
            // step failed, and the fallback report must carry -1.
            reportId = -1;
            view = new ViewFactory().make( user, viewInfo );
            reportsTable = emulateReportsTable( user, view.id() );
            
            if( reportVariable != null && empty( reportVariable ) )
                view.populate( reportVariable );
        }
        
        LazyReport lazyReport = new LazyReport( view, reportVariable );
        return new _SaveableLazyReport( reportsTable, lazyReport, reportId );
    }
    
    /**
     * Odkłada utworzenie raportu do wywołania make().
     */
    public class LazyReport
    {
        private View view;
        private ReportVariableForm[] vars;
        public LazyReport( View view, ReportVariableForm[] reportVariableForm )
        {
            this.view = view;
            this.vars = reportVariableForm;
        }
        public Report make()
        {
            return new _DynaReport( view, vars );
        }
    }
    
    /**
     * Sprawdza czy tablica zadeklarowanych zmiennych jest pusta lub prawie pusta.
     * @param vars Zmienne raportu
     * @return true, gdy tablica zmiennych jest pusta.
     */
    private static boolean empty( ReportVariableForm[] vars )
    {
        // Only the first element is checked: [null] or a first variable without a name counts as
        // empty, while [named, null] does not.
        if( vars == null || vars.length == 0 || vars[0] == null || vars[0].getName() == null )
            return true;
        return false;
    }

    /**
     * Tworzy sztuczna tabele raportow dla raportow niepochodzacych z bazy (tworzonych na biezaco).
     * @param user nazwa uzytkownika
     * @param id id widoku
     * @return sztuczna tabela raportu
     */
    private static ReportsTable emulateReportsTable( String user, long id ) {
        return new ReportsTable( id, new I18N( LocaleContextHolder.getLocale() ).getString("Nowy_raport"), "", "private", user, "false", "true" );
    }
    
    private static ReportVariableForm[] reportVariableForms( String reportId )
    {
        // Builds one form per stored variable, in the order the database call returns them.
        List<ReportVariableTable> reportVariableTables = new DBManagement().GetAllVariableInReport( reportId );
        ReportVariableForm[] reportVariableForms = new ReportVariableForm[ reportVariableTables.size() ];
        for( int i = 0; i < reportVariableTables.size(); i++ )
            reportVariableForms[i] = new ReportVariableForm( reportVariableTables.get( i ) );
        return reportVariableForms;
    }
}
