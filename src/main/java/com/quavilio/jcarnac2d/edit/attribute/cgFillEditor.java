package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Point;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Manages the fill editor for JCarnac2D
 */
public class cgFillEditor implements cgAttributeEditor {

    /**
     * Commit modes decide whether setAttribute applies this editor's own state or hands off to one
     * of its dialogs.
     */
    static final int WORKING_IN_FILL_EDITOR = 1;
    static final int WORKING_IN_FILL_COLOR_DIALOG = 2;
    static final int WORKING_IN_FILL_PATTERN_DIALOG = 3;

	private int _commitWhere = WORKING_IN_FILL_EDITOR;
    /**
     * True commits the paint, false commits only the fill style. Whichever of setFillPaint or
     * setFillStyle ran last decides.
     */
    private boolean _commitWithColor;

    private FillColorDialog _fillColorDg;
    private FillPatternDialog _fillPatternDg;

    private List<cgAttributeEditorListener> _listeners  = new ArrayList<cgAttributeEditorListener>();
    private Paint _fillPaint = null;
    private int _fillStyle = 1;

    /**
     * At most one owner is used; init() prefers the frame over the dialog.
     */
    private Frame _ownerFrame;
    private Dialog _ownerDialog;
    private JButton _buttonGUI;
    private JMenuItem _menuGUI;
    private cgTransformation _tr;
    
    public cgFillEditor( ) {
    	init( );
    }

    /**
     * Sets the owner for this editor, so the custom
     * colour dialog can be properly parented.
     * @param ownerFrame The owner frame.
     */
    public cgFillEditor( java.awt.Frame ownerFrame ) {
    	_ownerFrame = ownerFrame;
    	init( );
    }
    
    /**
     * Sets the owner for this editor, so the custom
     * colour dialog can be properly parented.
     * @param ownerDialog The owner dialog.
     */
    public cgFillEditor( java.awt.Dialog ownerDialog ) {
    	_ownerDialog = ownerDialog;
    	init( );
    }
    
    /**
     * Owner fields must be set before this runs. Both dialogs receive this editor so they can call
     * back into it.
     */
    private void init( ) {
    	_buttonGUI = new JButton();
        _buttonGUI.setIcon(new ImageIcon(buildImage( )));
        _buttonGUI.setBorderPainted(false);
        _menuGUI = new JMenuItem( ResourceLoader.getString("@269.MENU.FILL_PAINT"));
        
    	// The dialogs are parented to the frame if present, else to the dialog, else they have no
    	// owner.
    	if( _ownerFrame != null ) {
        	_fillColorDg = new FillColorDialog( this, _ownerFrame );
        	_fillPatternDg = new FillPatternDialog(this, _ownerFrame);
        } else if( _ownerDialog != null ) {
        	_fillColorDg = new FillColorDialog( this, _ownerDialog );
        	_fillPatternDg = new FillPatternDialog(this, _ownerDialog);
        } else {
	        _fillColorDg = new FillColorDialog( this );
	        _fillPatternDg = new FillPatternDialog(this);
        }
        
        FillPaintInitiator initiator = new FillPaintInitiator( );
        _buttonGUI.addActionListener(initiator);
        _menuGUI.addActionListener( initiator );
    }
    
    // fires event to listeners
    protected void fireAttributeEditorEvent( cgAttributeEditorEvent e ) {
        // Listeners run in registration order, and one added twice is called twice.
        for( int i = 0; i < _listeners.size( ); i++ )
            _listeners.get( i ).attributeChanged( e );
    }
    
    /**
     * Sets where to commit changes.
     */
    protected void setCommit( int there ) {
        _commitWhere = there;
    }

    /**
     * @return where to commit changes
     */
    protected int getCommit() {
        return _commitWhere;
    }
    
    protected FillColorDialog getColorDg() {
        return _fillColorDg;
    }
   
    protected FillPatternDialog getPatternDg() {
        return _fillPatternDg;
    }

    /**
     * Fill the attributes of the passed in shape with the edited
     * fill paint;
     * @param shape The shape to fill.
     */
    private void commitWithColor( cgShape shape ) {
         
        cgAttribute attr = shape.getAttribute();
        if( attr == null ) 
            return;
        
        // Committing a paint always sets fill style 1 on the shape, whatever _fillStyle holds.
        attr.setFillStyle(1);
        
        if(_fillPaint instanceof TexturePaint) {
            TexturePaint tpaint = ((TexturePaint) _fillPaint);
            
            // With no transformation set, a new default cgTransformation is used to measure the
            // bounding box.
            cgTransformation tr = null;
            if(_tr != null)
                tr = _tr;
            else
                tr = new cgTransformation();
            
            cgRect bbox = shape.getBoundingBox(tr);
            
            boolean scale = false;
            // Only textures that are ScaleableToFit and report scaled-to-fit are rebuilt over the
            // shape's transformed box. If the box is null or empty, the texture is stored as is.
            if(tpaint instanceof FillPatternDialog.ScaleableToFit) {
                scale = ((FillPatternDialog.ScaleableToFit) tpaint).isScaledToFit();
                if(scale && bbox != null && !bbox.isEmpty()) {
                    bbox = tr.transformRect(bbox);
                    tpaint = new FitTexturePaint(tpaint.getImage(), bbox, true);
                }
            }
            
            attr.setFillColor(tpaint);
        
        } else if(_fillPaint instanceof GradientPaint) {
            GradientPaint gpaint = (GradientPaint) _fillPaint;
            
            cgTransformation tr = null;
            if(_tr != null)
                tr = _tr;
            else
                tr = new cgTransformation();
            
            // The gradient is rebuilt over the transformed box with the same two colors and the
            // pattern dialog's gradient type. With no box, the stored paint is used unchanged.
            cgRect bbox = shape.getBoundingBox(tr);
            if(bbox != null) {
                bbox = tr.transformRect(bbox);
                attr.setFillColor(FillPatternGenerator.createGradientPaint( _fillPatternDg.getGradientType(), bbox, gpaint.getColor1(), gpaint.getColor2()));
            } else 
                attr.setFillColor(_fillPaint);
        } else 
            attr.setFillColor(_fillPaint);
    }
    
    /**
     * Sets the fill style of the shape to the current one.
     * @param shape The shape to fill.
     */
    private void commitWithFillStyle( cgShape shape ) {
    	
    	cgAttribute attr = shape.getAttribute();
        if( attr == null ) 
            return;
            
    	attr.setFillStyle( _fillStyle );
    }
    
    /**
     * @see com.quavilio.jcarnac2d.edit.attribute.cgAttributeEditor#addAttributeEditorListener(com.quavilio.jcarnac2d.edit.attribute.cgAttributeEditorListener)
     */
    public void addAttributeEditorListener( cgAttributeEditorListener lis ) {
        if( _listeners == null )
        	_listeners = new ArrayList<cgAttributeEditorListener>();
        _listeners.add( lis );
    }
    
    /**
     * @see com.quavilio.jcarnac2d.edit.attribute.cgAttributeEditor#removeAttributeEditorListener(com.quavilio.jcarnac2d.edit.attribute.cgAttributeEditorListener)
     */
    public void removeAttributeEditorListener( cgAttributeEditorListener lis ) {
        _listeners.remove( lis );
    }
    
    /**
     * Sets attributes of the given shape.
     * @param shape The shape to fill.
     */
    public void setAttribute( cgShape shape ) {
        // Any other _commitWhere value commits nothing.
        if( _commitWhere == WORKING_IN_FILL_EDITOR ) {
            if( _commitWithColor == true )
                commitWithColor( shape );
            else
                commitWithFillStyle( shape );
        }
        else if( _commitWhere == WORKING_IN_FILL_COLOR_DIALOG ) {
            // Used after FillPaintInitiator opens the color dialog, until setFillPaint or
            // setFillStyle switches back.
            _fillColorDg.setAttribute( shape );
        } else if(_commitWhere == WORKING_IN_FILL_PATTERN_DIALOG) {
            _fillPatternDg.setAttribute(shape);
        }
    }
    
    /**
     * Returns the fill editor as a button.
     */
    public JComponent getGUIAsButton() {
    	return _buttonGUI;
    }
    
    /**
     * Returns the fill editor as a menu item.
     */
    public JComponent getGUIAsMenu() {
        return _menuGUI;
    }
    
    /**
     * Transformation of the chosen object.
     * @param tr The transformation to apply to
     *   the bounding box of a shape when we are trying to find a good fit.
     */
    public void setTransformation(cgTransformation tr) {
        _tr = tr;
    }
    
    /**
     * Returns the transformation.
     * @return the transformation we are using.
     */
    public cgTransformation getTransformation() {
        return _tr;
    }
    
    /**
     * @param paint The fill paint to set.
     */
    public void setFillPaint(Paint paint) {
        // Switches commit back to this editor, overriding any dialog mode.
        _commitWithColor = true;
        _commitWhere = WORKING_IN_FILL_EDITOR;
        _fillPaint = paint;
        fireAttributeEditorEvent( new cgAttributeEditorEvent(this));
        _buttonGUI.repaint();
    }
    
    /**
     * Set the fill style.
     * @param fillStyle The fill style to set.
     */
    public void setFillStyle( int fillStyle ) {
        _commitWithColor = false;
        _commitWhere = WORKING_IN_FILL_EDITOR;
        _fillStyle = fillStyle;
        // Only style 1 keeps the paint; any other style clears it, so getFillPaint then returns
        // null.
        if( _fillStyle != 1 )
            _fillPaint = null;
        fireAttributeEditorEvent( new cgAttributeEditorEvent(this));
    }
    
    /**
     * Returns the fill paint.
     * @return fill paint
     */
    public Paint getFillPaint() {
        return _fillPaint;
    }
    
    /**
     * Returns the fill style.
     * @return fill style
     */
    public int getFillStyle() {
        return _fillStyle;
    }
    
    // builds the button icon from the brush image.
    private BufferedImage buildImage() {
        URL url = null;
        try {
            // brush.png is resolved next to this class; a read failure is rethrown as an unchecked
            // exception.
            url = Class.forName("com.quavilio.jcarnac2d.edit.attribute.cgFillEditor").getResource("images/brush.png");
        } catch( ClassNotFoundException cnfe ) {
            cnfe.printStackTrace( );
        }
        
        BufferedImage img = null;
        try {
            img = ImageIO.read(url);
        } catch (IOException e) {
            throw new RuntimeException("Could not load image: " + url, e);
        }
	    
        int w = img.getWidth( null );
	    int h = img.getHeight( null );
	    
	    // Copied into an ARGB image so the icon has a known pixel format with alpha.
	    BufferedImage flImage = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
	    Graphics g = flImage.getGraphics( );
	    
	    try {
	        g.drawImage( img, 0, 0, null );
        } finally {
            g.dispose( );
        }
        
        return flImage;
    }
    
    // private class to open the fill color dialog.
    private class FillPaintInitiator implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Both dialogs are built once in init(), so the current look and feel is reapplied
            // before showing.
            SwingUtilities.updateComponentTreeUI(_fillColorDg);
            SwingUtilities.updateComponentTreeUI(_fillPatternDg);
            
            _fillColorDg.setLocationRelativeTo( _buttonGUI );
            Point location = _fillColorDg.getLocation( );
            // The dialog is centered on the button, then moved down by the button height plus 30
            // pixels.
            location.translate( 0, _buttonGUI.getHeight( ) + 30 );
            _fillColorDg.setLocation( location );
            
            // From here on setAttribute delegates to the color dialog.
            _commitWhere = WORKING_IN_FILL_COLOR_DIALOG;
            _fillColorDg.setAlwaysOnTop( true );
            _fillColorDg.setVisible( true );
            _buttonGUI.repaint( );
        }
        
    }
    
}
