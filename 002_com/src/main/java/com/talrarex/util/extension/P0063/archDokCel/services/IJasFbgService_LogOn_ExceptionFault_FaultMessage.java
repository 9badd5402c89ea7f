/*
 * Wraps a fault from the LogOn operation as a checked exception that can carry the decoded
 * JasFbgServiceStub.ExceptionE fault body. The body is attached through the setter after
 * construction and read back with the getter.
 */
package com.talrarex.util.extension.P0063.archDokCel.services;

public class IJasFbgService_LogOn_ExceptionFault_FaultMessage extends java.lang.Exception{
    
    private static final long serialVersionUID = 1426845824871L;
    
    private JasFbgServiceStub.ExceptionE faultMessage;

    
        /**
         * With no arguments, the class's own name becomes the exception message.
         */
        public IJasFbgService_LogOn_ExceptionFault_FaultMessage() {
            super("IJasFbgService_LogOn_ExceptionFault_FaultMessage");
        }

        public IJasFbgService_LogOn_ExceptionFault_FaultMessage(java.lang.String s) {
           super(s);
        }

        public IJasFbgService_LogOn_ExceptionFault_FaultMessage(java.lang.String s, java.lang.Throwable ex) {
          super(s, ex);
        }

        public IJasFbgService_LogOn_ExceptionFault_FaultMessage(java.lang.Throwable cause) {
            super(cause);
        }
    

    /**
     * No constructor fills this field, so getFaultMessage returns null until this is called.
     */
    public void setFaultMessage(JasFbgServiceStub.ExceptionE msg){
       faultMessage = msg;
    }
    
    public JasFbgServiceStub.ExceptionE getFaultMessage(){
       return faultMessage;
    }
}
