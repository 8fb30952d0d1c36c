/*
 * Sorts strings longest first, so "abcd" comes before "ab". Equal lengths return 0, which the
 * stable Collections.sort keeps in their existing order. Elements that are not Strings throw
 * ClassCastException.
 */
package com.fentavio.data;

import java.util.Comparator;

public class LengthComparator implements Comparator{
	
	public int compareByLength(String o1,String o2){
		if(o1.length()>o2.length()){
			return -1;
		}else if(o1.length()<o2.length()){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareByLength((String)lhs, (String)rhs);
	}

}
