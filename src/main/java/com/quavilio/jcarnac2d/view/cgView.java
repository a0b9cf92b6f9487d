/*
 * Joins the model-transformation, scaling and scrolling interfaces into one view type, adding no
 * members.
 */
package com.quavilio.jcarnac2d.view;

public interface cgView extends cgModelTransformation, cgScaleableComponent,cgScrollableComponent
{
}
