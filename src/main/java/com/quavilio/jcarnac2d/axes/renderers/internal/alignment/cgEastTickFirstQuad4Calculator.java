package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * This class acts as an alignment calculator for tick labels that lie on the east axis of the
 * screen for the coordinate transformation quadrant 4.
 *
 */
class cgEastTickFirstQuad4Calculator extends cgAbstractAlignmentFromQuadCalculator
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
      // When the label fits, quadrant 4 always gives 10. When it extends past the edge, the sign
      // of the Y scale picks the code.
      if ( labelExtendsPastEdge( param ) )
      {
         // A zero Y scale gives 3. The last-tick quadrant 4 calculator swaps these, returning 3
         // for a negative scale and 1 otherwise.
         return ( ( tr.getScaleY() < 0 ) ? 1 : 3 );
      }
      else
      {
         return 10;
      }
   }
}
