package com.quavilio.jcarnac2d.view;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * cgExportableContainer is an implementation of <code>cgExportableComponent</code>
 * that has the functionality of that interface but providing a method
 * to add subcomponents.
 */
public abstract class cgExportableContainer implements cgExportableComponent {
    /**
     * Parallel lists: index i in both refers to the same child and its offset. Every add and
     * remove must change both lists at the same index.
     */
    protected java.util.List<cgExportableComponent> _components = new ArrayList<cgExportableComponent>();
    protected java.util.List<java.awt.Point> _coordinates = new ArrayList<java.awt.Point>();
    private java.awt.Rectangle _eBounds;
    
    /**
     * Adds a new component to this container. Note that the component is 
     * added to a virtual container and is not added to any Swing container.
     * 
     * @param comp the component to add to this container.
     * @param x the x coordinate where the component is placed within this container.
     * @param y the y coordinate where the component is placed within this container.
     */
    protected void add(cgExportableComponent comp, int x, int y) {
        _components.add(comp);
        _coordinates.add(new Point(x,y));
    }

    /**
     * Removes the given component from this container.
     * 
     * @param comp the component to remove from this
     * component.
     */
    public void remove(javax.swing.JComponent comp) {
        // indexOf uses equals and only the first match is removed. Duplicates are allowed by add.
        int idx = _components.indexOf(comp);
        if (idx!=-1) {
            _components.remove(idx);
            _coordinates.remove(idx);
        }
    }
    
    /**
     * Removes the given component from this container.
     * 
     * @param comp the component to remove from this
     * component.
     */
    public void remove(cgExportableComponent comp) {
        int idx = _components.indexOf(comp);
        if (idx!=-1) {
            _components.remove(idx);
            _coordinates.remove(idx);
        }
    }
    
    /**
     * Removes all the components of this container.
     */
    public void removeAll() {
        _components.clear();
        _coordinates.clear();
    }
    
    public final java.awt.Rectangle getExportBounds() {
        return _eBounds;
    }
    
    /**
     * Children keep their unscaled offsets and only their sizes are scaled. With an export size of
     * 200x100 and bounds (0,0,400,100), the ratios are 2.0 and 1.0, so a 50x30 child at (10,20)
     * gets (10,20,100,30). An empty container has size 0x0 and NaN ratios, but there are then no
     * children to apply them to.
     */
    public void setExportBounds(java.awt.Rectangle eBounds) {
        if (eBounds != null) {
            _eBounds = eBounds;
        } else {
            _eBounds = new Rectangle(getExportSize());
        }
        double x_ratio = _eBounds.getWidth() / getExportSize().getWidth();
        double y_ratio = _eBounds.getHeight() / getExportSize().getHeight();
        for (int i=0; i<_components.size(); i++) {
            cgExportableComponent comp = _components.get(i);
            java.awt.Dimension ps = comp.getExportSize();
            java.awt.Point loc = _coordinates.get(i);
            comp.setExportBounds(new Rectangle(
                    _eBounds.x+loc.x,
                    _eBounds.y+loc.y,
                    (int)Math.round(ps.width*x_ratio),
                    (int)Math.round(ps.height*y_ratio)));
        }
    }
    
    /**
     * The extent is measured from (0,0) to the farthest child edge. For example, a 50x30 child at
     * (10,20) and a 40x40 child at (100,0) give 140x50. An empty container gives 0x0.
     */
    public java.awt.Dimension getExportSize() {
        Dimension dim = new Dimension(0,0);
        for (int i=0; i<_components.size(); i++) {
            cgExportableComponent comp = _components.get(i);
            Point p = _coordinates.get(i);
            if (p.x + comp.getExportSize().width > dim.width) {
                dim.width = p.x + comp.getExportSize().width;
            }
            if (p.y + comp.getExportSize().height > dim.height) {
                dim.height = p.y + comp.getExportSize().height;
            }
        }
        return dim;
    }
    
    /**
     * Returns a copy, so changing it does not affect the container's lists.
     */
    protected java.util.List<cgExportableComponent> getExportableComponent() {
        ArrayList<cgExportableComponent> comp = new ArrayList<cgExportableComponent>(_components.size());
        comp.addAll(_components);
        return comp;
    }
}
