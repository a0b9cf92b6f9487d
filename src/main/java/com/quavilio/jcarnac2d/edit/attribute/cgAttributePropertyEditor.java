/*
 * Edits a cgAttribute value as a JavaBeans property: it paints a preview box and builds a custom
 * panel of five attribute editors. When any editor fires, the inner listener wraps the current
 * value in a new rectangle, lets the firing editor apply its change to that shape, and stores the
 * rectangle's resulting attribute back as the value. Each setValue pushes the new value into
 * whichever editors exist. The editor fields stay null until getCustomEditor runs, so until then
 * initAttribute does nothing.
 */
package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.model.attributes.cgReadonlyAttributeException;
import com.quavilio.jcarnac2d.model.interfaces.cgAttribute;
import com.quavilio.jcarnac2d.model.shapes.cgRectangle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.beans.PropertyEditorSupport;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class cgAttributePropertyEditor extends PropertyEditorSupport {

	private cgLineColorEditor     _le;
	private cgFillEditor          _fe;
	private cgFontEditor          _te;
	private cgLineStyleEditor     _lse;
	private cgLineWidthEditor     _lwe;
	private AttributeEditorListener _listener = new AttributeEditorListener( );
	
	// private class that listens to the attribute editors.
    private class AttributeEditorListener implements cgAttributeEditorListener {
            
        public void attributeChanged(cgAttributeEditorEvent event) {
            
            // The editors apply changes to a shape, not to an attribute, so a new rectangle
            // carries the current value to the editor that fired.
            cgAttribute attribute = (cgAttribute) getValue( );
            cgRectangle rectangle = new cgRectangle( ); 
            rectangle.setAttribute(attribute);
            
            try {
                ((cgAttributeEditor) event.getSource( )).setAttribute(rectangle);
            } catch( cgReadonlyAttributeException ex ) {
            	Logger.getLogger(cgAttributePropertyEditor.class.getName()).log(Level.SEVERE, "Editing of read-only attribute", ex);
            }
        
            // Runs even when the edit was logged as read-only, storing whatever attribute the
            // rectangle now holds; setValue then reloads every editor and notifies property-change
            // listeners.
            setValue( rectangle.getAttribute( ) );
        }
    };
    
    /**
     * @see java.beans.PropertyEditor#isPaintable()
     */
    public boolean isPaintable() {
        return true;
    }
    
    /**
     * @see java.beans.PropertyEditor#supportsCustomEditor()
     */
    public boolean supportsCustomEditor() {
        return true;
    }
    
    /**
     * @see java.beans.PropertyEditor#setValue(java.lang.Object)
     */
    public void setValue(Object value) {
        super.setValue(value);
        // Keeps the panel's editors in step with values set from outside, not only with edits made
        // in the panel.
        initAttribute((cgAttribute) getValue( ));
    }
    
    /**
	 * @see java.beans.PropertyEditor#getCustomEditor()
	 */
	public Component getCustomEditor() {
	    
        JPanel panel = new JPanel( );
        panel.setLayout( new FlowLayout( ));
	    
	    // Each call creates new editors and repoints the fields, so initAttribute and the listener
	    // work with the most recently built panel.
	    panel.add( getComponent( _le = new cgLineColorEditor( ) ) );
	    panel.add( getComponent( _fe = new cgFillEditor( ) ) );
	    panel.add( getComponent( _te = new cgFontEditor( ) ) );
	    panel.add( getComponent( _lse = new cgLineStyleEditor( ) ) );
	    panel.add( getComponent( _lwe = new cgLineWidthEditor( ) ) );
	    
	    panel.doLayout( );
	    
	    // Loads the value into the new editors, since a setValue made before the panel existed
	    // found only null fields.
	    initAttribute( (cgAttribute) getValue( ) );
	    
        return panel;
	}
	
	// registers the listener and returns the editor's button, slightly enlarged.
	private Component getComponent( cgAttributeEditor ae ) {
	   
	    ae.addAttributeEditorListener( _listener );
        
	    JComponent lec = ae.getGUIAsButton( );
        // The preferred size is the minimum plus 5 in each direction, e.g. a 24 by 24 button is
        // asked to be 29 by 29.
        Dimension size = lec.getMinimumSize( );
        size.width += 5;
        size.height += 5;
        lec.setPreferredSize( size );
        return lec;
    }
    
    private void initAttribute(cgAttribute attribute) {
        
        // With no value the editors keep whatever they last showed.
        if(attribute == null)
            return;
        
        if(_le != null) {
            // The listener is detached while loading the value, so an event the editor fires on
            // being set (cgFillEditor.setFillPaint fires one) is not handled as a user edit that
            // would call setValue again.
            _le.removeAttributeEditorListener(_listener);
            _le.setLineColor(attribute.getLineColor( ));
            _le.addAttributeEditorListener(_listener);
        }
        
        if(_fe != null) {
            _fe.removeAttributeEditorListener(_listener);
            _fe.setFillPaint(attribute.getFillColor( ));
            _fe.setFillStyle(attribute.getFillStyle( ));
            _fe.addAttributeEditorListener(_listener);
        }
        
        if(_te != null) {
            _te.removeAttributeEditorListener(_listener);
            _te.setFont(attribute.getFont( ));
            _te.addAttributeEditorListener(_listener);
        }
        
        if(_lse != null) {
            _lse.removeAttributeEditorListener(_listener);
            _lse.setLineStyle(attribute.getLineStyle( ));
            _lse.addAttributeEditorListener(_listener);
        }
        
        if(_lwe != null) {
            _lwe.removeAttributeEditorListener(_listener);
            _lwe.setLineWidth(attribute.getLineWidth( ));
            _lwe.addAttributeEditorListener(_listener);
        }
    }
    
    /**
	 * @see java.beans.PropertyEditor#getJavaInitializationString()
	 */
	public String getJavaInitializationString( ) {
	    return "new cgGraphicAttribute()";
	}
	
	/**
	 * @see java.beans.PropertyEditor#paintValue(java.awt.Graphics, java.awt.Rectangle)
	 */
	public void paintValue(Graphics graphics, Rectangle bounds) {
	    
	    cgAttribute attribute = (cgAttribute) getValue( );
	    
	    // Only a Graphics2D context gets the attribute's stroke and fill paint; otherwise the fill
	    // uses the context's current color.
	    if( graphics instanceof Graphics2D ) {
	    
	        Graphics2D gd = (Graphics2D) graphics;
	        
	        Stroke stroke = attribute.getStroke( );
	        if( stroke != null ) 
	            gd.setStroke( stroke );
	        gd.setPaint( attribute.getFillColor( ) );
	    }
	    
	    graphics.setFont(attribute.getFont( ));

        // A fill style of 2 skips the fill, and a line style of 2 skips the outline; any other
        // value draws it.
        if( attribute.getFillStyle( ) != 2 ) 
            graphics.fillRect( bounds.x + 1, bounds.y + 1, bounds.width - 2, bounds.height - 2);
        
        graphics.setColor( attribute.getLineColor( ) );
        
        if( attribute.getLineStyle( ) != 2 ) 
            graphics.drawRect( bounds.x + 1, bounds.y + 1, bounds.width - 2, bounds.height - 2);
        
        // The baseline is centred by adding the font size to the height and halving, e.g. bounds.y
        // 0, height 20, size 12 gives y 16.
        graphics.drawString(attribute.getFont( ).getName( ), bounds.x + 2, bounds.y + (bounds.height + attribute.getFont( ).getSize( ))/ 2);
	}
	
}
