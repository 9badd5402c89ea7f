/*
 * Holds one rights entry: an id, a user or group name, a validity period, a source IP, a group
 * flag and a right level. Besides the plain accessors, getStartDate and getEndDate return the two
 * dates as text, formatted with DBManagement.CONST_DATEFORMAT.
 */
package com.talrarex.util;

import com.talrarex.database.DBManagement;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailRightsTable {
    private int iId;
    private String sUserName;
    private Date dtStartDate ;
    private Date dtEndDate ;
    private String sIpSource ;
    private boolean bIsGroup ;
    private String sRightLevel ;


    public DetailRightsTable(int id, String userName, Date dtStartDate, Date dtEndDate,
            String ipSource, boolean isGroup, String rightLevel)
    {
        this.iId = id;
        this.sUserName = userName;
        this.dtStartDate = dtStartDate;
        this.dtEndDate = dtEndDate;
        this.sIpSource = ipSource;
        this.bIsGroup = isGroup;
        this.sRightLevel = rightLevel;

    }

    /**
     * The accessor names keep the field prefixes, such as isBIsGroup and getSUserName, so
     * bean-property lookups in callers must use those names.
     */
    public boolean isBIsGroup() {
        return bIsGroup;
    }

    public void setBIsGroup(boolean isGroup) {
        this.bIsGroup = isGroup;
    }

    public Date getDtEndDate() {
        return dtEndDate;
    }

    public void setDtEndDate(Date dtEndDate) {
        this.dtEndDate = dtEndDate;
    }

    public Date getDtStartDate() {
        return dtStartDate;
    }

    public void setDtStartDate(Date dtStartDate) {
        this.dtStartDate = dtStartDate;
    }

    public int getIId() {
        return iId;
    }

    public void setIId(int id) {
        this.iId = id;
    }

    public String getSIpSource() {
        return sIpSource;
    }

    public void setSIpSource(String ipSource) {
        this.sIpSource = ipSource;
    }

    public String getSRightLevel() {
        return sRightLevel;
    }

    public void setSRightLevel(String rightLevel) {
        this.sRightLevel = rightLevel;
    }

    public String getSUserName() {
        return sUserName;
    }

    public void setSUserName(String userName) {
        this.sUserName = userName;
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter state is shared between
     * callers. A null dtStartDate makes format throw NullPointerException.
     */
    public String getStartDate()
    {
        SimpleDateFormat sdf = new SimpleDateFormat(DBManagement.CONST_DATEFORMAT);
        return sdf.format(this.dtStartDate);
    }

     /**
      * Follows the same rule as getStartDate, but for dtEndDate.
      */
     public String getEndDate()
    {
        SimpleDateFormat sdf = new SimpleDateFormat(DBManagement.CONST_DATEFORMAT);
        return sdf.format(this.dtEndDate);
    }

}
