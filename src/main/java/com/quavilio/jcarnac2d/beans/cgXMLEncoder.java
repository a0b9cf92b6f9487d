/*
 * Writes the library's shapes, rectangles and points as XML through the java.beans long-term
 * persistence encoder. The constructor registers a persistence delegate for each class, and the
 * encoder asks that delegate how to rebuild each instance it writes. Rectangles and points are
 * rebuilt from constructor arguments named after their properties. Point-group shapes, general
 * paths and composites are built with a no-argument constructor. They are then refilled by
 * method-call statements written after super.initialize has handled their ordinary properties.
 */
package com.quavilio.jcarnac2d.beans;

import com.quavilio.jcarnac2d.model.interfaces.cgPointGroupShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgShapeCollection;
import com.quavilio.jcarnac2d.model.shapes.cgCompositeShape;
import com.quavilio.jcarnac2d.model.shapes.cgCompressedPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgCompressedPolyline;
import com.quavilio.jcarnac2d.model.shapes.cgDynamicPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgDynamicPolyline;
import com.quavilio.jcarnac2d.model.shapes.cgGeneralPath;
import com.quavilio.jcarnac2d.model.shapes.cgPolygon;
import com.quavilio.jcarnac2d.model.shapes.cgPolyline;
import com.quavilio.jcarnac2d.util.cgRect;

import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Writes XML format out to an OutputStream.
 * <p>
 * This class extends the <code>java.beans.XMLEncoder</code> to persist
 * shape objects.
 *
 */
public class cgXMLEncoder extends XMLEncoder {
  /**
   * Creates a new cgXMLEncoder.
   *
   * @param out the output stream to which the XML data will be
   *            written.
   */
  public cgXMLEncoder(OutputStream out) {
    // Delegates are looked up by class when each object is written, so they have to be registered
    // before any writeObject call.
    super(out);
    // Both point precisions use the same delegate logic; each registration gets its own instance,
    // but the delegates have no fields.
    this.setPersistenceDelegate(Point2D.Double.class,
                                new Point2DPersistenceDelegate());
    this.setPersistenceDelegate(Point2D.Float.class,
                                new Point2DPersistenceDelegate());

    // Registrations are per class, so each concrete point-group class gets its own entry instead
    // of one entry for the shared interface.
    this.setPersistenceDelegate(cgPolyline.class,
                                new PointGroupShapePersistenceDelegate());

    this.setPersistenceDelegate(cgPolygon.class,
                                new PointGroupShapePersistenceDelegate());

    this.setPersistenceDelegate(cgCompressedPolyline.class,
                                new PointGroupShapePersistenceDelegate());

    this.setPersistenceDelegate(cgCompressedPolygon.class,
                                new PointGroupShapePersistenceDelegate());

    this.setPersistenceDelegate(cgDynamicPolyline.class,
                                new PointGroupShapePersistenceDelegate());

    this.setPersistenceDelegate(cgDynamicPolygon.class,
                                new PointGroupShapePersistenceDelegate());

    this.setPersistenceDelegate(cgCompositeShape.class,
                                new ShapeCollectionPersistenceDelegate());

    this.setPersistenceDelegate(cgGeneralPath.class,
                                new GeneralPathPersistenceDelegate());

    this.setPersistenceDelegate(cgRect.class,
                                new RectPersistenceDelegate());
  }

  /**
   * Rebuilds a cgRect through a four-argument constructor whose arguments are read from the left,
   * bottom, right and top properties, in that order.
   */
  static final class RectPersistenceDelegate extends DefaultPersistenceDelegate {
    public RectPersistenceDelegate() {
      super(new String[]{"left", "bottom", "right", "top"});
    }

    @Override
    protected boolean mutatesTo(Object oldInstance, Object newInstance) {
      // No instance yet: it must be created through the constructor.
      if (newInstance == null) {
        return false;
      }
      if (oldInstance instanceof cgRect && newInstance instanceof cgRect){
        final cgRect n = (cgRect)newInstance;
        final cgRect o = (cgRect)oldInstance;
        // The edges are compared after a cast to float, so values that differ only beyond float
        // precision, such as 0.1 and 0.1 + 1e-12, count as equal and no new rect is constructed.
        return (float)n.getLeft() == (float)o.getLeft() &&
               (float)n.getRight() == (float)o.getRight() &&
               (float)n.getTop() == (float)o.getTop() &&
               (float)n.getBottom() == (float)o.getBottom();
      } else {
        // Mixed types or non-cgRect arguments always force a new instance to be constructed.
        return false;
      }
    }

  }

  /**
   * Rebuilds a polyline or polygon with its no-argument constructor, then writes one insert
   * statement that carries every point.
   */
  static final class PointGroupShapePersistenceDelegate
      extends DefaultPersistenceDelegate {
    public PointGroupShapePersistenceDelegate() {
    }

    protected void initialize(Class<?> type,
                              Object oldInstance,
                              Object newInstance,
                              Encoder out) {
      // Runs first, so the ordinary bean properties are written before the point data.
      super.initialize(type, oldInstance, newInstance, out);
      // A subclass of another registered point-group class, such as cgDynamicPolygon of
      // cgPolygon, already had its points written by that class's delegate in super.initialize.
      if (out.getPersistenceDelegate(type.getSuperclass()) instanceof PointGroupShapePersistenceDelegate) return;
      // Copies the points into parallel arrays; points (1,2) and (3,4) give insert(0, 2, [1,3],
      // [2,4]), and an empty shape gives n = 0 with empty arrays.
      cgPointGroupShape m = (cgPointGroupShape)oldInstance;
      int n = m.getSize();
      double[] x = new double[n];
      double[] y = new double[n];
      for(int i=0 ; i<n ; i++) {
        x[i] = m.getXAt(i);
        y[i] = m.getYAt(i);
      }
      out.writeStatement(new Statement(oldInstance,
                                       "insert",
                                       new Object[] {0,n,x,y}));
    }
  }

  /**
   * Rebuilds a cgGeneralPath by replaying its segments as moveTo, lineTo, quadTo, curveTo and
   * closePath calls on a freshly constructed path.
   */
  static final class GeneralPathPersistenceDelegate
      extends DefaultPersistenceDelegate {
    public GeneralPathPersistenceDelegate() {
    }

    protected void initialize(Class<?> type,
                              Object oldInstance,
                              Object newInstance,
                              Encoder out) {
      super.initialize(type, oldInstance, newInstance, out);
      cgGeneralPath m = (cgGeneralPath)oldInstance;
      PathIterator pi = m.getPathIterator(null);
      // Six slots fit the largest segment, a cubic curve with two control points and an end point.
      double[] d = new double[6];
      while(!pi.isDone()) {
        // Each case writes only the coordinates its segment type uses: two for a move or line,
        // four for a quad, six for a cubic and none for a close.
        switch(pi.currentSegment(d)) {
        case PathIterator.SEG_MOVETO:
          out.writeStatement(new Statement(oldInstance,
                                           "moveTo",
                                           new Object[] {
                                           new Double(d[0]),
                                           new Double(d[1])
                                           }));
          break;
        case PathIterator.SEG_LINETO:
          out.writeStatement(new Statement(oldInstance,
                                           "lineTo",
                                           new Object[] {
                                           new Double(d[0]),
                                           new Double(d[1])
                                           }));
          break;
        case PathIterator.SEG_QUADTO:
          out.writeStatement(new Statement(oldInstance,
                                           "quadTo",
                                           new Object[] {
                                           new Double(d[0]),
                                           new Double(d[1]),
                                           new Double(d[2]),
                                           new Double(d[3])
                                           }));
          break;
        case PathIterator.SEG_CUBICTO:
          out.writeStatement(new Statement(oldInstance,
                                           "curveTo",
                                           new Object[] {
                                           new Double(d[0]),
                                           new Double(d[1]),
                                           new Double(d[2]),
                                           new Double(d[3]),
                                           new Double(d[4]),
                                           new Double(d[5])
                                           }));
          break;
        case PathIterator.SEG_CLOSE:
          out.writeStatement(new Statement(oldInstance,
                                           "closePath",
                                           null));
          break;
        default:
          break;
        }
        // The loop ends only because the iterator advances here after the switch; any other
        // segment code falls to default and writes nothing.
        pi.next();
      }
    }
  }

  /**
   * Rebuilds Point2D.Double and Point2D.Float through their two-argument constructors, using the x
   * and y properties.
   */
  static final class Point2DPersistenceDelegate
      extends DefaultPersistenceDelegate {
    public Point2DPersistenceDelegate() {
      super(new String[]{"x", "y"});
    }

    @Override
    protected boolean mutatesTo(Object oldInstance,
                                Object newInstance) {
      if (newInstance == null) {
        return false;
      }
      // Point2D equality compares coordinates, so an existing equal point is kept and only a point
      // that differs is rebuilt.
      return oldInstance.equals(newInstance);
    }
  }

  /**
   * Rebuilds a composite by constructing it empty, then writing one addShape statement for each
   * child.
   */
  static final class ShapeCollectionPersistenceDelegate
      extends DefaultPersistenceDelegate {
    public ShapeCollectionPersistenceDelegate() {
    }

    protected void initialize(Class<?> type,
                              Object oldInstance,
                              Object newInstance,
                              Encoder out) {
      super.initialize(type, oldInstance, newInstance, out);
      cgShapeCollection m = (cgShapeCollection)oldInstance;
      // Children are written in iterator order, and each child is encoded by its own delegate as
      // its statement is written; an empty collection adds nothing beyond what super.initialize
      // wrote.
      Iterator<cgShape> itr = m.getShapes();
      while(itr.hasNext()) {
        cgShape shape = itr.next();
        out.writeStatement(new Statement(oldInstance,
                                         "addShape",
                                         new Object[] {shape}));
      }
    }
  }
}
