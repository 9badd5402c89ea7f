/*
 * A checked exception that carries only a message, with no cause.
 */
package com.valdador.client.exception;

public class ProcException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProcException(String msg) {
        super(msg);
    }
}
