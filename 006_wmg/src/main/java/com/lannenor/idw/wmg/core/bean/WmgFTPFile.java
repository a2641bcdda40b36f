/*
 * Node of a file tree. It holds a name, full path, directory flag, last-modified time and owner as
 * text, and an optional list of child nodes of the same type. hasChild is set separately from
 * children, and nothing keeps the two in step. children stays null until it is set.
 */
package com.lannenor.idw.wmg.core.bean;

import java.util.List;

/**
 * A file or directory of a (remote) file tree, as listed by FileUtil.
 */
public class WmgFTPFile {

	private String name;

	private String absolutePath;

	private boolean isDirectory;

	/**
	 * A String, so its format is whatever the filler writes.
	 */
	private String lastModifiedTime;

	private String owner;

	private boolean hasChild;

	private List<WmgFTPFile> children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public boolean getIsDirectory() {
		return isDirectory;
	}

	public void setIsDirectory(boolean isDirectory) {
		this.isDirectory = isDirectory;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean getHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	/**
	 * Null until setChildren is called, even when hasChild is true.
	 */
	public List<WmgFTPFile> getChildren() {
		return children;
	}

	public void setChildren(List<WmgFTPFile> children) {
		this.children = children;
	}
}
