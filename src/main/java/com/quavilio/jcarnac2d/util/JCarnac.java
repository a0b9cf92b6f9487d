package com.quavilio.jcarnac2d.util;

import java.awt.RenderingHints;

/**
 *
 * Interactive Flash Carnac Swing J/CarnacPro 2D library.
 *
 */
//<editor-fold defaultstate="collapsed" desc="class definition">
public final class JCarnac
{
   //<editor-fold defaultstate="collapsed" desc="static fields">
   private static String INT_PRODUCT = "J/CarnacPro";
   private static String INT_VERSION = "";
   private static String _CVS_TAG_NAME = "$Name: tag_3_1_0_14 $";
   
   /**
    * static rendering hints common for all derived classes.
    */
   private static RenderingHints _hints = new RenderingHints(null);
   
   /**
    * These hints favour speed and use pure stroke control. getRenderingHints returns this same
    * object, so a caller's change affects every user.
    */
   static
   {
      _hints.put(RenderingHints.KEY_RENDERING , RenderingHints.VALUE_RENDER_SPEED);
      _hints.put(RenderingHints.KEY_COLOR_RENDERING ,RenderingHints.VALUE_COLOR_RENDER_SPEED);
      _hints.put(RenderingHints.KEY_STROKE_CONTROL ,RenderingHints.VALUE_STROKE_PURE);      
   }
   
   /**
    * static indicator of debug mode. 
    */
   private static boolean _debug=false;
   
   /**
    * synch mutex to protect from multithreading printing for some methods.
    */
   private static Boolean _mutex = new Boolean(true);
   
   /**
    * stores parental print request and allowance of background print.
    */
   private static int _prn=0;
   private static boolean _bkgprn = false;
   
   //</editor-fold>
   
   //<editor-fold defaultstate="collapsed" desc="methods">

   /**
    * getter for static (common for all derived class) rendering hints.
    * @return common rendering hints.
    */
   public static RenderingHints getRenderingHints() {  return _hints; }
   
   /**
    * sets debugging mode for debugging messages and conditionals.
    * @param debug indicates if we are in debugging mode.
    */
   public static void setDebug(boolean debug) { _debug=debug; }
   
   /**
    * returns if debugging mode is on.
    * @return current setting for debugging mode
    */
   public static boolean isDebug() { return _debug; }

   /**
    * increase or decrease parental print request.
    */
   public static void setPrint(boolean prn)
   {
      // Print requests nest as a counter, so each true must be matched by a false. An extra false
      // makes the count negative, which isPrint still reports as printing.
      synchronized(_mutex) { if(prn) _prn++; else _prn--; }
   }
   
   /**
    * request printing state for the panel.
    */
   public static boolean isPrint()
   {
      int prn=0;
      // The count is read under the same lock as the updates, so other threads see the current
      // value.
      synchronized(_mutex) { prn=_prn; }
      return prn!=0;
   }
   
   
   public static void setAllowedBackgroundPrint(boolean bkgprn)
   {
      synchronized(_mutex) { _bkgprn=bkgprn; }
   }
   
   public static void db(String message)
   {
      // Prints to standard output only in debug mode. The caller builds the message either way.
      if(_debug) System.out.println(message);
   }

   //</editor-fold>
   
}
