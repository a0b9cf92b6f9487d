package com.quavilio.jcarnac2d.edit.attribute;

import com.quavilio.jcarnac2d.i18n.ResourceLoader;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JToolBar;

/**
 * Composite editor that forwards every call to the five child editors, in the order build() adds
 * them.
 */
public class cgAllAttributeEditors implements cgAttributeEditor {

	private List<cgAttributeEditor> _editors;
	private JMenu _menuGUI;
    private JToolBar _toolBarGUI;
    
    /**
     * Create a set of all attribute editors.
     */
    public cgAllAttributeEditors( ) {
    	_editors = new ArrayList<cgAttributeEditor>( );
    	_menuGUI = new JMenu(ResourceLoader.getString("@268.MENU.ATTRIBUTE_EDIT"));
    	_toolBarGUI = new JToolBar();
    	_toolBarGUI.setFloatable(true);
        // build() fills _editors, the menu and the toolbar, so it must run after all three are
        // assigned.
        build();
    }
 
    /** 
     * Returns GUI as a button.
     * @return The GUI.
     */
    public JComponent getGUIAsButton() {
        return _toolBarGUI;
    }
    
    /** 
     * Returns GUI as a menu.
     * @return The GUI.
     */
    public JComponent getGUIAsMenu() {
        return _menuGUI;
    }
    
    /**
     * Set the attribute for the shape.
     * @param shape The shape to set the attribute for.
     */
    public void setAttribute(cgShape shape) {
    	// Every child applies its own setting to the same shape: line width, line style, line
    	// color, fill, then font.
    	for( int i = 0; i < _editors.size(); i++ ) {
    		_editors.get(i).setAttribute( shape );
    	}
    }
    
    /**
     * Add the attribute editor listener.
     * @param lis The listener to add.
     */
    public void addAttributeEditorListener( cgAttributeEditorListener lis ) {
    	// The listener is registered on each child, so an event's source is the child that
    	// changed, not this composite.
    	for( int i = 0; i < _editors.size(); i++ ) {
    		_editors.get(i).addAttributeEditorListener( lis );
    	}
    }
    
    /**
     * Remove the attribute editor listener.
     * @param lis The listener to remove.
     */
    public void removeAttributeEditorListener( cgAttributeEditorListener lis ) {
    	for( int i = 0; i < _editors.size(); i++ ) {
    		_editors.get(i).removeAttributeEditorListener(lis);
    	}
    }
    
    /**
     * Toolbar buttons and menu entries appear in the order the editors are added here.
     */
    private void build() {
  
    	// add line width editor
    	cgLineWidthEditor _lwEditor = new cgLineWidthEditor( );
    	_editors.add( _lwEditor );
    	_toolBarGUI.add( _lwEditor.getGUIAsButton( ) );
    	_menuGUI.add( _lwEditor.getGUIAsMenu( ) );
    	
    	// line style editor
    	cgLineStyleEditor _lsEditor = new cgLineStyleEditor( );
    	_editors.add( _lsEditor );
    	_toolBarGUI.add( _lsEditor.getGUIAsButton( ) );
    	_menuGUI.add( _lsEditor.getGUIAsMenu( ) );
		
		// line color editor
		cgLineColorEditor _lcEditor = new cgLineColorEditor( );
		_editors.add( _lcEditor );
		_toolBarGUI.add( _lcEditor.getGUIAsButton( ) );
		_menuGUI.add( _lcEditor.getGUIAsMenu( ) );
		
		// fill paint editor
		cgFillEditor _fpEditor = new cgFillEditor( );
		_editors.add( _fpEditor );
		_toolBarGUI.add( _fpEditor.getGUIAsButton( ) );
		_menuGUI.add( _fpEditor.getGUIAsMenu( ) );
    	
    	// font editor
		cgFontEditor _ftEditor = new cgFontEditor( );
		_editors.add( _ftEditor );
		_toolBarGUI.add( _ftEditor.getGUIAsButton( ) );
		_menuGUI.add( _ftEditor.getGUIAsMenu( ) );
    }
	
}
