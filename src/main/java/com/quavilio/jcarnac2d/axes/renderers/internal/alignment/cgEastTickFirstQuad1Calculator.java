package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

import com.quavilio.jcarnac2d.axes.renderers.internal.cgAxisLabelParameters;
import com.quavilio.jcarnac2d.util.cgTransformation;

/**
 * This class acts as an alignment calculator for tick labels that lie on the east axis of the
 * screen for the coordinate transformation quadrant 1.
 *
 */
class cgEastTickFirstQuad1Calculator extends cgAbstractAlignmentFromQuadCalculator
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
      // When the label fits, quadrant 1 always gives 7. When it extends past the edge, the sign of
      // the Y scale picks between two codes.
      if ( labelExtendsPastEdge( param ) )
      {
         // A Y scale of exactly zero counts as non-negative and gives 1. The last-tick quadrant 1
         // calculator returns these two codes the other way round.
         return ( ( tr.getScaleY() < 0 ) ? 2 : 1 );
      }
      else
      {
         return 7;
      }
   }
}
