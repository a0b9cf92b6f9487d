/*
 * A TexturePaint that also carries a scaled-to-fit flag for FillPatternDialog.ScaleableToFit. The
 * only constructor sets the flag, replacing the true default, and the setter can change it later.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class FitTexturePaint extends TexturePaint
  implements FillPatternDialog.ScaleableToFit
{
  private boolean _scaledToFit = true;

  public FitTexturePaint(BufferedImage image, Rectangle2D anchor,
    boolean scaledToFit)
  {
    super(image, anchor);
    _scaledToFit = scaledToFit;
  }

  public boolean isScaledToFit()
  {
    return _scaledToFit;
  }

  public void setScaledToFit(boolean scaledToFit)
  {
    _scaledToFit = scaledToFit;
  }
}
