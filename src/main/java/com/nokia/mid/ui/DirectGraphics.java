package com.nokia.mid.ui;

/**
 * The direct drawing interface, with only the fill call shown here.
 */
public interface DirectGraphics {
	/** Fills the polygon of nPoints points in argbColor, alpha included. */
	void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
