/*
 * Adds no members to ControlMDBase; ControlMJob keeps instances in its quantitatives list.
 */
package com.lannenor.idw.wmg.scheduler.parser.model;

public class ControlMQuantitative extends ControlMDBase{

}
