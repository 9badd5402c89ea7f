package com.talrarex.util.extension.P0063.archDokCel.services;

/**
 * Base for asynchronous callbacks. Subclasses override only the operations they care about. Every
 * receiveResult and receiveError method here is an empty no-op, so an outcome with no override,
 * including an error, is silently discarded.
 */
public abstract class JasFbgServiceCallbackHandler{



    /**
     * Protected so subclasses can read it directly. It holds whatever object the caller supplied,
     * unchanged, and is null when the no-argument constructor is used.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public JasFbgServiceCallbackHandler(Object clientData){
        // Stores the reference as given. No copy is made, and null is accepted.
        this.clientData = clientData;
    }

    /**
    * Please use this constructor if you don't want to set any clientData
    */
    public JasFbgServiceCallbackHandler(){
        // Same state as passing null to the other constructor.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        // Returns the stored reference, which may be null.
        return clientData;
     }

        
           /**
            * call back method for checkUserPasswordAD method
            * override this method for handling normal response from checkUserPasswordAD operation
            */
           public void receiveResultcheckUserPasswordAD(
                    JasFbgServiceStub.CheckUserPasswordADResponse result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from checkUserPasswordAD operation
           */
            public void receiveErrorcheckUserPasswordAD(java.lang.Exception e) {
            }
                
           /**
            * call back method for getMrnInfo method
            * override this method for handling normal response from getMrnInfo operation
            */
           public void receiveResultgetMrnInfo(
                    JasFbgServiceStub.GetMrnInfoResponse result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from getMrnInfo operation
           */
            public void receiveErrorgetMrnInfo(java.lang.Exception e) {
            }
                
           /**
            * call back method for logOn method
            * override this method for handling normal response from logOn operation
            */
           public void receiveResultlogOn(
                    JasFbgServiceStub.LogOnResponse result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from logOn operation
           */
            public void receiveErrorlogOn(java.lang.Exception e) {
            }
                
           /**
            * call back method for getAdditionalInfo method
            * override this method for handling normal response from getAdditionalInfo operation
            */
           public void receiveResultgetAdditionalInfo(
                    JasFbgServiceStub.GetAdditionalInfoResponse result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from getAdditionalInfo operation
           */
            public void receiveErrorgetAdditionalInfo(java.lang.Exception e) {
            }
                


    }
