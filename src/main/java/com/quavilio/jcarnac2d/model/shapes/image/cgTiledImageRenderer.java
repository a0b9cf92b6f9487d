package com.quavilio.jcarnac2d.model.shapes.image;

import com.quavilio.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

/**
 * An image renderer that takes tiles that intersect the clip rectangle and
 * invokes the delagated rendered image renderer with BufferedImage corresponding
 * to the tile as the argument.
 */
public class cgTiledImageRenderer implements cgImageRenderer {
    private cgImageRenderer _renderer;
    
    public cgTiledImageRenderer() {
        this(new cgDefaultImageRenderer());
    }
    
    public cgTiledImageRenderer(cgImageRenderer renderer) {
        this._renderer = renderer;
    }
    
    public void renderImage(RenderedImage img, int x, int y, cgShapeRenderer fp,
            cgTransformation tr, Rectangle clip) {
        // Limit the clip to the image bounds. When they do not overlap, no tile is drawn.
        clip = clip.intersection(new Rectangle(img.getMinX(), img.getMinY(),
            img.getWidth(), img.getHeight()));
        if (clip.isEmpty()) return;
        
        int th = img.getTileHeight();
        int tw = img.getTileWidth();
        int tx = img.getTileGridXOffset();
        int ty = img.getTileGridYOffset();
                
        int startX = calcTileX(clip.x, tx, tw);
        int startY = calcTileY(clip.y, ty, th);
        // The end indices use the last pixel inside the clip (x+width-1), not the one past it.
        // Otherwise a clip ending on a tile edge would take in the next tile.
        int endX = calcTileX(clip.x+clip.width-1, tx, tw);
        int endY = calcTileY(clip.y+clip.height-1, ty, th);
        
        // Negative start indices are raised to 0 and the end is capped at the tile count, so only
        // existing tiles are fetched.
        for (int ti = (startX > 0)?startX:0; ti <= endX && ti < img.getNumXTiles(); ti++) {
            for (int tj = (startY > 0)?startY:0; tj <= endY && tj < img.getNumYTiles(); tj++) {
                Raster tile = img.getTile(ti, tj);
                Rectangle rtile = new Rectangle(tile.getMinX(), tile.getMinY(), 
                    tile.getWidth(), tile.getHeight());
                if (rtile.intersects(clip)) {
                    Point origin = new Point(0, 0);
                    // The buffer wraps the tile's data buffer at origin 0,0 without copying, so
                    // its coordinates are tile-local.
                    WritableRaster wr = Raster.createWritableRaster(img.getSampleModel(), 
                        tile.getDataBuffer(), origin);
                    BufferedImage bi = new BufferedImage(img.getColorModel(), 
                        wr, false, null);
                    cgRect from = new cgRect(rtile);
                    cgRect to = new cgRect(bi.getMinX(), bi.getMinY(), 
                        bi.getWidth(), bi.getHeight());
                    // Maps the tile's image-space rectangle onto the buffer's 0,0-based rectangle.
                    // The clip then becomes tile-local: with a 256-wide tile at x=256, a clip
                    // starting at x=300 starts at 44.
                    cgTransformation tran = new cgTransformation(from, to);
                    cgRect transformedClip = tran.transformRect(new cgRect(clip));
                    if (to.intersects(transformedClip)) {
                        cgRect intersection = to.intersection(transformedClip);
                        // The draw position is shifted by the tile origin, because the buffer
                        // itself starts at 0,0.
                        _renderer.renderImage(bi, x+tile.getMinX(), y+tile.getMinY(), 
                            fp, tr, intersection.getBounds());
                    }
                }
            }
        }
    }
    /**
     * Calculates the tile x index based on the value being given.
     *
     * @param x             Value to be mapped.
     * @param tileGridXOffset Tile Grid X Offset.
     * @param tileWidth     Tile Width.
     * @return The corresponding tile x index.
     */
    private static int calcTileX(int x, int tileGridXOffset, int tileWidth){
       // Remove the grid offset
       x -= tileGridXOffset;
       // Account for negative numbers
       if(x < 0)
           x += 1-tileWidth;
       // Get the tile index
       return x/tileWidth;
    }

    /**
     * Calculates the tile y index based on the value being given.
     *
     * @param y              Value to be mapped.
     * @param tileGridYOffset  Tile Grid Y Offset.
     * @param tileHeight     Tile Height.
     * @return The corresponding tile y index.
     */
    private static int calcTileY(int y, int tileGridYOffset, int tileHeight){
       // Remove the grid offset
       y -= tileGridYOffset;
       // Account for negative numbers
       if(y < 0)
           y += 1-tileHeight;
       // Get the tile index
       return y/tileHeight;
    }
}
