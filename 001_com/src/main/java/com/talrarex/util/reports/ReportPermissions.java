/*
 * Decides whether a user may open a report. System administrators are always allowed; other users
 * are allowed only if the id matches one of their private or public reports. If the id cannot be
 * parsed or the lookup throws, access depends on the user holding the System.Reports right, and
 * any error during that check denies access.
 */
package com.talrarex.util.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportsTable;
import com.talrarex.util.Authorization;

import java.util.ArrayList;

public class ReportPermissions
{
    public static boolean reportPermissions( String user, String reportId )
    {
        // A result of 0 from the right check means the right is held; the check in the catch block
        // below uses the same convention.
        int iRes = Authorization.CheckRight( "System.Admin", user, false );
        if( iRes == 0 )
            return true;
        
        try
        {
            long id = Long.parseLong( reportId );
            DBManagement dbm = new DBManagement();
            ArrayList<ReportsTable> alReports = dbm.GetAllReportsForUserWithType( user, "private" );
            for( ReportsTable t : alReports )
                if( t.getId() == id )
                    return true;
        
            alReports = dbm.GetAllReportsForUserWithType( user, "public" );
            for( ReportsTable t : alReports )
                if( t.getId() == id )
                    return true;
            return false;
        }
        catch( Exception e )
        {
            try
            {
                int iRights = Authorization.checkRight( "System.Reports", user, false, true );
                if( iRights != 0 )
                    return false;
                return true;
            }
            catch( Exception ex )
            {
                return false;
            }
        }
    }
}
