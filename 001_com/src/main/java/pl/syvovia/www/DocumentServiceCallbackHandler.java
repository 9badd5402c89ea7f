package pl.syvovia.www;

/**
 * DocumentServiceCallbackHandler Callback class, Users can extend this class
 * and implement their own receiveResult and receiveError methods.
 */
public abstract class DocumentServiceCallbackHandler {

    /**
     * This is the object given to the constructor. It is protected so that subclasses can read it
     * directly, and this class never changes it after construction. Every receiveResult and
     * receiveError method below is an empty default. A subclass overrides only the operations it
     * handles, and results or errors for the others are dropped without notice. Each operation has
     * one result method taking its DocumentServiceStub response type and one error method taking
     * the exception. A subclass that handles an operation usually needs to override both, because
     * an error that reaches the empty default leaves no trace.
     */
    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the NonBlocking
     * Web service call is finished and appropriate method of this CallBack is called.
     * 
     * @param clientData
     *            Object mechanism by which the user can pass in user data that
     *            will be avilable at the time this callback is called.
     */
    public DocumentServiceCallbackHandler(Object clientData) {
        // The reference is stored as given. Null is accepted and has the same effect as the
        // no-argument constructor.
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public DocumentServiceCallbackHandler() {
        // With this constructor getClientData always returns null unless a subclass assigns the
        // field.
        this.clientData = null;
    }

    /**
     * Get the client data
     */
    public Object getClientData() {
        // This returns the same reference the constructor received, or null when none was given.
        return clientData;
    }

    /**
     * Call back method for getDocumentImage method override
     * this method for handling normal response from getDocumentImage operation
     */
    public void receiveResultgetDocumentImage(final DocumentServiceStub.GetDocumentImageResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from getDocumentImage operation
     */
    public void receiveErrorgetDocumentImage(final java.lang.Exception e) {
    }

    /**
     * Call back method for getDocumentsWithAttributes method
     * override this method for handling normal response from
     * getDocumentsWithAttributes operation
     */
    public void receiveResultgetDocumentsWithAttributes(final DocumentServiceStub.GetDocumentsWithAttributesResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from getDocumentsWithAttributes operation
     */
    public void receiveErrorgetDocumentsWithAttributes(final java.lang.Exception e) {
    }

    /**
     * Call back method for getDocumentsWithoutAttributes
     * method override this method for handling normal response from
     * getDocumentsWithoutAttributes operation
     */
    public void receiveResultgetDocumentsWithoutAttributes(
	    final DocumentServiceStub.GetDocumentsWithoutAttributesResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from getDocumentsWithoutAttributes operation
     */
    public void receiveErrorgetDocumentsWithoutAttributes(final java.lang.Exception e) {
    }

    /**
     * Call back method for getDocumentInfo method override
     * this method for handling normal response from getDocumentInfo operation
     */
    public void receiveResultgetDocumentInfo(final DocumentServiceStub.GetDocumentInfoResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from getDocumentInfo operation
     */
    public void receiveErrorgetDocumentInfo(final java.lang.Exception e) {
    }

    /**
     * Call back method for importDocumentImageAndAttributes
     * method override this method for handling normal response from
     * importDocumentImageAndAttributes operation
     */
    public void receiveResultimportDocumentImageAndAttributes(
	    final DocumentServiceStub.ImportDocumentImageAndAttributesResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from importDocumentImageAndAttributes operation
     */
    public void receiveErrorimportDocumentImageAndAttributes(final java.lang.Exception e) {
    }

    /**
     * Call back method for getDocumentTypes method override
     * this method for handling normal response from getDocumentTypes operation
     */
    public void receiveResultgetDocumentTypes(final DocumentServiceStub.GetDocumentTypesResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from getDocumentTypes operation
     */
    public void receiveErrorgetDocumentTypes(final java.lang.Exception e) {
    }

    /**
     * Call back method for getDocumentLink method override
     * this method for handling normal response from getDocumentLink operation
     */
    public void receiveResultgetDocumentLink(final DocumentServiceStub.GetDocumentLinkResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from getDocumentLink operation
     */
    public void receiveErrorgetDocumentLink(final java.lang.Exception e) {
    }

    /**
     * Call back method for getPersonalizedUrlForDocumentSearchList
     * method override this method for handling normal response from
     * getPersonalizedUrlForDocumentSearchList operation
     */
    public void receiveResultgetPersonalizedUrlForDocumentSearchList(
	    final DocumentServiceStub.GetPersonalizedUrlForDocumentSearchListResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from getPersonalizedUrlForDocumentSearchList operation
     */
    public void receiveErrorgetPersonalizedUrlForDocumentSearchList(final java.lang.Exception e) {
    }

    /**
     * Call back method for setDocumentDeleteStatus method
     * override this method for handling normal response from
     * setDocumentDeleteStatus operation
     */
    public void receiveResultsetDocumentDeleteStatus(
	    final DocumentServiceStub.SetDocumentDeleteStatusResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from setDocumentDeleteStatus operation
     */
    public void receiveErrorsetDocumentDeleteStatus(final java.lang.Exception e) {
    }

    /**
     * Call back method for changeDocumentType method
     * override this method for handling normal response from changeDocumentType
     * operation
     */
    public void receiveResultchangeDocumentType(final DocumentServiceStub.ChangeDocumentTypeResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from changeDocumentType operation
     */
    public void receiveErrorchangeDocumentType(final java.lang.Exception e) {
    }

    /**
     * Call back method for updateAttributeValues method
     * override this method for handling normal response from
     * updateAttributeValues operation
     */
    public void receiveResultupdateAttributeValues(final DocumentServiceStub.UpdateAttributeValuesResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from updateAttributeValues operation
     */
    public void receiveErrorupdateAttributeValues(final java.lang.Exception e) {
    }

    /**
     * Call back method for getDocumentAttributesByDocumentType
     * method override this method for handling normal response from
     * getDocumentAttributesByDocumentType operation
     */
    public void receiveResultgetDocumentAttributesByDocumentType(
	    final DocumentServiceStub.GetDocumentAttributesByDocumentTypeResponse result) {
    }

    /**
     * Error handler override this method for handling error
     * response from getDocumentAttributesByDocumentType operation
     */
    public void receiveErrorgetDocumentAttributesByDocumentType(final java.lang.Exception e) {
    }
}
