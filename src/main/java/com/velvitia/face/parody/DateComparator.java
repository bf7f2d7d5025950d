/*
 * Orders ImageItems newest first by regdate.
 */
package com.velvitia.face.parody;

import java.util.Comparator;

class DateComparator implements Comparator {
		final UserImageAdapter adapter;
  
		DateComparator(UserImageAdapter adapter) {
			this.adapter = adapter;
		}
  
		// newest first
		public int compareByDate(ImageItem one, ImageItem two) {
			int result;
      
			// A larger regdate sorts earlier. With regdate 200 against 100 this returns -1, so the
			// 200 item goes first.
			if( one.regdate < two.regdate)
				result = 1;
			else if( one.regdate == two.regdate)
				result = 0;
			else
				result = -1;
      
			return result;
		}
  
		@Override
		public int compare(Object o1, Object o2) {
			return compareByDate((ImageItem)o1,
				(ImageItem)o2);
		}
	}
