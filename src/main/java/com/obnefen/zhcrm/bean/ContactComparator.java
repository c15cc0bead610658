/*
 * Orders ContactBean objects by their initial string and places the "#" group after every other
 * initial.
 */
package com.obnefen.zhcrm.bean;

import java.util.Comparator;

public class ContactComparator implements Comparator<Object> {

	@Override
	public int compare(Object argument1, Object argument2) {
		String initial1 = ((ContactBean) argument1).getInitial();
		String initial2 = ((ContactBean) argument2).getInitial();

		// If the second initial is "#", the first sorts before it unless it is also "#". For
		// example, "B" against "#" gives -1.
		if ("#".equals(initial2))
			return "#".equals(initial1) ? 0 : -1;
		if ("#".equals(initial1))
			return 1;

		return initial1.compareTo(initial2);
	}

}
