/*
 * Treats a list of records as a cursor: a shared index marks the next row to read, and each fetch
 * method moves it and reports the outcome in the public NOTFOUND, FOUND, ROWCOUNT and FETCHSTATUS
 * fields for callers to read afterwards.
 */
package com.lannenor.idw.wmg.db.core.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CursorRecordList<SQLRecord> extends ArrayList<SQLRecord> implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public Boolean NOTFOUND = null;
	public Boolean FOUND = null;
	public Boolean ISOPEN = false;
	public int ROWCOUNT;
	public int FETCHSTATUS;
	/**
	 * Zero-based position of the row the next getNext call returns, shared by every positioning
	 * and fetch method.
	 */
	int index;
	
	public CursorRecordList()
	{
		index=0;
		ISOPEN=true;
		ROWCOUNT=0;
	}

	public CursorRecordList(int initialCapacity) {
		super(initialCapacity);
	}

	public CursorRecordList(List<SQLRecord> c) {
		super(c);
		index=0;
		ISOPEN=true;
		ROWCOUNT=0;
	}

	public SQLRecord getFirst()
	{
		// Leaves index unchanged, and on an empty list ArrayList.get throws
		// IndexOutOfBoundsException.
		return get(0);
	}
	
	public SQLRecord getNext()
	{
		SQLRecord current = null;
		// On a hit FETCHSTATUS is 0 and ROWCOUNT counts rows fetched here; past the end
		// FETCHSTATUS is -2 and index stays put.
		if(hasNext()) {
			NOTFOUND=false;
			FOUND=true;
			current = get(index);
			index++;
			ROWCOUNT++;
			FETCHSTATUS=0;
		} else {
			NOTFOUND=true;	
			FOUND=false;	
			FETCHSTATUS=-2;
		}
		return current;
	}
	
	public void positionToNext()
	{
		index++;
	}
	
	public void positionToStatement(int statementNumber)
	{
		// Converts a one-based number to the index, so 3 makes the next getNext return element 2.
		index = statementNumber -1;
	}
	
	public void rewind() 
	{
		index = 0;
	}
	
	public boolean hasNext() 
	{
		if(index < size()) {
			return true;
		} else {
			return false;
		}
	}
	
	public SQLRecord getLast() 
	{
		SQLRecord current = null;
		if (this.size() > 0) {
			index = this.size()-1;
			current = get(index);
			FETCHSTATUS=0;
		} else {
			FETCHSTATUS=-1;
		}
		return current;
	}
	
	public SQLRecord getRelative(int relativePosition) 
	{
		// The index moves even when the target is out of range, in which case FETCHSTATUS becomes
		// -1.
		index = index + relativePosition;
		SQLRecord current = null;
		if (hasNext() && index >= 0) { 
			current = get(index);
			FETCHSTATUS=0;
		} else {
			FETCHSTATUS=-1;
		}
		return current;
	}
	
	public SQLRecord getAbsolute(int absolutePosition) 
	{
		index = absolutePosition;
		SQLRecord current = null;
		if (hasNext() && index >= 0) {
			current = get(index);
			FETCHSTATUS=0;
		} else {
			FETCHSTATUS=-1;
		}
		return current;
	}
	
	public SQLRecord getPrior() 
	{
		index--;
		SQLRecord current = null;
		if (index >= 0) {
			current = get(index);
			FETCHSTATUS=0;
		} else {
			FETCHSTATUS=-1;
		}
		return current;
	}
	
}
