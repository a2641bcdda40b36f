/*
 * Adds no members to ControlMDBase; ControlMJob keeps instances in its variables list.
 */
package com.lannenor.idw.wmg.scheduler.parser.model;

public class ControlMVariable extends ControlMDBase{

}
