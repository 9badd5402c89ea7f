/*
 * Maintenance routines for Shark workflow packages, each a static method that logs its start, end
 * and failures to the shared SystemTaskLog logger and catches exceptions instead of throwing them.
 * updateAllProcessesFromVersion reads the current package version through Shark's package
 * administration. It then renames process-definition references in the processes, assignmentstable
 * and activities tables over one JDBC connection, so that rows of older versions point at the
 * current version. updatePackages closes a range of older package versions one at a time.
 * TestQuery schedules a single delayed timing query on a timer thread.
 */
package com.talrarex.util.plannedSystemTask;

import com.talrarex.database.DBManagement;
import com.talrarex.database.dbspecific.NativeDatabase;
import com.talrarex.util.Tools;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.api.client.wfservice.PackageAdministration;
import org.enhydra.shark.api.client.wfservice.PackageHasActiveProcesses;
import org.enhydra.shark.api.client.wfservice.PackageInUse;

public class SystemTask {
    /**
     * log4j resolves this logger by the name SystemTaskLog, not by the class, so logging
     * configuration must target that name.
     */
    public static Logger sysTaskLog = Logger.getLogger("SystemTaskLog");
    /**
     * Moves every row whose definition name is sPkgId#v#sProcessDefId, for v from iFromVersion up
     * to but not including the current version, onto the current name. Example: package P, process
     * D, current version 3 and iFromVersion 1 give target P#3#D and rewrite P#1#D and P#2#D. An
     * iFromVersion of 3 or more changes nothing.
     */
    public static void updateAllProcessesFromVersion(String sPkgId, String sProcessDefId, int iFromVersion)
    {
        sysTaskLog.info("updateAllProcessesFromVersion");
        Connection con = null;
        try
        {
            PackageAdministration pa = Shark.getInstance().getAdminInterface().getPackageAdministration();
            String sPkgVersion = pa.getCurrentPackageVersion(sPkgId);
            // The version string must be a plain integer; otherwise the parse throws, the outer
            // catch only logs it, and the database is left untouched.
            int iCurrentVersion = new Integer(sPkgVersion);
            // Definition names follow the pattern package#version#processId; this is the target
            // name that all old rows are renamed to.
            String sNewProcDefName = sPkgId+"#"+iCurrentVersion+"#"+sProcessDefId;
            String sProcessDefinition = "";
            
            // The object id column name depends on the database, so it is taken from
            // NativeDatabase both for the select list and for reading the result.
            String sQuerry = "select "+NativeDatabase.getSharkObjectIdColumnName()+" from processdefinitions where name = ?";
            con = DBManagement.ConnectToDB();
            if(!con.isClosed())
            {
                    PreparedStatement st = null;
                    try{
                        ResultSet rs = null;
                        st = con.prepareStatement(sQuerry);
                        st.setString(1, sNewProcDefName);
                        rs = st.executeQuery();
                        // Only the first matching row is used; when no row matches, the id stays
                        // empty and the method stops below.
                        if (rs.next())
                        {
                            sProcessDefinition = rs.getString(NativeDatabase.getSharkObjectIdColumnName());
                        }		
                    }
                    finally{
                        // This runs even when the query throws, and closing the statement also
                        // closes its result set under JDBC rules; a close failure is only logged,
                        // so it cannot hide the original exception.
                        if(st!=null)
                            try{
                                st.close();
                            }catch(SQLException sqle)
                            {
                                    sysTaskLog.error(sqle.getMessage(), sqle);
                            }
                    }
            }
            // Without this id the processes rows would receive an empty processdefinition, so the
            // method returns before any update; the finally block still closes the connection.
            if(Tools.isNullOrEmpty(sProcessDefinition))
            {
                sysTaskLog.error("Process definition not found: "+sNewProcDefName);
                return;
            }
            // Each old version gets three updates in a fixed order; a failing statement jumps
            // straight to the outer catch, so the versions after it are not processed.
            for(int i =iFromVersion; i < iCurrentVersion; i++)
            {
                
                String sOldProcDefName = sPkgId+"#"+i+"#"+sProcessDefId;
                // Rewrites both the name and the stored object id, so instances refer to the
                // current definition row found above.
                sQuerry = "update processes set pdefname = ? , processdefinition = ? where pdefname = ?";
                // If the connection is already closed, this update is skipped silently and the
                // loop moves on.
                if(!con.isClosed())
                {
                    PreparedStatement st = null;
                    try
                    {
                        st = con.prepareStatement(sQuerry);
                        st.setString(1, sNewProcDefName);
                        st.setString(2, sProcessDefinition);
                        st.setString(3, sOldProcDefName);
                        sysTaskLog.debug("Start querry");
                        sysTaskLog.debug("Querry: "+sQuerry);
                        st.execute();
                        sysTaskLog.debug("End Querry");
                    }
                    finally
                    {
                        if(st!=null)
                            try
                            {
                                st.close();
                            }catch(SQLException sqle)
                            {
                                sysTaskLog.error(sqle.getMessage(), sqle);
                            }
                    }
                }
                // Assignments store only the definition name, so only that column is renamed.
                sQuerry = "update assignmentstable set activityprocessdefname = ? where activityprocessdefname = ?";
                if(!con.isClosed())
                {
                    PreparedStatement st = null;
                    try
                    {
                        st = con.prepareStatement(sQuerry);
                        st.setString(1, sNewProcDefName);
                        st.setString(2, sOldProcDefName);
                        sysTaskLog.debug("Start querry");
                        sysTaskLog.debug("Querry: "+sQuerry);
                        st.execute();
                        sysTaskLog.debug("End Querry");
                    }
                    finally
                    {
                        if(st!=null)
                            try
                            {
                                st.close();
                            }catch(SQLException sqle)
                            {
                                sysTaskLog.error(sqle.getMessage(), sqle);
                            }
                    }
                }
                sQuerry = "update activities set pdefname = ? where pdefname = ?";
                if(!con.isClosed())
                {
                    PreparedStatement st = null;
                    try
                    {
                        st = con.prepareStatement(sQuerry);
                        st.setString(1, sNewProcDefName);
                        st.setString(2, sOldProcDefName);
                        sysTaskLog.debug("Start querry");
                        sysTaskLog.debug("Querry: "+sQuerry);
                        st.execute();
                        sysTaskLog.debug("End Querry");
                    }
                    finally
                    {
                        if(st!=null)
                            try
                            {
                                st.close();
                            }catch(SQLException sqle)
                            {
                                sysTaskLog.error(sqle.getMessage(), sqle);
                            }
                    }
                }
            }
        }
        catch(Exception e)
        {
            sysTaskLog.error(e.getMessage(), e);
        }
        finally
        {
            // Runs after success, the early return and failure alike; con is still null here if
            // the failure happened before the connection was opened.
            DBManagement.CloseConnection(con);
        }
        sysTaskLog.info("updateAllProcessesFromVersion finished");
    }
    
    /**
     * Closes package sPkgId for versions from sVerFrom up to but not including sVerTo, acting as
     * the scheduler user. Null or blank bounds default to 1 and to the current version, so with
     * current version 4 and no bounds it closes versions 1, 2 and 3.
     */
    public static void updatePackages(String sPkgId, String sVerFrom, String sVerTo)
    {
        sysTaskLog.info("updatePackages");
        try
        {
            PackageAdministration pa = Shark.getInstance().getAdminInterface().getPackageAdministration();
            String sPkgVersion = pa.getCurrentPackageVersion(sPkgId);
            
            // The user name comes from the SchedulerToolAgent.sharkUsername property with any
            // double quotes removed; the administration interface is connected as that user before
            // any closePackage call.
            String username = Shark.getInstance().getProperties().getProperty("SchedulerToolAgent.sharkUsername").replaceAll("[\"]","");
            pa.connect(username);
            
            sVerFrom = sVerFrom == null ? null : sVerFrom.trim();
            sVerTo = sVerTo == null ? null : sVerTo.trim();
            
            if(Tools.isNullOrEmpty(sVerTo))
                sVerTo = sPkgVersion;         
            if(Tools.isNullOrEmpty(sVerFrom))
                sVerFrom = "1";
            // Both bounds must parse as integers; a non-numeric value ends the method in the outer
            // catch before any package is closed.
            int iVerTo = new Integer(sVerTo);
            int iVerFrom = new Integer(sVerFrom);
            for(int i = iVerFrom; i < iVerTo; i++)
            {
                try
                {
                    // Each close has its own try block, so a version that is in use or has active
                    // processes is logged and the next version is still tried.
                    pa.closePackage(sPkgId, new Integer(i).toString());
                    sysTaskLog.info("Package closed succesful: Package:"+sPkgId+" Version:"+i);
                }
                catch(BaseException e)
                {
                    sysTaskLog.error("Package close failed: Package:"+sPkgId+" Version:"+i+" Exception:"+e.getMessage(), e);
                }
                catch(PackageInUse e)
                {
                    sysTaskLog.error("Package in use, close failed: Package:"+sPkgId+" Version:"+i+" Exception:"+e.getMessage(), e);
                }
                catch(PackageHasActiveProcesses e)
                {
                    sysTaskLog.error("Package in use, close failed: Package:"+sPkgId+" Version:"+i+" Exception:"+e.getMessage(), e);
                }
            }
        }
        catch(Exception e)
        {
            sysTaskLog.error("Exception: "+e.getMessage(), e);
        }
        sysTaskLog.info("updatePackages finished");
    }
    /**
     * Creates a Timer and schedules one task to run 5000 ms later; the method logs OK and returns
     * at once, and the query runs later on the timer's thread.
     */
    public static void TestQuery()
    {
        try
        {
            // The loop body runs once, with fi equal to 0; fi is copied into a final variable so
            // that the anonymous task can log it.
            for (int i = 0; i < 1; i++) 
            {
                final int fi = i;
                Timer timerProcessDeadLine = new Timer();
                long lProcessDeadLineDelay = 1000*5;
                       timerProcessDeadLine.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        try{
                                        Connection fcon  = null;
                                        Statement st = null;
                                        try{
                                        fcon  = DBManagement.ConnectToDB();
                                        String sQuerry = "Select * from activities";
                                        if(!fcon.isClosed())
                                        {
                                                sysTaskLog.debug("Start query: "+fi);
                                                Date dt = new Date();
                                                ResultSet rs = null;
                                                st = fcon.createStatement();
                                                rs = st.executeQuery(sQuerry);
                                                // Only the first row is read, and dtEnd is taken
                                                // before the gc call, so the logged milliseconds
                                                // cover running the select and reading one row, not
                                                // the whole table.
                                                if (rs.next())
                                                {}
                                                rs.close();
                                                st.clearBatch();
                                                st.close();
                                                Date dtEnd = new Date();
                                                Runtime.getRuntime().gc();
                                                sysTaskLog.debug("Time: "+fi+" :"+(dtEnd.getTime()-dt.getTime()));
                                        }
                                        }
                                        catch(Exception e)
                                        {
                                                sysTaskLog.error(e.getMessage(), e);
                                        }
                                        finally
                                        {
                                            if(st!=null)
                                                try{
                                                    st.close();
                                                }catch(SQLException sqle)
                                                {
                                                        sysTaskLog.error(sqle.getMessage(), sqle);
                                                }
                                            DBManagement.CloseConnection(fcon);
                                        }

                                    }
                                    catch(Exception e)
                                    {
                                        sysTaskLog.error("Exception: "+e.getMessage(), e);
                                    }
                                            }
                                        }, lProcessDeadLineDelay);
            }
            sysTaskLog.debug("OK");
    }
    catch(Exception e)
    {
        sysTaskLog.error("Exception: "+e.getMessage(), e);
    }
    }
}
