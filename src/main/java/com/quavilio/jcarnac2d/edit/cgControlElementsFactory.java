/*
 * Declares three ways to build editing decorations for a list of shapes under a transformation:
 * control bars, control handles and vertex handles, each returned as a list of shapes.
 */
package com.quavilio.jcarnac2d.edit;

import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.util.List;

public interface cgControlElementsFactory
{

    public List<cgShape> createControlBars(List<cgShape> controlledShapes, cgTransformation tr);

    public List<cgShape> createControlHandles(List<cgShape> controlledShapes, cgTransformation tr);

    public List<cgShape> createVertexHandles(List<cgShape> controlledShapes, cgTransformation tr);

}
