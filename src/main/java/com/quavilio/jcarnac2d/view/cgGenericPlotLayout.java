/*
 * Lays out a container's children in a border-style grid: outer north, south, east and west strips
 * take their preferred thickness, a ring of annotation slots and four corner slots sits between
 * them and the center, and the center fills what is left. addLayoutComponent stores each component
 * by string constraint in one of thirteen fields, and removeLayoutComponent clears a field by
 * identity. layoutContainer, minimumLayoutSize and preferredLayoutSize read those fields fresh on
 * each call under the parent's tree lock, so no size is cached. Subclasses can read the slots
 * through the protected getters or copy all of them from another instance with initComponentsFrom.
 */
package com.quavilio.jcarnac2d.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

  public class cgGenericPlotLayout implements LayoutManager2
   {
   /**
    * Constraint names matched by addLayoutComponent for the four outer strips and the center;
    * matching uses String.equals, so case matters.
    */
   public static final String WEST=                "West";
   public static final String EAST=                "East";
   public static final String SOUTH=               "South";
   public static final String NORTH=               "North";
   public static final String CENTER=              "Center";
   public static final String NORTHEAST=           "NorthEast";
   public static final String NORTHWEST=           "NorthWest";
   public static final String SOUTHEAST=           "SouthEast";
   public static final String SOUTHWEST=           "SouthWest";    
      
   // internal constants
   final static  String WESTANNOTATION=        "WestAnnotation";
   final static  String EASTANNOTATION=        "EastAnnotation";
   final static  String SOUTHANNOTATION=       "SouthAnnotation";
   final static  String NORTHANNOTATION=       "NorthAnnotation";
   final static  String NORTHEASTANNOTATION=   "NorthEastAnnotation";
   final static  String NORTHWESTANNOTATION=   "NorthWestAnnotation";
   final static  String SOUTHEASTANNOTATION=   "SouthEastAnnotation";
   final static  String SOUTHWESTANNOTATION=   "SouthWestAnnotation";
   
   
   /**
    * This member represents the west component
    */
   private Component _west;
   
   /**
    * This member represents the east component
    */
   private Component _east;
   
   /**
    * This member represents the south component
    */
   private Component _south;
   
   /**
    * This member represents the north component
    */
   private Component _north;
   
   /**
    * This member represents the west annotation component
    */
   private Component _westannotation;
   
   /**
    * This member represents the east annotation component
    */
   private Component _eastannotation;
   
   /**
    * This member represents the south annotation component
    */
   private Component _southannotation;
   
   /**
    * This member represents the north annotation component
    */
   private Component _northannotation;
   
   /**
    * This member represents the north-east annotation component
    */
   private Component _northeastannotation;
   
   /**
    * This member represents the north-west annotation component
    */
   private Component _northwestannotation;
   
   /**
    * This member represents the south-east annotation component
    */
   private Component _southeastannotation;
   
   /**
    * This member represents the south-west annotation component
    */
   private Component _southwestannotation;
   
   /**
    * This member represents the center component
    */
   private Component _center;
   
   
   /**
    * This method is used to add components.
    */
   @Override
 public void addLayoutComponent(Component comp, Object constraints)
      {
      // comp must be non-null, since getTreeLock is called on it before any check is made.
      synchronized (comp.getTreeLock())
         {
         // Only String constraints are accepted; any other type, including null, throws
         // IllegalArgumentException, and a String is handed to the string-based overload, which
         // does the slot lookup.
         if (!(constraints instanceof String))
            throw new IllegalArgumentException("cannot add to layout:: contraint must be a string");
         else
            addLayoutComponent((String) constraints , comp);
         }
      }        
      
   /**
    * This method uses the location to manage components 
    */    
   public void addLayoutComponent(String location,Component comp)
      {
      synchronized (comp.getTreeLock())
         {
         // Null is rejected explicitly here because the equals chain below calls a method on
         // location.
         if (location == null)
            throw new IllegalArgumentException("cannot add to layout:: contraint must be a string, not a null");
      
         // Matches the location by exact equals against the public side names and the
         // package-private annotation names. A match overwrites that slot's previous component
         // without removing it from anything, and an unrecognised name throws. The same component
         // can end up in several slots if it is added under several names.
         if (location.equals(WEST))
            _west = comp;
         else
            if (location.equals(EAST))
               _east = comp;
            else
               if (location.equals(NORTH))
                  _north = comp;
               else
                  if (location.equals(SOUTH))
                     _south = comp;
                  else
                     if (location.equals(CENTER))
                        _center = comp;
                     else
                        if (location.equals(EASTANNOTATION))
                           _eastannotation = comp;
                        else
                           if (location.equals(NORTHANNOTATION))
                              _northannotation = comp;
                           else
                              if (location.equals(SOUTHANNOTATION))
                                 _southannotation = comp;
                              else
                                 if (location.equals(WESTANNOTATION))
                                    _westannotation = comp;
                                 else
                                    if (location.equals(NORTHEASTANNOTATION))
                                       _northeastannotation = comp;
                                    else
                                       if (location.equals(NORTHWESTANNOTATION))
                                          _northwestannotation = comp;
                                       else
                                          if (location.equals(SOUTHEASTANNOTATION))
                                             _southeastannotation = comp;
                                          else
                                             if (location.equals(SOUTHWESTANNOTATION))
                                                _southwestannotation = comp;
                                             else
                                                throw new IllegalArgumentException("cannot add to layout:: contraint <"+location+" is unknow");
         }
      }
        
   /**
    * This method is used to remove components.
    */
   @Override
 public void removeLayoutComponent(Component comp)
      {
      // A null component matches no slot, so the method returns before taking a lock on it.
      if (comp==null) return;
      
      synchronized (comp.getTreeLock())
         {
         // Compares by reference and stops at the first matching slot in this order, so a
         // component stored in two slots is cleared from only one slot per call; a component held
         // in no slot is ignored.
         if (comp == _west)
            _west = null;
         else
            if (comp == _east)
               _east = null;
            else
               if (comp == _north)
                  _north = null;
               else
                  if (comp == _south)
                     _south = null;
                  else
                     if (comp == _center)
                        _center = null;
                     else
                        if (comp == _eastannotation)
                           _eastannotation = null;
                        else
                           if (comp == _northannotation)
                              _northannotation = null;
                           else
                              if (comp == _southannotation)
                                 _southannotation = null;
                              else
                                 if (comp == _westannotation)
                                    _westannotation = null;
                                 else
                                    if (comp == _northeastannotation)
                                       _northeastannotation = null;
                                    else
                                       if (comp == _northwestannotation)
                                          _northwestannotation = null;
                                       else
                                          if (comp == _southeastannotation)
                                             _southeastannotation = null;
                                          else
                                             if (comp == _southwestannotation)
                                                _southwestannotation = null;
      
         }
      }
      
   /**
    * Lays out the components: the outer border components take their
    * preferred sizes, the annotation components sit between them and
    * the center, and the center gets the remaining space.
    */    
   @Override
 public void layoutContainer(Container parent)
      {
      synchronized (parent.getTreeLock())
         {
         // All bounds come from the parent's size inside its insets: top and left are the inner
         // origin, bottom and right the inner far edges.
         Insets insets = parent.getInsets();
         int top = insets.top;
         int bottom = parent.getHeight() - insets.bottom;
         int left = insets.left;
         int right = parent.getWidth() - insets.right;
         // dw is the total width taken by the east and west columns, dx the x offset of the center
         // column from left, dx2 the west strip width (where the west annotation column starts)
         // and dx3 the east strip width; dh, dy, dy2 and dy3 play the same roles for heights.
         int dw = 0;
         int dx = 0;
         int dx2 = 0;
         int dx3 = 0;
         int dh = 0;
         int dy = 0;
         int dy2 = 0;
         int dy3 = 0;
         int northAnnotationHeight=0;
         int southAnnotationHeight=0;
         int eastAnnotationWidth=0;
         int westAnnotationWidth=0;
      
         // The west annotation column is as wide as the widest of the north-west, south-west and
         // west annotation preferred widths, so both corners line up with it; annotation slots
         // count whether visible or not.
         if (_northwestannotation != null)
            {
            Dimension d = _northwestannotation.getPreferredSize();
            westAnnotationWidth=Math.max(westAnnotationWidth,d.width);
            }
         if (_southwestannotation != null)
            {
            Dimension d = _southwestannotation.getPreferredSize();
            westAnnotationWidth=Math.max(westAnnotationWidth,d.width);
            }
         if (_westannotation != null)
            {
            Dimension d = _westannotation.getPreferredSize();
            westAnnotationWidth=Math.max(westAnnotationWidth,d.width);
            }
      
         // Outer strips count only when non-null and visible; an invisible strip reserves no space
         // and is given no bounds.
         if (_west != null && _west.isVisible())
            {
            Dimension d = _west.getPreferredSize();
            dw += d.width;
            dx2 = d.width;
            dx = dx2;
            }
         // Space for the west annotation column is reserved only when the west annotation itself
         // exists; with only a corner present, dw and dx stay unchanged even though the corner's
         // width was measured.
         if (_westannotation != null)
            {
            dw += westAnnotationWidth;
            dx += westAnnotationWidth;
            }
      
         if (_east != null && _east.isVisible())
            {
            Dimension d = _east.getPreferredSize();
            dx3 = d.width;
            dw += d.width;
            }
         // The east annotation column reserves the east annotation's own preferred width; the
         // north-east and south-east corners do not widen it.
         if (_eastannotation != null)
            {
            Dimension d = _eastannotation.getPreferredSize();
            dw += d.width;
            }
            
         // dy2 records the north strip height, which is where the north annotation row and the
         // north corners start.
         if (_north != null && _north.isVisible())
            {
            Dimension d = _north.getPreferredSize();
            dh += d.height;
            dy2 = d.height;
            dy = dy2;
            }
         // northAnnotationHeight is the largest preferred height among the north-west, north-east
         // and north annotations, but it is added to dh and dy only when the north annotation
         // exists.
         if (_northwestannotation != null)
            {
            Dimension d = _northwestannotation.getPreferredSize();
            northAnnotationHeight=Math.max(northAnnotationHeight,d.height);
            }
         if (_northeastannotation != null)
            {
            Dimension d = _northeastannotation.getPreferredSize();
            northAnnotationHeight=Math.max(northAnnotationHeight,d.height);
            }
         if (_northannotation != null)
            {
            Dimension d = _northannotation.getPreferredSize();
            northAnnotationHeight=Math.max(northAnnotationHeight,d.height);
            dh += northAnnotationHeight;
            dy += northAnnotationHeight;
            // The north annotation is placed now because its x and width depend only on dx and dw,
            // which are final once the east side has been counted; it sits just below the north
            // strip.
            _northannotation.setBounds(left + dx, top + dy2, right - left - dw, northAnnotationHeight);
            }
      
         // dy3 records the south strip height so the south annotation row and south corners can
         // sit directly above it.
         if (_south != null && _south.isVisible())
            {
            Dimension d = _south.getPreferredSize();
            dy3=d.height;
            dh += d.height;
            }
         // The south annotation row reserves the south annotation's own preferred height; the
         // south corners do not enlarge it.
         if (_southannotation != null)
            {
            Dimension d = _southannotation.getPreferredSize();
            dh += d.height;
            }
      
         // North and south strips span only the center column (x = left + dx, width = right - left
         // - dw), so the outer areas beyond the side columns at top and bottom stay empty.
         if (_north != null && _north.isVisible())
            {
            Dimension d = _north.getPreferredSize();
            _north.setBounds(left + dx,top,right-left-dw,d.height);
            }
         if (_south != null && _south.isVisible())
            {
            Dimension d = _south.getPreferredSize();
            _south.setBounds(left + dx,bottom-d.height,right-left-dw,d.height);
            }
         // southAnnotationHeight is recorded here because the two south corners below reuse it;
         // the row sits at bottom minus its own height minus dy3.
         if (_southannotation != null)
            {
            Dimension d = _southannotation.getPreferredSize();
            southAnnotationHeight=d.height;
            _southannotation.setBounds(left + dx,bottom-d.height-dy3,right-left-dw,d.height);
            }
            
         // The side strips and side annotations all span the vertical space between the north and
         // south rows: y = top + dy and height = bottom - top - dh.
         if (_west != null && _west.isVisible())
            {
            Dimension d = _west.getPreferredSize();
            _west.setBounds(left, top + dy, d.width, bottom - top - dh);
            }
         if (_westannotation != null)
            {
            _westannotation.setBounds(left + dx2, top+dy, westAnnotationWidth, bottom - top - dh);
            }
      
         // The east strip sits flush with the right inner edge, and the east annotation sits just
         // inside it at right - eastAnnotationWidth - dx3.
         if (_east != null && _east.isVisible())
            {
            Dimension d = _east.getPreferredSize();
            _east.setBounds(right-d.width,top+dy,d.width,bottom-top-dh);
            }
         // eastAnnotationWidth is set only here, so it stays 0 when there is no east annotation,
         // and the north-east and south-east corners below then receive that width.
         if (_eastannotation != null)
            {
            Dimension d = _eastannotation.getPreferredSize();
            eastAnnotationWidth=d.width;
            _eastannotation.setBounds(right-eastAnnotationWidth-dx3,top+dy,eastAnnotationWidth,bottom-top-dh);
            }
               
         // Each corner takes the column width of its side (westAnnotationWidth or
         // eastAnnotationWidth) and the row height of its end (northAnnotationHeight or
         // southAnnotationHeight), placed where that column and row cross.
         if (_northwestannotation != null)
            {
            _northwestannotation.setBounds(left + dx2,top+dy2,westAnnotationWidth,northAnnotationHeight);
            }
         if (_northeastannotation != null)
            {
            _northeastannotation.setBounds(right-eastAnnotationWidth-dx3,top+dy2,eastAnnotationWidth,northAnnotationHeight);
            }
         if (_southwestannotation != null)
            {
            _southwestannotation.setBounds(left + dx2,bottom-southAnnotationHeight-dy3,westAnnotationWidth,southAnnotationHeight);
            }
         if (_southeastannotation != null)
            {
            _southeastannotation.setBounds(right-eastAnnotationWidth-dx3,bottom-southAnnotationHeight-dy3,eastAnnotationWidth,southAnnotationHeight);
            }
         // Example in a 400 by 300 parent with no insets: west 40 wide, west annotation 30 and
         // north-west corner 35 give westAnnotationWidth 35, so dx2 = 40, dx = 75 and dw = 75. An
         // east strip of 20 and east annotation of 25 raise dw to 120, so the center gets x 75 and
         // width 280, ending at 355, where the east annotation begins (400 - 25 - 20). Nothing
         // clamps the width or height when the parent is smaller than the side strips.
         if (_center != null)
            {
            _center.setBounds(left + dx, top + dy, right - left - dw, bottom - top - dh);
            }
            
         }
      }
      
   /**
    * This method computes the minimum size of the layout.
    */    
   @Override
 public Dimension minimumLayoutSize(Container parent)
      {
      // Unlike layoutContainer, this ignores visibility and counts every non-null slot. The side
      // columns and center add their widths across one row while the height is the tallest of
      // them; the north and south rows then add heights and can only widen the result.
      synchronized (parent.getTreeLock())
         {
         Dimension dim = new Dimension(0, 0);
         if (_east != null)
            {
            Dimension d = _east.getMinimumSize();
            dim.width += d.width;
            dim.height = Math.max(dim.height,d.height);
            }
         // An annotation column is as wide as the widest of its side annotation and its two
         // corners; the helpers return 0 for an empty corner, and corners count only when the side
         // annotation exists.
         if (_eastannotation != null)
            {
            Dimension d = _eastannotation.getMinimumSize();
            int minWidthNE=getMinimumComponentWidth(_northeastannotation);
            int minWidthSE=getMinimumComponentWidth(_southeastannotation);
            int maxWidth=getMaxIntValue(minWidthNE,minWidthSE,d.width);
            dim.width += maxWidth;
            dim.height = Math.max(dim.height, d.height);
            }
         if (_west != null)
            {
            Dimension d = _west.getMinimumSize();
            dim.width += d.width;
            dim.height = Math.max(dim.height, d.height);
            }
         if (_westannotation != null)
            {
            Dimension d = _westannotation.getMinimumSize();
            int minWidthNW=getMinimumComponentWidth(_northwestannotation);
            int minWidthSW=getMinimumComponentWidth(_southwestannotation);
            int maxWidth=getMaxIntValue(minWidthNW,minWidthSW,d.width);
            dim.width += maxWidth;
            dim.height = Math.max(dim.height, d.height);
            }
         if (_center != null)
            {
            Dimension d = _center.getMinimumSize();
            dim.width += d.width;
            dim.height = Math.max(dim.height,d.height);
            }
         // Example: east 20, west 30 and center 100 give width 150; a south strip with minimum
         // size 200 by 10 then lifts the width to 200 and adds 10 to the height.
         if (_south != null)
            {
            Dimension d = _south.getMinimumSize();
            dim.height += d.height;
            dim.width = Math.max(dim.width,d.width);
            }
         if (_southannotation != null)
            {
            Dimension d = _southannotation.getMinimumSize();
            int minHeightSW=getMinimumComponentHeight(_southwestannotation);
            int minHeightSE=getMinimumComponentHeight(_southeastannotation);
            int maxHeight=getMaxIntValue(minHeightSW,minHeightSE,d.height);
            dim.height += maxHeight;
            dim.width = Math.max(dim.width, d.width);
            }
         if (_north != null)
            {
            Dimension d = _north.getMinimumSize();
            dim.height += d.height;
            dim.width = Math.max(dim.width,d.width);
            }
         if (_northannotation != null)
            {
            Dimension d = _northannotation.getMinimumSize();
            int minHeightNW=getMinimumComponentHeight(_northwestannotation);
            int minHeightNE=getMinimumComponentHeight(_northeastannotation);
            int maxHeight=getMaxIntValue(minHeightNW,minHeightNE,d.height);
            dim.height += maxHeight;
            dim.width = Math.max(dim.width,d.width);
            }
         // Insets are added once, around the whole arrangement, after all slots are summed.
         Insets insets = parent.getInsets();
         dim.width += insets.left + insets.right;
         dim.height += insets.top + insets.bottom;
         return dim;
         }
      }
   /**
    * This method computes the preferred size of the layout.
    */      
   @Override
 public Dimension preferredLayoutSize(Container parent)
      {
      // Same computation as minimumLayoutSize using preferred sizes instead of minimum sizes; a
      // new slot has to be added to both methods to be counted in each.
      synchronized (parent.getTreeLock())
         {
         Dimension dim = new Dimension(0, 0);
         if (_east != null)
            {
            Dimension d = _east.getPreferredSize();
            dim.width += d.width;
            dim.height = Math.max(dim.height,d.height);
            }
         if (_eastannotation != null)
            {
            Dimension d = _eastannotation.getPreferredSize();
            int minWidthNE=getPreferredComponentWidth(_northeastannotation);
            int minWidthSE=getPreferredComponentWidth(_southeastannotation);
            int maxWidth=getMaxIntValue(minWidthNE,minWidthSE,d.width);
            dim.width += maxWidth;
            dim.height = Math.max(dim.height, d.height);
            }
         if (_west != null)
            {
            Dimension d = _west.getPreferredSize();
            dim.width += d.width;
            dim.height = Math.max(dim.height, d.height);
            }
         if (_westannotation != null)
            {
            Dimension d = _westannotation.getPreferredSize();
            int minWidthNW=getPreferredComponentWidth(_northwestannotation);
            int minWidthSW=getPreferredComponentWidth(_southwestannotation);
            int maxWidth=getMaxIntValue(minWidthNW,minWidthSW,d.width);
            dim.width += maxWidth;
            dim.height = Math.max(dim.height, d.height);
            }
         if (_center != null)
            {
            Dimension d = _center.getPreferredSize();
            dim.width += d.width;
            dim.height = Math.max(dim.height,d.height);
            }
         if (_south != null)
            {
            Dimension d = _south.getPreferredSize();
            dim.height += d.height;
            dim.width = Math.max(dim.width,d.width);
            }
         if (_southannotation != null)
            {
            Dimension d = _southannotation.getPreferredSize();
            int minHeightSW=getPreferredComponentHeight(_southwestannotation);
            int minHeightSE=getPreferredComponentHeight(_southeastannotation);
            int maxHeight=getMaxIntValue(minHeightSW,minHeightSE,d.height);
            dim.height += maxHeight;
            dim.width = Math.max(dim.width, d.width);
            }
         if (_north != null)
            {
            Dimension d = _north.getPreferredSize();
            dim.height += d.height;
            dim.width = Math.max(dim.width,d.width);
            }
         if (_northannotation != null)
            {
            Dimension d = _northannotation.getPreferredSize();
            int minHeightNW=getPreferredComponentHeight(_northwestannotation);
            int minHeightNE=getPreferredComponentHeight(_northeastannotation);
            int maxHeight=getMaxIntValue(minHeightNW,minHeightNE,d.height);
            dim.height += maxHeight;
            dim.width = Math.max(dim.width,d.width);
            }
         Insets insets = parent.getInsets();
         dim.width += insets.left + insets.right;
         dim.height += insets.top + insets.bottom;
         return dim;
         }
      }

   /**
    * No sizes are cached between calls, since every method reads the slot fields fresh, so there
    * is nothing to discard.
    */
   @Override
 public void invalidateLayout(Container target)
      {}
      
   @Override
 public Dimension maximumLayoutSize(Container target)
      {
      // Places no upper bound on the container's size.
      return new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
      }
      
   @Override
 public float getLayoutAlignmentX(Container target)
      {
      // Requests centered alignment on both axes.
      return 0.5f;
      }
      
   @Override
 public float getLayoutAlignmentY(Container target)
      {
      return 0.5f;
      }
      
   /**
    * This method is used to calculate the minimum width of a component
    * if it is not null. 0 otherwise.
    */   
   private int getMinimumComponentWidth(Component c)
      {
      // Returns 0 for an empty slot so that an absent corner never raises the maximum taken by
      // getMaxIntValue.
      if (c != null)
         {
         Dimension d = c.getMinimumSize();
         return d.width;
         }
      else return 0;
      }
      
   /**
    * This method is used to calculate the minimum height of a component
    * if it is not null. 0 otherwise.
    */   
   private int getMinimumComponentHeight(Component c)
      {
      if (c != null)
         {
         Dimension d = c.getMinimumSize();
         return d.height;
         }
      else return 0;
      }
      
   /**
    * This method is used to calculate the preferred width of a component
    * if it is not null. 0 otherwise.
    */   
   private int getPreferredComponentWidth(Component c)
      {
      if (c != null)
         {
         Dimension d = c.getPreferredSize();
         return d.width;
         }
      else return 0;
      }
      
   /**
    * This method is used to calculate the preferred height of a component
    * if it is not null. 0 otherwise.
    */   
   private int getPreferredComponentHeight(Component c)
      {
      if (c != null)
         {
         Dimension d = c.getPreferredSize();
         return d.height;
         }
      else return 0;
      }
      
   /**
    * This method is used to return the maximum of 3 integer values
    */   
   private int getMaxIntValue(int i,int j,int k)
      {
      // Used to size an annotation column or row from its two corners and the side annotation,
      // e.g. 12, 30 and 18 give 30.
      int temp=Math.max(i,j);
      return Math.max(temp,k);
      }
   
   /**
    * This method is used to get the west component.
    */
   protected Component getWest()
      {
      // Each getter returns the stored slot, or null when nothing was assigned to it or its
      // component was removed.
      return _west;
      }   
        
   /**
    * This method is used to get the east component.
    */
   protected Component getEast()
      {
      return _east;
      }   
        
   /**
    * This method is used to get the south component.
    */
   protected Component getSouth()
      {
      return _south;
      }   
        
   /**
    * This method is used to get the north component.
    */
   protected Component getNorth()
      {
      return _north;
      }   
        
   /**
    * This method is used to get the west annotation component.
    */
   protected Component getWestAnnotation()
      {
      return _westannotation;
      }   
        
   /**
    * This method is used to get the east annotation component.
    */
   protected Component getEastAnnotation()
      {
      return _eastannotation;
      }   
         
   /**
    * This method is used to get the south annotation component.
    */
   protected Component getSouthAnnotation()
      {
      return _southannotation;
      }   
        
   /**
    * This method is used to get the north annotation component.
    */
   protected Component getNorthAnnotation()
      {
      return _northannotation;
      }   
   
   /**
    * This method is used to get the north-east annotation component.
    */
   protected Component getNorthEastAnnotation()
      {
      return _northeastannotation;
      }   
        
   /**
    * This method is used to get the north-west annotation component.
    */
   protected Component getNorthWestAnnotation()
      {
      return _northwestannotation;
      }   
     
   /**
    * This method is used to get the south-east annotation component.
    */
   protected Component getSouthEastAnnotation()
      {
      return _southeastannotation;
      }   
        
   /**
    * This method is used to get the south-west annotation component.
    */
   protected Component getSouthWestAnnotation()
      {
      return _southwestannotation;
      }   
      
   /**
    * This method is used to get the center component.
    */
   protected Component getCenter()
      {
      return _center;
      }   
              
   /**
    * Copies all component assignments from another layout.
    */
   protected void initComponentsFrom(cgGenericPlotLayout layout)
     {
     // Copies references only: both layouts then hold the same Component objects, but later add or
     // remove calls on one layout do not change the other's fields.
     _west=layout._west;
     _east=layout._east;
     _south=layout._south;
     _north=layout._north;
       
     _westannotation=layout._westannotation;    
     _eastannotation=layout._eastannotation;    
     _southannotation=layout._southannotation;   
     _northannotation=layout._northannotation;   
          
     _northeastannotation=layout._northeastannotation;   
     _northwestannotation=layout._northwestannotation;   
     _southeastannotation=layout._southeastannotation;    
     _southwestannotation=layout._southwestannotation;    
        
     _center=layout._center;
     }
     
   }
