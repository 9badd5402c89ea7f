/*
 * Model for one user's, group's or protector's rights on a document class, as shown in a rights
 * table. Flags are kept as strings. Their getters return HTML image tags, yes.gif only for the
 * exact string "true" and no.gif for null or anything else. getRightLevel turns "read", "modify"
 * and "delete" into translated labels through the I18N held in oMessage. One constructor fills
 * user rights, and the other fills only the protector name.
 */
package com.talrarex.util;

import com.talrarex.i18n.I18N;

public class DocClassProtection {

    /**
     * Each instance builds a default I18N. DocClassProtectorUtils.getUserRightList replaces it
     * with one built from the request.
     */
    private I18N oMessage = new I18N();
    
    private String docclassId;
    private String userName;
    private String isGroup;
    private String rightLevel;
    private String addDocument;
    
    private String addDocumentInArchive;
    private String addDocumentInProcess;
    private String conditionalRights;
    private String printingRights;
    
    private String protector;

    /**
     * addDocument is copied into the archive and process flags; later setters can change those two
     * separately.
     */
    public DocClassProtection(String userName,String rightLevel,String addDocument)
    {
        this.userName = userName;
        this.rightLevel =rightLevel;
        this.addDocument = addDocument;
        this.addDocumentInArchive = addDocument;
        this.addDocumentInProcess = addDocument;
    }

    /**
     * Only protector is set, so every flag getter shows no.gif and getRightLevel returns null.
     */
    public DocClassProtection(String protector) {
        this.protector = protector;
	}
    
    public String getAddDocument() {
        if(addDocument!=null && addDocument.compareTo("true")==0)
            return "<IMG id=\"img\" src=\"pages/images/yes.gif\"></IMG>";
        else
            return "<IMG id=\"img\" src=\"pages/images/no.gif\"></IMG>";
    }

    /**
     * This overwrites the archive and process flags too, so call it before setAddDocumentInArchive
     * or setAddDocumentInProcess if those are to differ.
     */
    public void setAddDocument(String addDocument) {
        this.addDocument = addDocument;
        this.addDocumentInArchive = addDocument;
        this.addDocumentInProcess = addDocument;
    }

    /**
     * The match is exact and case-sensitive. Any other level is returned unchanged, and null
     * returns null.
     */
    public String getRightLevel() {
        if(rightLevel!=null && rightLevel.compareTo("read")==0)
            return oMessage.getString("Odczyt");
        else if(rightLevel!=null && rightLevel.compareTo("modify")==0)
            return oMessage.getString("Modyfikacja");
        else if(rightLevel!=null && rightLevel.compareTo("delete")==0)
            return oMessage.getString("Usuwanie");
        return rightLevel;
    }

    public void setRightLevel(String rightLevel) {
        this.rightLevel = rightLevel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the raw string, unlike getIsGroup, which returns image markup.
     */
    public String getIsGroupVar() {
        return isGroup;
    }
    
    public String getIsGroup() {
        if(isGroup!=null && isGroup.compareTo("true")==0)
            return "<IMG id=\"img\" src=\"pages/images/yes.gif\"></IMG>";
        else
            return "<IMG id=\"img\" src=\"pages/images/no.gif\"></IMG>";
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public String getDocclassId() {
        return docclassId;
    }

    public void setDocclassId(String docclassId) {
        this.docclassId = docclassId;
    }

	public String getAddDocumentInArchive() {
		if(addDocumentInArchive!=null && addDocumentInArchive.compareTo("true")==0)
            return "<IMG id=\"img\" src=\"pages/images/yes.gif\"></IMG>";
        else
            return "<IMG id=\"img\" src=\"pages/images/no.gif\"></IMG>";
	}

	public void setAddDocumentInArchive(String addDocumentFromArchive) {
		this.addDocumentInArchive = addDocumentFromArchive;
	}
	
	public String getAddDocumentInProcess() {
		if(addDocumentInProcess!=null && addDocumentInProcess.compareTo("true")==0)
            return "<IMG id=\"img\" src=\"pages/images/yes.gif\"></IMG>";
        else
            return "<IMG id=\"img\" src=\"pages/images/no.gif\"></IMG>";
	}

	public void setAddDocumentInProcess(String addDocumentFromProcess) {
		this.addDocumentInProcess = addDocumentFromProcess;
	}

	public String getConditionalRights() {
		if(conditionalRights != null && conditionalRights.compareTo("true")==0)
            return "<IMG id=\"img\" src=\"pages/images/yes.gif\"></IMG>";
        else
            return "<IMG id=\"img\" src=\"pages/images/no.gif\"></IMG>";
	}

	public void setConditionalRights(String conditionalRights) {
		this.conditionalRights = conditionalRights;
	}
	
	
	/**
	 * Uses equals, which gives the same result as the compareTo()==0 checks in the other getters.
	 */
	public String getPrintingRights() {
		if(printingRights != null && printingRights.equals("true"))
            return "<IMG id=\"img\" src=\"pages/images/yes.gif\"></IMG>";
        else
            return "<IMG id=\"img\" src=\"pages/images/no.gif\"></IMG>";
	}

	public void setPrintingRights(String printingRights) {
		this.printingRights = printingRights;
	}

	public I18N getoMessage() {
		return oMessage;
	}

	public void setoMessage(I18N oMessage) {
		this.oMessage = oMessage;
	}

	public String getProtector() {
		return protector;
	}

	public void setProtector(String protector) {
		this.protector = protector;
	}
	
	
}
