/*
 * Orders ColumnMetaDataBean objects by ordinal position, using compareTo on c1's position against
 * c2's.
 */
package com.lannenor.idw.wmg.pipeline.model;

import com.lannenor.idw.wmg.pipeline.bean.ColumnMetaDataBean;

import java.util.Comparator;

public class ColumnMetaDataBeanComparator implements Comparator<ColumnMetaDataBean> 
{
	
	public int compare(ColumnMetaDataBean c1, ColumnMetaDataBean c2) {
		
			if(c1 !=null && c1.getOrdinalPosition() !=null)
		    	return c1.getOrdinalPosition().compareTo(c2.getOrdinalPosition());
			// Reached when c1 or its ordinal position is null; returning -1 places c1 before c2.
			return -1; 
	}
}
