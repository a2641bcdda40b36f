package com.lannenor.idw.util.exception;

/**
 * Checked exception with IDWInvalidArgumentsException.
 * 
 */
public class IDWInvalidArgumentsException extends IDWCheckedException {
}
