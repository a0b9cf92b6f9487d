package com.quavilio.jcarnac2d.axes.renderers.internal.alignment;

/**
 * This class acts as a factory for producing axis label alignment calculators for a
 * given relative tick mark position and screen coordinate system quadrant. The calculators are singleton
 * instances that are produced as requested.
 *
 */
public class cgAlignmentFromQuadCalculatorFactory
{
   /** A calculator for label alignment based on the tick position being first on the north axis in quadrant I */
   private static cgNorthTickFirstQuad1Calculator _northTickFirstQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the north axis in quadrant II */
   private static cgNorthTickFirstQuad2Calculator _northTickFirstQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the north axis in quadrant III */
   private static cgNorthTickFirstQuad3Calculator _northTickFirstQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the north axis in quadrant IV */
   private static cgNorthTickFirstQuad4Calculator _northTickFirstQuad4Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the north axis in quadrant I */
   private static cgNorthTickMiddleQuad1Calculator _northTickMiddleQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the north axis in quadrant II */
   private static cgNorthTickMiddleQuad2Calculator _northTickMiddleQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the north axis in quadrant III */
   private static cgNorthTickMiddleQuad3Calculator _northTickMiddleQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the north axis in quadrant IV */
   private static cgNorthTickMiddleQuad4Calculator _northTickMiddleQuad4Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the north axis in quadrant I */
   private static cgNorthTickLastQuad1Calculator _northTickLastQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the north axis in quadrant II */
   private static cgNorthTickLastQuad2Calculator _northTickLastQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the north axis in quadrant III */
   private static cgNorthTickLastQuad3Calculator _northTickLastQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the north axis in quadrant IV */
   private static cgNorthTickLastQuad4Calculator _northTickLastQuad4Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the south axis in quadrant I */
   private static cgSouthTickFirstQuad1Calculator _southTickFirstQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the south axis in quadrant II */
   private static cgSouthTickFirstQuad2Calculator _southTickFirstQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the south axis in quadrant III */
   private static cgSouthTickFirstQuad3Calculator _southTickFirstQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the south axis in quadrant IV */
   private static cgSouthTickFirstQuad4Calculator _southTickFirstQuad4Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the south axis in quadrant I */
   private static cgSouthTickMiddleQuad1Calculator _southTickMiddleQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the south axis in quadrant II */
   private static cgSouthTickMiddleQuad2Calculator _southTickMiddleQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the south axis in quadrant III */
   private static cgSouthTickMiddleQuad3Calculator _southTickMiddleQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the south axis in quadrant IV */
   private static cgSouthTickMiddleQuad4Calculator _southTickMiddleQuad4Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the south axis in quadrant I */
   private static cgSouthTickLastQuad1Calculator _southTickLastQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the south axis in quadrant II */
   private static cgSouthTickLastQuad2Calculator _southTickLastQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the south axis in quadrant III */
   private static cgSouthTickLastQuad3Calculator _southTickLastQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the south axis in quadrant IV */
   private static cgSouthTickLastQuad4Calculator _southTickLastQuad4Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the east axis in quadrant I */
   private static cgEastTickFirstQuad1Calculator _eastTickFirstQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the east axis in quadrant II */
   private static cgEastTickFirstQuad2Calculator _eastTickFirstQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the east axis in quadrant III */
   private static cgEastTickFirstQuad3Calculator _eastTickFirstQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the east axis in quadrant IV */
   private static cgEastTickFirstQuad4Calculator _eastTickFirstQuad4Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the east axis in quadrant I */
   private static cgEastTickMiddleQuad1Calculator _eastTickMiddleQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the east axis in quadrant II */
   private static cgEastTickMiddleQuad2Calculator _eastTickMiddleQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the east axis in quadrant III */
   private static cgEastTickMiddleQuad3Calculator _eastTickMiddleQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the east axis in quadrant IV */
   private static cgEastTickMiddleQuad4Calculator _eastTickMiddleQuad4Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the east axis in quadrant I */
   private static cgEastTickLastQuad1Calculator _eastTickLastQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the east axis in quadrant II */
   private static cgEastTickLastQuad2Calculator _eastTickLastQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the east axis in quadrant III */
   private static cgEastTickLastQuad3Calculator _eastTickLastQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the east axis in quadrant IV */
   private static cgEastTickLastQuad4Calculator _eastTickLastQuad4Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the west axis in quadrant I */
   private static cgWestTickFirstQuad1Calculator _westTickFirstQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the west axis in quadrant II */
   private static cgWestTickFirstQuad2Calculator _westTickFirstQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the west axis in quadrant III */
   private static cgWestTickFirstQuad3Calculator _westTickFirstQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being first on the west axis in quadrant IV */
   private static cgWestTickFirstQuad4Calculator _westTickFirstQuad4Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the west axis in quadrant I */
   private static cgWestTickMiddleQuad1Calculator _westTickMiddleQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the west axis in quadrant II */
   private static cgWestTickMiddleQuad2Calculator _westTickMiddleQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the west axis in quadrant III */
   private static cgWestTickMiddleQuad3Calculator _westTickMiddleQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being in the middle on the west axis in quadrant IV */
   private static cgWestTickMiddleQuad4Calculator _westTickMiddleQuad4Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the west axis in quadrant I */
   private static cgWestTickLastQuad1Calculator _westTickLastQuad1Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the west axis in quadrant II */
   private static cgWestTickLastQuad2Calculator _westTickLastQuad2Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the west axis in quadrant III */
   private static cgWestTickLastQuad3Calculator _westTickLastQuad3Calculator = null;
   /** A calculator for label alignment based on the tick position being last on the west axis in quadrant IV */
   private static cgWestTickLastQuad4Calculator _westTickLastQuad4Calculator = null;


   /**
    * Gets an instance alignment calculator for the specified axis label information. If possible,
    * the previously generated calculator for the type of information in the alignment flags
    * is returned. Otherwise a new instance as created as needed.
    *
    * @param orient The axis on the display where the axis label lies
    *               (1/5 north, 2/6 south, 3/7 west, 4/8 east).
    * @param type Whether the tick is first (1), middle (2), or last (3) on the axis.
    * @param quadrant The quadrant (1 to 4) of the axis transformation (the spatial region that the axis's model coordinates would occupy).
    *
    * @return An alignment calculator as specified by the parameters, or null if there is none.
    */
   public static cgAlignmentFromQuadCalculator getInstanceOfAlignmentFromQuadCalculator( int orient,
                                                                                         int type,
                                                                                         int quadrant )
   {
      // Each screen axis accepts two orient codes: 1 and 5 reach the north calculators, 2 and 6
      // south, 3 and 7 west, 4 and 8 east. Any other orient matches no case and ends at the null
      // return.
      switch ( orient )
      {
         // North axis. Orient 5 shares these calculators with orient 1, so orient 5, type 1,
         // quadrant 2 gets the very same instance as orient 1, type 1, quadrant 2.
         case 1:
         case 5:
            // Type picks the tick position along the axis: 1 first, 2 middle, 3 last. A type
            // outside 1 to 3 matches no case, breaks out, and the method returns null.
            switch ( type )
            {
               case 1:
                  // Quadrant picks one of four calculators. A quadrant outside 1 to 4 matches no
                  // case and leaves this switch at the break below.
                  switch ( quadrant )
                  {
                     case 1:
                        // The instance is built on the first request for this combination and kept
                        // in the static field, so every later request gets that same object
                        // instead of a new one.
                        if ( _northTickFirstQuad1Calculator == null )
                        {
                           _northTickFirstQuad1Calculator = new cgNorthTickFirstQuad1Calculator();
                        }
                        // Callers receive a shared object, so any state stored on it would be seen
                        // by every later caller that asks with the same arguments.
                        return _northTickFirstQuad1Calculator;

                     case 2:
                        // Example: orient 1 or 5, type 1, quadrant 2 ends here.
                        if ( _northTickFirstQuad2Calculator == null )
                        {
                           _northTickFirstQuad2Calculator = new cgNorthTickFirstQuad2Calculator();
                        }
                        return _northTickFirstQuad2Calculator;

                     case 3:
                        if ( _northTickFirstQuad3Calculator == null )
                        {
                           _northTickFirstQuad3Calculator = new cgNorthTickFirstQuad3Calculator();
                        }
                        return _northTickFirstQuad3Calculator;

                     case 4:
                        if ( _northTickFirstQuad4Calculator == null )
                        {
                           _northTickFirstQuad4Calculator = new cgNorthTickFirstQuad4Calculator();
                        }
                        return _northTickFirstQuad4Calculator;
                  }
                  // Leaves the type switch. The outer break then skips the remaining axes, and the
                  // method ends at the null return.
                  break;

               // Middle ticks on the north axis: one calculator per quadrant, each created on
               // first use like the first-tick calculators above.
               case 2:
                  switch ( quadrant )
                  {
                     case 1:
                        if ( _northTickMiddleQuad1Calculator == null )
                        {
                           _northTickMiddleQuad1Calculator = new cgNorthTickMiddleQuad1Calculator();
                        }
                        return _northTickMiddleQuad1Calculator;

                     case 2:
                        if ( _northTickMiddleQuad2Calculator == null )
                        {
                           _northTickMiddleQuad2Calculator = new cgNorthTickMiddleQuad2Calculator();
                        }
                        return _northTickMiddleQuad2Calculator;

                     case 3:
                        if ( _northTickMiddleQuad3Calculator == null )
                        {
                           _northTickMiddleQuad3Calculator = new cgNorthTickMiddleQuad3Calculator();
                        }
                        return _northTickMiddleQuad3Calculator;

                     case 4:
                        if ( _northTickMiddleQuad4Calculator == null )
                        {
                           _northTickMiddleQuad4Calculator = new cgNorthTickMiddleQuad4Calculator();
                        }
                        return _northTickMiddleQuad4Calculator;
                  }

               // Last ticks on the north axis, with the same lazy creation and reuse per quadrant.
               case 3:
                  switch ( quadrant )
                  {
                     case 1:
                        if ( _northTickLastQuad1Calculator == null )
                        {
                           _northTickLastQuad1Calculator = new cgNorthTickLastQuad1Calculator();
                        }
                        return _northTickLastQuad1Calculator;

                     case 2:
                        if ( _northTickLastQuad2Calculator == null )
                        {
                           _northTickLastQuad2Calculator = new cgNorthTickLastQuad2Calculator();
                        }
                        return _northTickLastQuad2Calculator;

                     case 3:
                        if ( _northTickLastQuad3Calculator == null )
                        {
                           _northTickLastQuad3Calculator = new cgNorthTickLastQuad3Calculator();
                        }
                        return _northTickLastQuad3Calculator;

                     case 4:
                        if ( _northTickLastQuad4Calculator == null )
                        {
                           _northTickLastQuad4Calculator = new cgNorthTickLastQuad4Calculator();
                        }
                        return _northTickLastQuad4Calculator;
                  }
                  // Reached only for a quadrant outside 1 to 4, which leads to the null return.
                  break;
            }
            // Ends the north case, so lookups for north orients never go on to test the south
            // cases.
            break;

         // South axis, reached by orient 2 or 6. The nesting mirrors the north block: type first,
         // then quadrant, and each instance is created once and then reused.
         case 2:
         case 6:
            switch ( type )
            {
               case 1:
                  switch ( quadrant )
                  {
                     case 1:
                        if ( _southTickFirstQuad1Calculator == null )
                        {
                           _southTickFirstQuad1Calculator = new cgSouthTickFirstQuad1Calculator();
                        }
                        // Each of the 48 static fields (4 axes times 3 tick positions times 4
                        // quadrants) is assigned only by this method and never set back to null,
                        // so at most 48 calculators are ever built.
                        return _southTickFirstQuad1Calculator;

                     case 2:
                        if ( _southTickFirstQuad2Calculator == null )
                        {
                           _southTickFirstQuad2Calculator = new cgSouthTickFirstQuad2Calculator();
                        }
                        return _southTickFirstQuad2Calculator;

                     case 3:
                        if ( _southTickFirstQuad3Calculator == null )
                        {
                           _southTickFirstQuad3Calculator = new cgSouthTickFirstQuad3Calculator();
                        }
                        return _southTickFirstQuad3Calculator;

                     case 4:
                        if ( _southTickFirstQuad4Calculator == null )
                        {
                           _southTickFirstQuad4Calculator = new cgSouthTickFirstQuad4Calculator();
                        }
                        return _southTickFirstQuad4Calculator;
                  }
                  // Reached only for a quadrant outside 1 to 4; the outer break then leads to the
                  // null return.
                  break;

               // Middle ticks on the south axis.
               case 2:
                  switch ( quadrant )
                  {
                     case 1:
                        if ( _southTickMiddleQuad1Calculator == null )
                        {
                           _southTickMiddleQuad1Calculator = new cgSouthTickMiddleQuad1Calculator();
                        }
                        return _southTickMiddleQuad1Calculator;

                     case 2:
                        if ( _southTickMiddleQuad2Calculator == null )
                        {
                           _southTickMiddleQuad2Calculator = new cgSouthTickMiddleQuad2Calculator();
                        }
                        return _southTickMiddleQuad2Calculator;

                     case 3:
                        if ( _southTickMiddleQuad3Calculator == null )
                        {
                           _southTickMiddleQuad3Calculator = new cgSouthTickMiddleQuad3Calculator();
                        }
                        return _southTickMiddleQuad3Calculator;

                     case 4:
                        if ( _southTickMiddleQuad4Calculator == null )
                        {
                           _southTickMiddleQuad4Calculator = new cgSouthTickMiddleQuad4Calculator();
                        }
                        return _southTickMiddleQuad4Calculator;
                  }

               // Last ticks on the south axis.
               case 3:
                  switch ( quadrant )
                  {
                     case 1:
                        if ( _southTickLastQuad1Calculator == null )
                        {
                           _southTickLastQuad1Calculator = new cgSouthTickLastQuad1Calculator();
                        }
                        return _southTickLastQuad1Calculator;

                     case 2:
                        if ( _southTickLastQuad2Calculator == null )
                        {
                           _southTickLastQuad2Calculator = new cgSouthTickLastQuad2Calculator();
                        }
                        return _southTickLastQuad2Calculator;

                     case 3:
                        if ( _southTickLastQuad3Calculator == null )
                        {
                           _southTickLastQuad3Calculator = new cgSouthTickLastQuad3Calculator();
                        }
                        return _southTickLastQuad3Calculator;

                     case 4:
                        // Example: orient 6, type 3, quadrant 4 ends here and returns the single
                        // cgSouthTickLastQuad4Calculator instance.
                        if ( _southTickLastQuad4Calculator == null )
                        {
                           _southTickLastQuad4Calculator = new cgSouthTickLastQuad4Calculator();
                        }
                        return _southTickLastQuad4Calculator;
                  }
                  break;
            }
            // Ends the south case, so south orients never go on to test the east cases.
            break;

         // East axis, reached by orient 4 or 8. It is tested before west, but case order does not
         // matter here because each orient value appears in only one case.
         case 4:
         case 8:
            switch ( type )
            {
               // East first-tick calculators return 7 to 10 for quadrants 1 to 4 when the label
               // fits, and one of 1 to 4 chosen by the sign of the Y scale when it does not.
               case 1:
                  switch ( quadrant )
                  {
                     case 1:
                        if ( _eastTickFirstQuad1Calculator == null )
                        {
                           _eastTickFirstQuad1Calculator = new cgEastTickFirstQuad1Calculator();
                        }
                        // Example: orient 8, type 1, quadrant 1 ends here and returns the single
                        // cgEastTickFirstQuad1Calculator instance.
                        return _eastTickFirstQuad1Calculator;

                     case 2:
                        if ( _eastTickFirstQuad2Calculator == null )
                        {
                           _eastTickFirstQuad2Calculator = new cgEastTickFirstQuad2Calculator();
                        }
                        return _eastTickFirstQuad2Calculator;

                     case 3:
                        if ( _eastTickFirstQuad3Calculator == null )
                        {
                           _eastTickFirstQuad3Calculator = new cgEastTickFirstQuad3Calculator();
                        }
                        return _eastTickFirstQuad3Calculator;

                     case 4:
                        if ( _eastTickFirstQuad4Calculator == null )
                        {
                           _eastTickFirstQuad4Calculator = new cgEastTickFirstQuad4Calculator();
                        }
                        return _eastTickFirstQuad4Calculator;
                  }
                  break;

               // Middle ticks on the east axis.
               case 2:
                  switch ( quadrant )
                  {
                     case 1:
                        if ( _eastTickMiddleQuad1Calculator == null )
                        {
                           _eastTickMiddleQuad1Calculator = new cgEastTickMiddleQuad1Calculator();
                        }
                        return _eastTickMiddleQuad1Calculator;

                     case 2:
                        if ( _eastTickMiddleQuad2Calculator == null )
                        {
                           _eastTickMiddleQuad2Calculator = new cgEastTickMiddleQuad2Calculator();
                        }
                        return _eastTickMiddleQuad2Calculator;

                     case 3:
                        if ( _eastTickMiddleQuad3Calculator == null )
                        {
                           _eastTickMiddleQuad3Calculator = new cgEastTickMiddleQuad3Calculator();
                        }
                        return _eastTickMiddleQuad3Calculator;

                     case 4:
                        if ( _eastTickMiddleQuad4Calculator == null )
                        {
                           _eastTickMiddleQuad4Calculator = new cgEastTickMiddleQuad4Calculator();
                        }
                        return _eastTickMiddleQuad4Calculator;
                  }

               // East last-tick calculators return the same fit codes 7 to 10 as the first-tick
               // ones. They differ only in that their two Y scale sign results are swapped.
               case 3:
                  switch ( quadrant )
                  {
                     case 1:
                        if ( _eastTickLastQuad1Calculator == null )
                        {
                           _eastTickLastQuad1Calculator = new cgEastTickLastQuad1Calculator();
                        }
                        return _eastTickLastQuad1Calculator;

                     case 2:
                        if ( _eastTickLastQuad2Calculator == null )
                        {
                           _eastTickLastQuad2Calculator = new cgEastTickLastQuad2Calculator();
                        }
                        return _eastTickLastQuad2Calculator;

                     case 3:
                        if ( _eastTickLastQuad3Calculator == null )
                        {
                           _eastTickLastQuad3Calculator = new cgEastTickLastQuad3Calculator();
                        }
                        return _eastTickLastQuad3Calculator;

                     case 4:
                        if ( _eastTickLastQuad4Calculator == null )
                        {
                           _eastTickLastQuad4Calculator = new cgEastTickLastQuad4Calculator();
                        }
                        return _eastTickLastQuad4Calculator;
                  }
                  break;
            }
            // Ends the east case, so east orients never go on to test the west cases.
            break;

         // West axis, reached by orient 3 or 7, with the same type and quadrant nesting as the
         // other axes.
         case 3:
         case 7:
            switch ( type )
            {
               case 1:
                  switch ( quadrant )
                  {
                     case 1:
                        if ( _westTickFirstQuad1Calculator == null )
                        {
                           _westTickFirstQuad1Calculator = new cgWestTickFirstQuad1Calculator();
                        }
                        return _westTickFirstQuad1Calculator;

                     case 2:
                        if ( _westTickFirstQuad2Calculator == null )
                        {
                           _westTickFirstQuad2Calculator = new cgWestTickFirstQuad2Calculator();
                        }
                        return _westTickFirstQuad2Calculator;

                     case 3:
                        if ( _westTickFirstQuad3Calculator == null )
                        {
                           _westTickFirstQuad3Calculator = new cgWestTickFirstQuad3Calculator();
                        }
                        return _westTickFirstQuad3Calculator;

                     case 4:
                        if ( _westTickFirstQuad4Calculator == null )
                        {
                           _westTickFirstQuad4Calculator = new cgWestTickFirstQuad4Calculator();
                        }
                        return _westTickFirstQuad4Calculator;
                  }
                  break;

               // Middle ticks on the west axis.
               case 2:
                  switch ( quadrant )
                  {
                     case 1:
                        if ( _westTickMiddleQuad1Calculator == null )
                        {
                           _westTickMiddleQuad1Calculator = new cgWestTickMiddleQuad1Calculator();
                        }
                        return _westTickMiddleQuad1Calculator;

                     case 2:
                        if ( _westTickMiddleQuad2Calculator == null )
                        {
                           _westTickMiddleQuad2Calculator = new cgWestTickMiddleQuad2Calculator();
                        }
                        return _westTickMiddleQuad2Calculator;

                     case 3:
                        if ( _westTickMiddleQuad3Calculator == null )
                        {
                           _westTickMiddleQuad3Calculator = new cgWestTickMiddleQuad3Calculator();
                        }
                        return _westTickMiddleQuad3Calculator;

                     case 4:
                        if ( _westTickMiddleQuad4Calculator == null )
                        {
                           _westTickMiddleQuad4Calculator = new cgWestTickMiddleQuad4Calculator();
                        }
                        return _westTickMiddleQuad4Calculator;
                  }

               // Last ticks on the west axis.
               case 3:
                  switch ( quadrant )
                  {
                     case 1:
                        if ( _westTickLastQuad1Calculator == null )
                        {
                           _westTickLastQuad1Calculator = new cgWestTickLastQuad1Calculator();
                        }
                        return _westTickLastQuad1Calculator;

                     case 2:
                        if ( _westTickLastQuad2Calculator == null )
                        {
                           _westTickLastQuad2Calculator = new cgWestTickLastQuad2Calculator();
                        }
                        return _westTickLastQuad2Calculator;

                     case 3:
                        if ( _westTickLastQuad3Calculator == null )
                        {
                           _westTickLastQuad3Calculator = new cgWestTickLastQuad3Calculator();
                        }
                        return _westTickLastQuad3Calculator;

                     case 4:
                        if ( _westTickLastQuad4Calculator == null )
                        {
                           _westTickLastQuad4Calculator = new cgWestTickLastQuad4Calculator();
                        }
                        // Example: orient 7, type 3, quadrant 4 ends here.
                        return _westTickLastQuad4Calculator;
                  }
                  break;
            }
            break;
      }
      // Reached for any orient, type or quadrant not handled above. No exception is raised for
      // unknown codes, so callers must check the result for null before use.
      return null;
   }
}
