package com.talrarex.util.drawImage;

import java.awt.geom.Point2D;

/**
 * A point of the process map that is sent with the map to the applet (serializable).
 */
public class MyPoint2D extends Point2D.Double {

	private static final long serialVersionUID = 1L;

	public MyPoint2D() {
	}

	public MyPoint2D(double x, double y) {
		super(x, y);
	}
}
