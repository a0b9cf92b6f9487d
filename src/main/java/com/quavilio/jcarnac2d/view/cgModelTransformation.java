/*
 * Contract for objects that expose a cgTransformation that can be read and replaced.
 */
package com.quavilio.jcarnac2d.view;

import com.quavilio.jcarnac2d.util.cgTransformation;

public interface cgModelTransformation {

    public abstract cgTransformation getTransformation();

    public abstract void setTransformation(cgTransformation tr);

}
