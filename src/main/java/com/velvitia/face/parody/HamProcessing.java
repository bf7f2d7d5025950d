package com.velvitia.face.parody;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the perspective control points, each a source point and the point it maps to.
 */
public class HamProcessing {

	List<int[]> points = null;

	public void CreatePerspective() {
		points = new ArrayList<int[]>();
	}

	public void AddPerspectivePoint(int sx, int sy, int dx, int dy) {
		if (points != null) {
			points.add(new int[] { sx, sy, dx, dy });
		}
	}

	public void ResetPerspectivePoint() {
		if (points != null) {
			points.clear();
		}
	}

	public void DestroyPerspective() {
		points = null;
	}
}
