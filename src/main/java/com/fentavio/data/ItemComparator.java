/*
 * Orders Items by type first, then higher level first, then lower rank first.
 */
package com.fentavio.data;

import java.util.Comparator;

public class ItemComparator implements Comparator {

	// 根据序号排序
	public int compareItems(Item o1, Item o2) {
		int flag = 1;
		if (o1.getType() > o2.getType()) {
			if(o1.getType()==2&&o2.getType()==1){
				flag = 1;
			}else{
				flag=-1;
			}
		} else if (o1.getType() < o2.getType()) {
			if(o1.getType()==1&&o2.getType()==2){
				flag=-1;
			}
		} else {
			if(o1.getLevel()>o2.getLevel()){
				flag=-1;
			}else if(o1.getLevel()<o2.getLevel()){
				flag = 1;
			}else{
				if(o1.getOrder()<o2.getOrder()){
					flag = -1;
				}else if(o1.getOrder()>o2.getOrder()){
					flag= 1;
				}else{
					return 0;
				}
			}
		}
		return flag;

	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareItems((Item) lhs, (Item) rhs);
	}
}
