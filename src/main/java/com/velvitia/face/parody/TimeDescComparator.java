/*
 * Orders SaveItems by regDate, newest first: 200 against 100 returns -1, so 200 sorts earlier.
 * Equal dates return 0, and Collections.sort is stable, so tied items keep their order.
 */
package com.velvitia.face.parody;

import java.util.Comparator;

class TimeDescComparator implements Comparator {
	final SaveAdapter adapter;
	
	TimeDescComparator(SaveAdapter adapter)
	{
		super();

		this.adapter = adapter;
	}
	
	public int compareByTime(SaveItem a, SaveItem b)
	{
		if (a.regDate < b.regDate)
			return 1;
		else if (a.regDate == b.regDate)
			return 0;
		else
			return -1;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareByTime((SaveItem) a, (SaveItem) b);
	}
}
