/*
 * Holds pattern content as a composite of shapes and acts as an AWT Paint that only paints fully
 * transparent pixels. Visible output comes from render, which tiles the child shapes over a
 * bounding box. The view port gives the tile size and origin, either absolute or as fractions of
 * the box, and the content may be scaled into the box. While tiling, the renderer's transformation
 * is swapped for each tile and restored at the end.
 */
package com.quavilio.jcarnac2d.model.svg;

import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.shapes.cgCompositeShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

class PatternPaint extends cgCompositeShape implements Paint {
    private static final Color none = new Color(0, 0, 0, 0);
    
    private cgRect _viewPort;
    private boolean _userSpace; 
    private boolean _contentObjectSpace;
    
    public PatternPaint(cgRect r) {
        _viewPort = r;
    }
    
    public PatternPaint(cgRect viewPort, boolean userSpace, boolean contentObjectSpace) {
        _viewPort = viewPort;
        _userSpace = userSpace; 
        _contentObjectSpace = contentObjectSpace;
    }
    
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
              Rectangle2D userBounds, AffineTransform xform,
              RenderingHints hints) {
        // Delegates to a transparent Color, so any fill made through this Paint leaves the target
        // unchanged.
        return none.createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    public int getTransparency() {
        return none.getTransparency();
    }

    @Override
    public void render(cgShapeRenderer renderer, cgRect bbox) {
        renderPattern(renderer, bbox);
    }
    
    public void renderPattern(cgShapeRenderer renderer, cgRect bbox) {
        if (bbox.isEmpty()) return;
        
        cgRect viewPort = _viewPort;
        cgTransformation contentTransformation = null;
        
        // Outside user space the view port is relative to the box: corners (0,0)-(0.5,0.5) with
        // bbox at (10,20) sized 100x40 give a tile spanning (10,20)-(60,40).
        if (!_userSpace) {
            viewPort = new cgRect(_viewPort.getMinX()*bbox.width+bbox.x, _viewPort.getMinY()*bbox.height+bbox.y, 
                    _viewPort.getMaxX()*bbox.width+bbox.x, _viewPort.getMaxY()*bbox.height+bbox.y);
        }
        
        // Object-space content is mapped from the unit square onto the box, or, in user space,
        // onto a box-sized rectangle at the origin.
        if (_contentObjectSpace) {
            contentTransformation = new cgTransformation(new cgRect(0., 0., 1., 1.), 
                    !_userSpace?bbox:new cgRect(0., 0., bbox.width, bbox.height), false, false);
        }
            
        
        // A zero-sized tile would stop the loops below from advancing, so nothing is drawn.
        if (Math.abs(viewPort.width) <= Double.MIN_VALUE 
                || Math.abs(viewPort.height) <= Double.MIN_VALUE) return;
        
        // Snaps the first tile back onto the view-port grid, at or before the box corner: origin x
        // 10, width 30 and bbox.x 75 give floor(65/30) = 2, so start_x is 70.
        double start_x = viewPort.x+Math.floor((bbox.x-viewPort.x)/viewPort.width)*viewPort.width;
        double start_y = viewPort.y+Math.floor((bbox.y-viewPort.y)/viewPort.height)*viewPort.height;
        // One extra tile width past the far edge, together with the inclusive loop bounds, makes
        // sure the box is covered to its end.
        double end_x = bbox.getRight() + viewPort.width;
        double end_y = bbox.y + bbox.height + viewPort.height;

        cgTransformation tr = renderer.getTransformation();
        for (double y = start_y; y <= end_y; y += viewPort.height) {
            for (double x = start_x; x <= end_x; x += viewPort.width) {
                cgRect rect = new cgRect(x, y, x+viewPort.width, y+viewPort.height);
                // Each tile starts from a copy of the saved transformation, so translations do not
                // pile up across tiles.
                cgTransformation t = tr.cloneTransformation();
                t.translate(x, y);
                if (_contentObjectSpace != _userSpace) 
                    t.translate(-viewPort.x, -viewPort.y);
                
                if (contentTransformation != null) t.concatenate(contentTransformation);
                
                if (renderer instanceof cgModelRenderer) ((cgModelRenderer) renderer).setTransformation(t);
                for (int i = 0; i < this.getTotalShapes(); i++) {
                    this.getShape(i).render(renderer, rect);
                }
            }
        }
        // Restores the transformation saved before the loop, leaving the renderer as it was found.
        if (renderer instanceof cgModelRenderer) ((cgModelRenderer) renderer).setTransformation(tr);
    }
}
