package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * This class acts as an alignment calculator for tick labels that lie on the east axis of the
 * screen for the coordinate transformation quadrant 1.
 *
 */
class cgEastTickLastQuad1Calculator extends cgAbstractAlignmentFromQuadCalculator
{
   /**
    * Gets the best alignment for the axis label on its string's intended alignment.
    *
    * @param param Parameters from which an alignment can be calculated.
    *
    * @return A best alignment for the axis label based on the data in the parameter object.
    */
   public int getAlignment( cgAxisLabelParameters param )
   {
      cgTransformation tr = param.getAxisTransformation();
      // When the label fits, the result matches the first-tick quadrant 1 calculator (7). Only the
      // overflow case differs.
      if ( labelExtendsPastEdge( param ) )
      {
         // The two results are swapped relative to the first-tick calculator. A zero Y scale
         // counts as non-negative and gives 2.
         return ( ( tr.getScaleY() < 0 ) ? 1 : 2 );
      }
      else
      {
         return 7;
      }
   }
}
