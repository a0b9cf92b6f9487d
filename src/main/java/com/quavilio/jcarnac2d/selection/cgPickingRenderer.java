package com.quavilio.jcarnac2d.selection;

import com.quavilio.jcarnac2d.model.attributes.cgFillAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgLayer;
import com.quavilio.jcarnac2d.model.interfaces.cgLayeredModel;
import com.quavilio.jcarnac2d.model.interfaces.cgModel;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgSelectableShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.shapes.cgAnchoredShape;
import com.quavilio.jcarnac2d.selection.strategy.cgSelectionStrategy;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The cgPickingRenderer class is used as implementation of
 * cgShapeRenderer and cgModelRenderer for picking operations.
 */
public class cgPickingRenderer implements cgModelRenderer,cgShapeRenderer {
  public static final int MODEL_SPACE = 0;
  public static final int DEVICE_SPACE = 1;
  /**
   * Pick-mode flags. pickShape compares _pickmode by equality, not bit by bit. Only
   * INTERSECTS|CONTAINS, INTERSECTS, CONTAINS or INCLUDES alone can give a hit, and any other
   * combination never matches.
   */
  public static final int INTERSECTS_PICKING = 0x1;
  public static final int CONTAINS_PICKING = 0x2;
  public static final int INCLUDES_PICKING = 0x4;
  
  private cgTransformation _tr;
  private cgShape _currentShape;
  private cgLayer _currentLayer;
  private Shape _pickArea;
  private cgSelectorCallback _callback;
  /**
   * Once a callback returns false, this stays false. reset() does not restore it, so every later
   * render and draw call does nothing.
   */
  private boolean _moreShapes = true;
  private boolean _currentShapeHit = false;
  private cgViewFilter _filter;
  private int _mode = DEVICE_SPACE;
  private int _pickmode = INTERSECTS_PICKING | CONTAINS_PICKING;
  private boolean _pickFromTopToBottom = false;
  
  private boolean _pickFromCompositeShape = false;
  private boolean _hitInCompositeShape = false;
  
  private Rectangle2D _anchoredShapeRect = new Rectangle2D.Double(0,0,0,0);
  private cgAttribute _anchoredShapeAttr = new cgFillAttribute(Color.black);
  
  private cgSelectionStrategy _strategy;
  
  public cgPickingRenderer(Shape pickArea, cgSelectorCallback callback, int mode, int pickmode) {
    _pickArea = pickArea;
    _callback = callback;
    _mode = mode;
    _pickmode = pickmode;
  }
  
  public cgPickingRenderer(Shape pickArea, cgSelectorCallback callback, int mode) {
    this(pickArea, callback, mode, INTERSECTS_PICKING | CONTAINS_PICKING);
  }
  
  public cgPickingRenderer(Shape pickArea, cgSelectorCallback callback) {
    this(pickArea, callback, DEVICE_SPACE, INTERSECTS_PICKING | CONTAINS_PICKING);
  }
  
  /**
   * Constructs a cgPickingRenderer with the specified callback and strategy
   */
  public cgPickingRenderer(cgSelectorCallback callback, cgSelectionStrategy strategy) {
    _strategy = strategy;
    _callback = callback;
  }
  
  /**
   * For a cgShapeCollection, the children's render calls replace _currentShape. If any child was
   * hit, the collection itself is reported once more, after its children.
   */
  public void render(cgShape shape, cgRect renderBBox) {
    if(_moreShapes) {
      if(shape instanceof cgShapeCollection) {
        _pickFromCompositeShape = true;
        _hitInCompositeShape = false;
      }
      _currentShape = shape;
      // draw picks only while this is false, so a shape that draws several primitives is reported
      // at most once.
      _currentShapeHit = false;
      shape.render(this,renderBBox);
      if(shape instanceof cgShapeCollection) {
        if(_currentShape != shape && _hitInCompositeShape) {
          _currentShape = shape;
          _moreShapes = _moreShapes && _callback.shapeSelected(_currentShape);          
        }
        _pickFromCompositeShape = false;
      }
    }
  }
  
  /**
   * Renders a selectable cgLayer for picking.
   *
   * @param layer The layer to render.
   * @param renderBBox The bounding box of the area to render, in world coordinates. 
   */  
  public void render(cgLayer layer, cgRect renderBBox) {
    if(_moreShapes) {
      _currentLayer = layer;
      _currentShapeHit = false;
      // A non-selectable layer renders nothing here, so none of its shapes can be picked.
      if(layer.isSelectable()) {
        layer.render(this,renderBBox, _pickFromTopToBottom);
      }
      // Cleared so that shapes rendered outside any layer do not report a stale layer.
      _currentLayer = null;
    }
  }
  
  /**
   * Hands the layers of a layered model to render(cgLayer, cgRect) from the top one down, skipping
   * null, hidden and filtered layers as the model's own render does. Any other model is rendered
   * in reverse.
   */
  void renderTopToBottom(cgModel model, cgRect renderBBox) {
    if(!(model instanceof cgLayeredModel)) {
      model.render(this, renderBBox, true);
      return;
    }
    ArrayList<cgLayer> layers = new ArrayList<cgLayer>();
    for(Iterator<cgLayer> it = ((cgLayeredModel)model).getLayers(); it.hasNext();) {
      layers.add(0, it.next());
    }
    for(cgLayer layer : layers) {
      if(layer != null && layer.isVisible() && (_filter == null || _filter.filter(this, layer, renderBBox))) {
        render(layer, renderBBox);
      }
    }
  }

  public void setPickOrderFromTopToBottom(boolean topDown) {
    _pickFromTopToBottom = topDown;
  }
    
  /**
   * Gets the clipping region in device units.
   * @return Always null; picking uses no clipping region.
   */
  public Rectangle getClipping() {
    return null;
  }

  /**
   * Sets the clipping region in device units. The specified coordinates define
   * rectangular area. Ignored by the picking renderer.
   *   
   * @param x1 The X-axis origin of the clipping rectangle.
   * @param y1 The Y-axis origin of the clipping rectangle.
   * @param x2 The horizontal extent of the clipping rectangle.
   * @param y2 The vertical extent of the clipping rectangle.
   */
  public void setClipping(int x1, int y1, int x2, int y2) {
    
  }
  
  /**
   * Gets the current model-to-device transformation.
   * @return The current model-to-device transformation.
   */
  public cgTransformation getTransformation() {
    return _tr;
  }

  /**
   * Sets the current model-to-device transformation.
   * @param tr The transformation.
   */
  public void setTransformation(cgTransformation tr) {
    // After this, _tr is never null, which pick relies on.
    if(tr==null) tr = new cgTransformation();
    _tr = tr;
    if(_strategy != null) {
        _strategy.setTransformation(tr);
    }
  }
  
  /**
   * Returns the current rendering context.
   * @return Always null; picking has no rendering context.
   */
  public Graphics2D getGraphics() {
    return null;
  }
  
  /**
   * Set current attribute for the shape that we want to pick.
   */
  public void setAttribute(cgAttribute attr) {
    if(_strategy != null) {
      _strategy.setAttribute(attr);
    }
  }
  
  /**
   * Anchored shapes ignore the drawn area and are tested by their unrotated bounding box. With a
   * rotation, the box is taken to device space, rotated about the device-space rotation center,
   * then mapped back to model space. If the inverse fails, the area stays in device space and only
   * a warning is logged.
   */
  protected boolean pick(cgShape currentShape, Shape area) {
    if(currentShape instanceof cgAnchoredShape) {
      cgAnchoredShape anchoredShape = (cgAnchoredShape)currentShape;
      cgRect rect = anchoredShape.getBoundingBoxWithoutRotation(_tr);
      // && binds tighter than ||. A null box, or one with zero width and zero height together,
      // gives no hit. A box with only one zero side is still tested.
      if(rect == null || rect.width == 0 && rect.height == 0) return false;
      float rotate = anchoredShape.getRotationAngle();
      
      _anchoredShapeRect.setFrame(rect.x, rect.y, rect.width, rect.height);
        
      if(rotate == 0) {
        area = _anchoredShapeRect;
      } else {
        Point2D pt = _tr.transform(anchoredShape.getRotationCenter(_tr), null);
        AffineTransform tr = cgTransformation.getRotateInstance(rotate, pt.getX(), pt.getY());
        area = tr.createTransformedShape(_tr.createTransformedShape(_anchoredShapeRect));
        try {
            area = _tr.createInverse().createTransformedShape(area);
        } catch (NoninvertibleTransformException ex) {
            Logger.getLogger(cgPickingRenderer.class.getName()).log(Level.WARNING, "Unable to inverse transform for picking", ex);
        }
      }
    }
    
    if(area == null) return false;
    if(_strategy != null) {
      // Anchored shapes are tested with a fixed fill attribute instead of their own.
      if(currentShape instanceof cgAnchoredShape) {
        _strategy.setAttribute(_anchoredShapeAttr);
      } else {
        _strategy.setAttribute(currentShape.getAttribute());
      }
      // false tells the strategy the shape is already in device coordinates, and true means model
      // coordinates.
      if(currentShape.isFixedSize()) {
        return _strategy.pick(_tr.createTransformedShape(area), false);
      } else {
        return _strategy.pick(area, true);
      }
    }
    
    // Without a strategy, both shapes are compared in device space. Any mode other than
    // DEVICE_SPACE is treated as model space, and the pick area is transformed by _tr.
    Shape pickshape = _pickArea;
    Shape shape = currentShape.isFixedSize() ? area : _tr.createTransformedShape(area);
    if(_mode != DEVICE_SPACE) {
      pickshape = _tr.createTransformedShape(pickshape);      
    }
          
    return this.pickShape(shape, pickshape);
  }
  
  /**
   * area is null for images and text outlines. pick then fails unless the current shape is
   * anchored, since an anchored shape replaces the area with its box.
   */
  public void draw(Shape area) {
    boolean selected = false;
    if(!_currentShapeHit && _moreShapes) {
      selected = pick(_currentShape, area);
      
      if(selected) {
        if(_pickFromCompositeShape) {
          _hitInCompositeShape = true;
        }
        // Callback order per hit is layer, shape, then the drawn area. A false return skips the
        // later callbacks and ends picking.
        if(_currentLayer !=null)
            _moreShapes = _callback.shapeSelected(_currentLayer);
        _currentShapeHit = true;
        _moreShapes = _moreShapes && _callback.shapeSelected(_currentShape);
        _moreShapes = _moreShapes && _callback.shapeSelected(area);      
      }
    }    
  }
  
  /**
   * In the first three modes the pick area is reduced to its bounds. INCLUDES instead reduces the
   * tested shape to its bounds and needs it fully inside the pick path. Example: a 2x2 pick
   * rectangle inside a filled 10x10 square hits with CONTAINS and with INTERSECTS|CONTAINS, but
   * not with INTERSECTS alone.
   */
  public boolean pickShape(Shape shape, Shape pickshape) {
    Rectangle2D rect = pickshape.getBounds2D();
    GeneralPath path = null;
    
    if(shape instanceof GeneralPath) {
        path = (GeneralPath)shape;
    } else {
        path = new GeneralPath(shape);
    }
    
    if(_pickmode == (INTERSECTS_PICKING | CONTAINS_PICKING) && path.intersects(rect)) {
          return true;    
    } else if (_pickmode == INTERSECTS_PICKING && path.intersects(rect) && !path.contains(rect)) {
          return true;
    } else if (_pickmode == CONTAINS_PICKING && path.contains(rect)) {
          return true;
    } else if (_pickmode == INCLUDES_PICKING) {
      Rectangle2D shapeRect = shape.getBounds2D();
        GeneralPath pickingPath = null;
        if(pickshape instanceof GeneralPath) {
          pickingPath = (GeneralPath)pickshape;
        } else {
          pickingPath = new GeneralPath(pickshape);
        }
        if(pickingPath.contains(shapeRect)) {
          return true;
        }
    }
    
    return false;
  }

  /**
   * Sets the current a view filter. A view filter controls which cgShape objects 
   * actually get to be rendered. The filters can be used to temporally remove 
   * cgShape objects having certain attributes, such as hiding all red objects 
   * within the cgModel. The cgViewFilter method filter(cgModelRenderer,cgShape) 
   * will be called on every object rendererd to the cgModelRenderer and return 
   * true if the object should be rendered. 
   */
  public void setViewFilter(cgViewFilter filter) {
    // A null filter installs one that hides cgSelectableShape objects whose isSelectable() is
    // false and passes every layer.
    if(filter == null) {
      filter = new cgViewFilter() {
        public boolean filter(cgModelRenderer renderer, cgShape shape, cgRect bbox) {
          if(shape instanceof cgSelectableShape)
            return ((cgSelectableShape)shape).isSelectable();
          return true;
        }
        
        public boolean filter(cgModelRenderer renderer, cgLayer layer, cgRect bbox) {
            return true;
        }
      };        
    }
    this._filter = filter;
  }
  
  /**
   * Returns the current view filter.
   */
  public cgViewFilter getViewFilter() {
    return this._filter;
  }
  
  public void setClipping(Shape shape) {
    
  }
  
  public void fill(Shape shape) {
  }
  
  public void drawImage(double x, double y, cgTransformation tr, Image image) {
    draw(null);
  }
  
  /**
   * Unlike drawImage and drawTextOutLine, plain text never calls draw, so it cannot be picked.
   */
  public void drawText(double x, double y, cgTransformation tr, String text) {
  }
  
  public void drawTextOutLine(double x, double y, cgTransformation tr, String text) {
    draw(null);
  }
  
  public boolean isExport() {
    return false;
  }
    
  public void reset() {
    
  }
  
  public void setGraphics(java.awt.Graphics2D g) {
    
  }
}
