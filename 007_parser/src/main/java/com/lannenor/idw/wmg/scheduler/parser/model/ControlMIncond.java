/*
 * Adds no members to ControlMDBase; ControlMJob keeps instances in its inconds list.
 */
package com.lannenor.idw.wmg.scheduler.parser.model;

public class ControlMIncond extends ControlMDBase{

}
