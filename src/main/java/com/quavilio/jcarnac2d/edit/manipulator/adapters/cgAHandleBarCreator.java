/*
 * Records every shape inserted during a transaction while passing it on to the next adapter. When
 * the outermost transaction closes, each recorded shape is asked for a handle-group factory, and
 * the handle shapes of the group it builds are inserted downstream before the downstream
 * transaction is closed. The handle type requested is the constructor's param, one of the flags
 * below. Abort drops the recorded shapes, so no handles are added at close.
 */
package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleGroup;
import com.quavilio.jcarnac2d.edit.manipulator.handles.cgVisualHandleShape;
import com.quavilio.jcarnac2d.edit.manipulator.palette.cgManipulatorAttributePalette;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgDynamicInterface;
import com.quavilio.jcarnac2d.model.interfaces.dynamic.cgVisualHandleGroupFactory;

import java.util.ArrayList;
import java.util.List;

abstract class cgAHandleBarCreator extends cgBaseTransactableAdapter {
	/**
	 * Handle-group kinds passed to the factory as the handle type; each value is a distinct single
	 * bit.
	 */
	static final int VHG_HANDLEBAR = 1;
	static final int VHG_VERTICES = 2;
	static final int VHG_ROTATED = 4;
	
	private List<cgShape> _list;
	private int _param=3;
	private cgManipulatorAttributePalette _palette;
	protected cgAHandleBarCreator(cgManipulatorAttributePalette attr,int param) {
		_palette=attr;
		_param=param;
	}
	@Override
	protected boolean openBaseTransaction() {
		// A fresh list is made for each outermost transaction, and insert adds to it, so insert
		// must follow openTransaction.
		_list = new ArrayList<cgShape>();
		if (isActive()) {
			return getAdapter().openTransaction();
		}
		return false;
	}
	public boolean insert(cgShape shape) {
		_list.add(shape);
		if (isActive()) {
			return getAdapter().insert(shape);
		}
		return false;
	}
	public void abort() {
		_list=null;
		if (isActive())
			getAdapter().abort();
	}

	@Override
	protected boolean closeBaseTransaction() {
		if (isActive()) {
			if (_list!=null) {
				for(int j=0;j<_list.size();j++) {
					cgShape item=_list.get(j);
					if (item instanceof cgDynamicInterface) {
						cgVisualHandleGroupFactory factory=(cgVisualHandleGroupFactory) 
								((cgDynamicInterface)item).queryInterface(
										cgVisualHandleGroupFactory.class
										);
						if (factory!=null) {
							cgVisualHandleGroup group=factory.getHandleGroup(item,_param,_palette);
							if (group!=null) {
								cgVisualHandleShape[] handleShapes=group.getShapes();
								for(int i=0;i<handleShapes.length;i++)
									getAdapter().insert(handleShapes[i]);
							}
						}
					}
				}
			}
		}
		return getAdapter().closeTransaction();
	}
}
