package com.lannenor.idw.wmg.edwudf.common;

/**
 * Holder of the EDW user-defined functions handed to the Hive, Spark and Phoenix DAOs.
 */
public class CommonEDWUDFManager {
}
