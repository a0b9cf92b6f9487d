package com.quavilio.jcarnac2d.model.interfaces;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;

/**
 * Drawing settings of a shape: line, fill, font and composite. getStroke turns the line settings
 * into one Stroke. Each int property takes only the codes of its own group below.
 */
public interface cgAttributeProperty {
	/**
	 * Line style codes start at 1, so 0 is not a valid line style.
	 */
	public static final int CG_LS_SOLID = 1;
	public static final int CG_LS_EMPTY = 2;
	public static final int CG_LS_DASH = 3;
	public static final int CG_LS_DOT = 4;
	public static final int CG_LS_DASHDOT = 5;
	public static final int CG_LS_DASHDOTDOT = 6;
	/**
	 * Cap codes start at 0 and have the same values as the java.awt.BasicStroke cap constants.
	 */
	public static final int CG_LC_BUTT = 0;
	public static final int CG_LC_ROUND = 1;
	public static final int CG_LC_SQUARE = 2;
	/**
	 * Join codes are declared out of value order. MITER is 0, ROUND 1 and BEVEL 2, the same as the
	 * java.awt.BasicStroke join constants.
	 */
	public static final int CG_LJ_BEVEL = 2;
	public static final int CG_LJ_MITER = 0;
	public static final int CG_LJ_ROUND = 1;
	/**
	 * Fill style codes reuse 1 and 2 from the line styles, so a bare int does not tell which
	 * property it belongs to.
	 */
	public static final int CG_FS_SOLID = 1;
	public static final int CG_FS_EMPTY = 2;

	/**
	 * returns the line color
	 */
	public Color getLineColor();

	/**
	 * sets the Line Color
	 */
	public void setLineColor(Color p);

	/**
	 * CG_LS_SOLID, CG_LS_EMPTY, CG_LS_DASH, CG_LS_DOT,
	 * CG_LS_DASHDOT, CG_LS_DASHDOTDOT
	 */
	public int getLineStyle();

	/**
	 * CG_LS_SOLID, CG_LS_EMPTY, CG_LS_DASH, CG_LS_DOT,
	 * CG_LS_DASHDOT, CG_LS_DASHDOTDOT
	 * 
	 * @param ls
	 *            line style
	 */
	public void setLineStyle(int ls);

	/**
	 * returns the stroke width
	 */
	public float getLineWidth();

	/**
	 * sets the stroke width
	 * 
	 * @param w
	 *            Stroke width
	 */
	public void setLineWidth(float w);

	/**
	 * CG_LC_BUTT, CG_LC_ROUND, CG_LC_SQUARE
	 */
	public int getLineCap();

	/**
	 * CG_LC_BUTT, CG_LC_ROUND, CG_LC_SQUARE
	 * 
	 * @param lc
	 *            line cap
	 */
	public void setLineCap(int lc);

	/**
	 * CG_LJ_BEVEL, CG_LJ_MITER, CG_LJ_ROUND
	 */
	public int getLineJoin();

	/**
	 * CG_LJ_BEVEL, CG_LJ_MITER, CG_LJ_ROUND
	 * 
	 * @param lj
	 *            line join
	 */
	public void setLineJoin(int lj);

	/**
	 * relevant for the MITER line join
	 */
	public float getMiterLimit();

	/**
	 * Takes effect only with the CG_LJ_MITER join.
	 */
	public void setMiterLimit(float miterLimit);

	/**
	 * returns the paint that is used to fill area within geometry
	 */
	public Paint getFillColor();

	/**
	 * sets the paint that is used to fill area
	 * 
	 * @param p
	 *            Paint color
	 */
	public void setFillColor(Paint p);

	/**
	 * CG_FS_SOLID, CG_FS_EMPTY
	 */
	public int getFillStyle();

	/**
	 * CG_FS_SOLID, CG_FS_EMPTY
	 */
	public void setFillStyle(int fs);

	/**
	 * returns the font.
	 */
	public Font getFont();

	public void setFont(Font font);

	/**
	 * get the composite that is used to draw the attributes shape
	 */
	public Composite getComposite();

	/**
	 * set the composite that is used to draw the attributes shape
	 * 
	 * @param c
	 *            Composite
	 */
	public void setComposite(Composite c);

	/**
	 * returns the stroke built from the line attributes. This is
	 * used to render the shapes
	 */
	public Stroke getStroke();
}
