/*
 * Holds one user's access flags as text and renders most of them as an HTML image tag for display.
 * Each flag setter stores the raw string, and each flag getter passes it through getImage, which
 * picks a yes or no image and puts userName in the tag id. getUserName and getIsGroupVar are the
 * exceptions: they return the stored value unchanged.
 */
package com.talrarex.util;

public class SystemProtectionFlat {
    
    private String userName;
    private String isGroup;
    private String system;
    private String admin;
    private String archive;
    private String docclasses;
    private String links;
    private String workflow;
    private String createprocess;
    private String tasks;
    private String searchprocess;
    private String stats;
    private String calendar;
    private String useraccount;
    private String reports;
    private String plugins;

    
    public String getAdmin() {    	
        return getImage(admin);
    }
    
    public void setAdmin(String admin) {
        this.admin = admin;
    }
    
    public String getArchive() {
        return getImage(archive);
    }
    
    public void setArchive(String archive) {
        this.archive = archive;
    }
    
    public String getCalendar() {
        return getImage(calendar);
    }
    
    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public String getCreateprocess() {
        return getImage(createprocess);
    }
    
    public void setCreateprocess(String createprocess) {
        this.createprocess = createprocess;
    }
    
    public String getDocclasses() {
        return getImage(docclasses);
    }
    
    public void setDocclasses(String docclasses) {
        this.docclasses = docclasses;
    }

    public String getIsGroup() {
        return getImage(isGroup);
    }
    
    /**
     * Returns the stored isGroup text rather than the image tag, for callers that need to test the
     * value itself instead of displaying it.
     */
    public String getIsGroupVar() {
        return isGroup;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }
    
    public String getLinks() {
        return getImage(links);
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getSearchprocess() {
        return getImage(searchprocess);
    }

    public void setSearchprocess(String searchprocess) {
        this.searchprocess = searchprocess;
    }

    public String getStats() {
        return getImage(stats);
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public String getSystem() {
        return getImage(system);
    }

    public void setSystem(String system) {
        this.system = system;
    }


    public String getTasks() {
        return getImage(tasks);
    }

    public void setTasks(String tasks) {
        this.tasks = tasks;
    }
    
    public String getUseraccount() {
        return getImage(useraccount);
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWorkflow() {
        return getImage(workflow);
    }

    public void setWorkflow(String workflow) {
        this.workflow = workflow;
    }
    
    /**
     * Only userName is set here; every flag field starts as null, so its getter renders the no
     * image until the matching setter receives "true".
     */
    public SystemProtectionFlat(String userName) {
    this.userName=userName;
    }
    
    public String getReports() {
        return getImage(reports);
    }

    public void setReports(String reports) {
        this.reports = reports;
    }    
    
    public String getPlugins() {
        return getImage(plugins);
    }

    public void setPlugins(String plugins) {
        this.plugins = plugins;
    }   
    
    /**
     * Only the exact lowercase string "true" selects the yes image, because compareTo is
     * case-sensitive; null, "TRUE" or "1" all give the no image. The id is imgy or imgn followed
     * by userName, so for userName "u1" a true flag yields id "imgyu1". A null userName is
     * concatenated as the text null.
     */
    private String getImage(String sVariable)
    {
	if(sVariable != null && sVariable.compareTo("true") == 0)
	{
            return "<IMG id=\"imgy"+userName+"\" src=\"pages/images/yes.gif\"></IMG>";
	}
	else
	{
            return "<IMG id=\"imgn"+userName+"\" src=\"pages/images/no.gif\"></IMG>";
	}
    }
}
