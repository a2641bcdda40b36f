/*
 * Hands out a copied list of license query beans in groups: each getNextSet call returns the bean
 * at the cursor and, when that bean reports having subqueries, the run of subquery beans directly
 * behind it.
 */
package com.lannenor.idw.wmg.pipeline.bean;

import java.util.ArrayList;
import java.util.List;

public class LicenseInfoBeanIterator {
	
	List<LicenseQueryBean> beans = new ArrayList<LicenseQueryBean>();
	int index = 0;
	
	public LicenseInfoBeanIterator(List<LicenseQueryBean> beans) {
		this.beans.addAll(beans);
		index = 0;
	}
	/**
	 * Call only while hasNext is true, because beans.get throws once index reaches the size; for
	 * [A with subqueries, s1, s2, B] the calls return [A, s1, s2] and then [B].
	 */
	public List<LicenseQueryBean> getNextSet() {
		List<LicenseQueryBean> licenseQueryBeans = new ArrayList<LicenseQueryBean>();
		LicenseQueryBean licenseQueryBean = beans.get(index);
		licenseQueryBeans.add(beans.get(index));
		index++;
		boolean testCondition = true;
		// a query with subqueries takes along the subquery beans that directly follow it
		if(licenseQueryBean.isHasSubquery() && hasNext()) {
			do{
				if(hasNext()){
					licenseQueryBean = beans.get(index);
					if(licenseQueryBean.isSubquery()){
						licenseQueryBeans.add(licenseQueryBean);
						index++;
					}else{
						testCondition = false;
					}
				}else{
					testCondition = false;
				}
			}while(testCondition);
		}
		return licenseQueryBeans;
	}
	
	public boolean hasNext(){
		if(index < beans.size()){
			return true;
		}
		return false;
	}

}
