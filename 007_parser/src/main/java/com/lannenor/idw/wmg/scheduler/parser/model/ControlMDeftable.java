/*
 * Holds ControlMFolder objects in insertion order through addFolder; getFolders returns the live
 * list, so changes made through it affect this object.
 */
package com.lannenor.idw.wmg.scheduler.parser.model;

import java.util.ArrayList;
import java.util.List;

public class ControlMDeftable extends ControlMDBase{

	private List<ControlMFolder> folders;

	public ControlMDeftable() {
		super();
		folders = new ArrayList<ControlMFolder>();
	}

	public List<ControlMFolder> getFolders() {
		return folders;
	}

	public void addFolder(ControlMFolder folder) {
		folders.add(folder);
	}
}
