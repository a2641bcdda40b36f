/*
 * Adds no members to ControlMDBase; ControlMJob keeps instances in its shouts list.
 */
package com.lannenor.idw.wmg.scheduler.parser.model;

public class ControlMShout  extends ControlMDBase{

}
