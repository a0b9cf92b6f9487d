/*
 * Paints a cgColorBar at each of the four positions with both an interpolated and a static model,
 * then finds the colour strip by sampling pixels. It checks that dark text lies on both sides of
 * the strip, with the name in a narrow band on the side that comes first for TOP and LEFT. The
 * paint helper sets the size and lays out before painting, so the bar's parts have bounds when
 * paint reads them.
 */
package com.quavilio.jcarnac2d.util.gui.colorbar;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class cgColorBarTest {

    private static final Color[] COLORS = {Color.red, Color.green, Color.blue, Color.yellow};

    /** Paints the bar at w by h and reads it transposed for side bars, so the strip runs along x. */
    private static int[][] paint(cgColorBar bar, int w, int h, boolean side) {
        bar.setSize(w, h);
        bar.doLayout();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        bar.paint(g);
        g.dispose();
        // The first index always crosses the bar's thickness and the inner array runs along its
        // length, so one search works for horizontal and vertical bars.
        int[][] px = side ? new int[w][h] : new int[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (side) px[x][y] = img.getRGB(x, y) & 0xffffff; else px[y][x] = img.getRGB(x, y) & 0xffffff;
            }
        }
        return px;
    }

    /**
     * Returns true if any pixel in lines from to to-1 has R+G+B below 300. Bounds are clamped, so
     * an empty or reversed range gives false. Pure red, green and blue sum to 255 and count as
     * dark too, so callers keep a margin of a few lines away from the strip.
     */
    private static boolean darkIn(int[][] px, int from, int to) {
        for (int i = Math.max(0, from); i < Math.min(px.length, to); i++) {
            for (int p : px[i]) {
                if ((p & 0xff) + (p >> 8 & 0xff) + (p >> 16 & 0xff) < 300) return true;
            }
        }
        return false;
    }

    @Test
    public void eachPositionShowsTheColoursInOrderWithNameAndLabelsOnOppositeSides() {
        int[] positions = {cgColorBar.TOP, cgColorBar.BOTTOM, cgColorBar.LEFT, cgColorBar.RIGHT};
        for (int pos : positions) {
            boolean side = pos == cgColorBar.LEFT || pos == cgColorBar.RIGHT;
            cgColorBarModel[] models = {
                new cgInterpolatedColorBarModel(COLORS, 0, 100),
                new cgStaticColorBarModel(COLORS, new cgColorBarLabelInfo[] {
                    new cgColorBarLabelInfo("low", 0), new cgColorBarLabelInfo("high", 4)}) };
            for (cgColorBarModel model : models) {
                String what = "position " + pos + ", " + model.getClass().getSimpleName();
                // Side bars are 120 across and 300 long, and top and bottom bars are 57 across and
                // 300 long.
                int[][] px = paint(new cgColorBar(model, pos, "Depth"), side ? 120 : 300, side ? 300 : 57, side);
                // the lines across the strip that show the four colours in order at 1/8, 3/8, 5/8, 7/8
                int first = -1, last = -1;
                // With n = 300 the samples fall at 37, 112, 187 and 262, the middle of each of the
                // four equal colour runs.
                for (int i = 0; i < px.length; i++) {
                    int n = px[i].length;
                    if (px[i][n / 8] == 0xff0000 && px[i][3 * n / 8] == 0x00ff00
                        && px[i][5 * n / 8] == 0x0000ff && px[i][7 * n / 8] == 0xffff00) {
                        if (first < 0) first = i;
                        last = i;
                    }
                }
                // The first and last matching lines must be at least 10 apart, so a strip only a
                // line or two thick fails.
                assertTrue(what + ": colour strip", first >= 0 && last - first >= 10);
                // the name on the named side (TOP and LEFT come first), the labels on the other
                boolean nameFirst = pos == cgColorBar.TOP || pos == cgColorBar.LEFT;
                assertTrue(what + ": before the strip", darkIn(px, 0, first - 3));
                assertTrue(what + ": after the strip", darkIn(px, last + 4, px.length));
                // For TOP and LEFT the strip must start within 22 lines of the near edge.
                // Otherwise it must end within 24 lines of the far edge, leaving the wider side
                // for the labels.
                assertTrue(what + ": the 12 px name strip on the named side", nameFirst ? first - 3 < 20 : px.length - last - 4 < 20);
            }
        }
    }
}
