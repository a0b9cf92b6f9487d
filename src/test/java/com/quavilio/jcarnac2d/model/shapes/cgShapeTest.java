/*
 * Tests the shape model by building shapes, colouring them with attr and drawing them with render
 * onto a white 100×100 image through cgJava2DRenderer. Results are checked by sampling single
 * pixels or by comparing bounding boxes with assertRect. Each test makes its own shapes, renderer
 * and image, so tests share no state. The constructors used here take two opposite corners rather
 * than a corner and a size.
 */
package com.quavilio.jcarnac2d.model.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.quavilio.jcarnac2d.model.cgJava2DRenderer;
import com.quavilio.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.DiamondSymbolPainter;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Shapes: create, render, bounding box, clone, rotate and transform.
 */
public class cgShapeTest {

    /**
     * Line and fill get the same colour, so a sampled pixel matches whether it lands on the
     * outline or the interior.
     */
    static cgGraphicAttribute attr(Color c) {
        cgGraphicAttribute a = new cgGraphicAttribute();
        a.setLineColor(c);
        a.setFillColor(c);
        return a;
    }

    /**
     * The white background makes any unpainted pixel read as WHITE. Shapes are drawn in argument
     * order, so later ones cover earlier ones, each clipped to the whole image.
     */
    static BufferedImage render(cgShape... shapes) {
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 100);
        cgJava2DRenderer r = new cgJava2DRenderer();
        r.setGraphics(g);
        // The identity transformation makes model coordinates equal pixel coordinates, which the
        // pixel samples below rely on.
        r.setTransformation(new cgTransformation());
        for (cgShape s : shapes)
            r.render(s, new cgRect(0, 0, 100, 100));
        g.dispose();
        return img;
    }

    /**
     * Fields are compared with a tolerance of 1e-5, so small rounding after rotation or scaling
     * does not fail the check.
     */
    static void assertRect(double x, double y, double w, double h, cgRect r) {
        assertEquals(x, r.x, 1e-5);
        assertEquals(y, r.y, 1e-5);
        assertEquals(w, r.width, 1e-5);
        assertEquals(h, r.height, 1e-5);
    }

    @Test
    public void createRenderAndMeasureShapes() {
        cgEllipse ellipse = new cgEllipse(10, 20, 3, 4);
        // Centre (10,20) with semi-axes 3 and 4 gives x 7, y 16, width 6, height 8.
        assertRect(7, 16, 6, 8, ellipse.getBoundingBox(null));
        // The arguments are two corners in either order: (60,60) and (20,20) give x 20, width 40.
        // The box therefore spans 20..60, which puts (40,40) inside it and (70,40) outside it.
        cgRectangle rect = new cgRectangle(60, 60, 20, 20);
        assertRect(20, 20, 40, 40, rect.getBoundingBox(null));
        rect.setAttribute(attr(Color.BLUE));
        cgLine line = new cgLine(0, 90, 100, 90);
        line.setAttribute(attr(Color.RED));
        // The symbol is anchored by its centre at (80,10), so the pixel at that point is sampled
        // below.
        cgSymbol diamond = new cgSymbol(80, 10, 10, 6, cgAnchoredShape.CG_CENTER, new DiamondSymbolPainter(), false, false);
        diamond.setAttribute(attr(Color.GREEN));
        ellipse.setAttribute(attr(Color.BLACK));

        // Each sample point lies in exactly one shape: the rectangle's middle, a point on the line
        // at y 90, and the diamond's and ellipse's centres.
        BufferedImage img = render(rect, line, diamond, ellipse);
        assertEquals(Color.BLUE.getRGB(), img.getRGB(40, 40));
        assertEquals(Color.RED.getRGB(), img.getRGB(50, 90));
        assertEquals(Color.GREEN.getRGB(), img.getRGB(80, 10));
        assertEquals(Color.BLACK.getRGB(), img.getRGB(10, 20));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(70, 40));
    }

    @Test
    public void aTransformationSetBeforeTheGraphicsIsAppliedOnce() {
        cgRectangle rect = new cgRectangle(10, 10, 20, 20);
        rect.setAttribute(attr(Color.BLUE));
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        cgJava2DRenderer r = new cgJava2DRenderer();
        cgTransformation tr = new cgTransformation();
        tr.scale(2, 2);
        r.setTransformation(tr);
        // The transformation is set before the graphics; that call order is what this test covers.
        r.setGraphics(img.createGraphics());
        r.render(rect, new cgRect(0, 0, 100, 100));
        // Scaled once the rectangle covers 20..40; scaled twice it would cover 40..80.
        assertEquals(Color.BLUE.getRGB(), img.getRGB(30, 30));
        // The image was never filled, so untouched pixels are black; getRGB adds an opaque alpha,
        // which the mask strips before comparing with 0.
        assertEquals(0, img.getRGB(60, 60) & 0xffffff);
    }

    @Test
    public void ellipseFromARectIsDrawnInsideTheRect() {
        // Corners (20,10) and (80,40) put the centre at (50,25), which is sampled below.
        cgEllipse ellipse = new cgEllipse(new cgRect(20, 10, 80, 40));
        ellipse.setAttribute(attr(Color.BLACK));
        assertEquals(Color.BLACK.getRGB(), render(ellipse).getRGB(50, 25));
    }

    @Test
    public void compositeCloneOwnsCopiesOfItsShapes() {
        cgRectangle rect = new cgRectangle(0, 0, 10, 10);
        cgCompositeShape comp = new cgCompositeShape();
        comp.addShape(rect);
        // assertNotSame shows that the clone holds its own copy of the child, not the shared
        // instance.
        cgCompositeShape cc = (cgCompositeShape) comp.clone();
        assertNotSame(rect, cc.getShape(0));
    }

    @Test
    public void rotateSetsTheAngleAndTurnsTheBox() {
        cgRectangle rect = new cgRectangle(0, 0, 20, 10);
        rect.rotate((float) (Math.PI / 2));
        rect.rotate((float) (Math.PI / 2));   // sets, does not add
        assertEquals(Math.PI / 2, rect.getRotationAngle(), 1e-6);
        // A 20×10 box centred on (10,5) and turned a quarter turn becomes 10×20 about the same
        // centre, giving x 5 and y -5.
        assertRect(5, -5, 10, 20, rect.getBoundingBox(null));
        assertEquals(10, rect.getRotationCenter(null).getX(), 1e-9);
        rect.setAttribute(attr(Color.BLUE));
        // The new rectangle keeps the stored angle of PI/2, so it is drawn turned about its centre
        // (50,45).
        rect.setRectangle(new cgRect(40, 40, 60, 50));   // turned: x 45..55, y 35..55
        BufferedImage img = render(rect);
        // (50,37) lies inside the turned box but above the unturned 40..50 band; (42,45) lies
        // inside the unturned box but left of the turned 45..55.
        assertEquals(Color.BLUE.getRGB(), img.getRGB(50, 37));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(42, 45));

        // A composite rotates by the difference, so it can be turned back to 0.
        cgCompositeShape comp = new cgCompositeShape();
        cgRectangle child = new cgRectangle(0, 0, 20, 10);
        comp.addShape(child);
        comp.rotate(0.5f);
        assertEquals(0.5, child.getRotationAngle(), 1e-6);
        comp.rotate(0f);
        assertEquals(0, comp.getRotationAngle(), 1e-6);
        assertEquals(0, child.getRotationAngle(), 1e-6);
    }

    @Test
    public void applyTransformationMovesScalesAndRotates() {
        cgRectangle rect = new cgRectangle(0, 0, 20, 10);
        cgTransformation tr = new cgTransformation();
        tr.scale(2, 2);
        // Scaling about the origin leaves the corner at 0,0 and doubles the size: 20×10 becomes
        // 40×20.
        rect.applyTransformation(tr);
        assertRect(0, 0, 40, 20, rect.getRectangle());
        tr = new cgTransformation();
        tr.rotate(Math.PI, 20, 10);   // about the centre: the box stays, the angle is PI
        rect.applyTransformation(tr);
        assertRect(0, 0, 40, 20, rect.getRectangle());
        assertEquals(Math.PI, rect.getRotationAngle(), 1e-6);

        cgLine line = new cgLine(0, 0, 10, 0);
        tr = new cgTransformation();
        tr.translate(5, 3);
        // Both end points move by (5,3): P1 goes from (0,0) to (5,3) and P2 from (10,0) to (15,3).
        line.applyTransformation(tr);
        assertEquals(5, line.getP1().getX(), 1e-9);
        assertEquals(3, line.getP2().getY(), 1e-9);
    }
}
