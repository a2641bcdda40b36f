package com.lannenor.idw.wmg.searchbased.exceptions;

/**
 * Signals that an exception has occurred during data generation.
 * 
 *
 */
public class DataGenerationException extends Exception {

  private static final long serialVersionUID = 1L;

  public DataGenerationException(Exception e) {
    super(e);
  }

  public DataGenerationException(String message, Exception e) {
    super(message, e);
  }

  public DataGenerationException(String message) {
    super(message);
  }


}
