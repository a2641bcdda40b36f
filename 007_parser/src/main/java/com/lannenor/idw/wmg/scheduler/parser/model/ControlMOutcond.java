/*
 * Adds no members to ControlMDBase; ControlMJob keeps instances in its outconds list.
 */
package com.lannenor.idw.wmg.scheduler.parser.model;

public class ControlMOutcond extends ControlMDBase{

}
