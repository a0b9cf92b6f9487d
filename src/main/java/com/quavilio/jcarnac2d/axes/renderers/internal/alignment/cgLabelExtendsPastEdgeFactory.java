/*
 * Hands out edge checkers chosen by an orientation code and a tick index. Each checker class is
 * created lazily the first time it is requested. After that, the same instance is returned for
 * every orientation in its group. Unmatched combinations return null, so callers must handle a
 * missing checker.
 */
package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

public class cgLabelExtendsPastEdgeFactory {

   /**
    * These four static caches start null and each holds at most one instance, shared by every
    * caller in the process.
    */
   private static cgHorizontalFirstTickLabelPastEdge _horizontalFirstTickLabelPastEdge = null;
   private static cgHorizontalLastTickLabelPastEdge _horizontalLastTickLabelPastEdge = null;
   private static cgVerticalFirstTickLabelPastEdge _verticalFirstTickLabelPastEdge = null;
   private static cgVerticalLastTickLabelPastEdge _verticalLastTickLabelPastEdge = null;

    public static cgLabelExtendsPastEdge getInstanceOfLabelExtendsPastEdge(int orientation, int index)
    {
       // Codes 1, 2, 5 and 6 share the horizontal checkers, and codes 3, 4, 7 and 8 share the
       // vertical ones; any other code matches neither group and yields null.
       switch (orientation)
       {
          // horizontal axes
          case 1:
          case 2:
          case 5:
          case 6:
             // Only index 1 and index 3 have checkers. For example, orientation 5 with index 2
             // matches neither case and ends up returning null.
             switch(index)
             {
                case 1: //FIRST
                   if (_horizontalFirstTickLabelPastEdge == null) _horizontalFirstTickLabelPastEdge = new cgHorizontalFirstTickLabelPastEdge();
                   return _horizontalFirstTickLabelPastEdge;
                case 3: //LAST
                   if (_horizontalLastTickLabelPastEdge == null) _horizontalLastTickLabelPastEdge = new cgHorizontalLastTickLabelPastEdge();
                   return _horizontalLastTickLabelPastEdge;
             }
             // Leaves the outer switch, so an unmatched horizontal index reaches the final null
             // return.
             break;
          // vertical axes
          case 3:
          case 4:
          case 7:
          case 8:
             switch(index)
             {
                case 1: //FIRST
                   if (_verticalFirstTickLabelPastEdge == null) _verticalFirstTickLabelPastEdge = new cgVerticalFirstTickLabelPastEdge();
                   return _verticalFirstTickLabelPastEdge;
                case 3: //LAST
                   if (_verticalLastTickLabelPastEdge == null) _verticalLastTickLabelPastEdge = new cgVerticalLastTickLabelPastEdge();
                   return _verticalLastTickLabelPastEdge;
             }
       }

       // default
       return null;
    }
}
