/*
 * Checked exception signalling a failed Kerberos login, carrying a message and, optionally, the
 * underlying cause.
 */
package com.lannenor.idw.commons.kerberos.exception;

public class KrbLoginException extends Exception {

    
    private static final long serialVersionUID = 1L;
    
    public KrbLoginException(String message) {
        super(message);
    }
    
    public KrbLoginException(String message, Throwable ex) {
        super(message, ex);
    }

}
