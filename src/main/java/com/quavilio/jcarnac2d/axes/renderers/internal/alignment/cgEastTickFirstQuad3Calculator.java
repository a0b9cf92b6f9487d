package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * This class acts as an alignment calculator for tick labels that lie on the east axis of the
 * screen for the coordinate transformation quadrant 3.
 *
 */
class cgEastTickFirstQuad3Calculator extends cgAbstractAlignmentFromQuadCalculator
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
      // When the label fits, quadrant 3 always gives 9. When it extends past the edge, the sign of
      // the Y scale picks the code.
      if ( labelExtendsPastEdge( param ) )
      {
         // A zero Y scale gives 4. The last-tick quadrant 3 calculator swaps these, returning 4
         // for a negative scale and 3 otherwise.
         return ( ( tr.getScaleY() < 0 ) ? 3 : 4 );
      }
      else
      {
         return 9;
      }
   }
}
