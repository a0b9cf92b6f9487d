package com.quavilio.jcarnac2d.edit.manipulator.geometry;

import com.quavilio.jcarnac2d.edit.manipulator.cgMovableManipulator;
import com.quavilio.jcarnac2d.model.cgTransformable;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;

/**
 * Default and base operation for translation.
 */
public class cgTranslateManipulator implements cgMovableManipulator, // statemachine manipulator
        cgTransformationProducer /* service */ {

  /**
   * state: base position
   */
  private Point2D _pt = null;

  /**
   * Flag for group
   */
  private boolean _group = false;

  /**
   * Sets the group status.
   * @param g group status
   */
  public void setGroup(boolean g) {
    _group = g;
  }

  /**
   * Gets the group status.
   * @return if the group, return true; otherwise return false.
   */
  public boolean isGroup() {
    return _group;
  }


  private cgTransformationAdapter _adapter;

  /**
   * Translate operation constructor.
   *
   * @param adapter   a adapter.
   */
  public cgTranslateManipulator(cgTransformationAdapter adapter) {
    _adapter = adapter;
  }

  /**
   * state: current deltas from the base position
   */
  private double _dx = 0;
  private double _dy = 0;
  protected double _centerX;
  protected double _centerY;

  /**
   * update view.
   *
   * @param x a x-axis position
   * @param y a y-axis position
   */
  protected void update(double x, double y) {
    // The adapter refreshes its result first; only then is the base point set, if none is recorded
    // yet. After a reset, the next position becomes the new base.
    _adapter.update(); // update result

    // update state
    if (_pt == null) {
      _pt = new Point2D.Double(x, y);
    }
  }

  /**
   * 
   * @return the base point of the operation
   */
  protected Point2D getBasePoint(){
    return _pt;
  }

  /**
   * move to specified position.
   *
   * @param dx a x-axis position
   * @param dy a y-axis position
   */
  public void move(double dx, double dy) {
    // With no base point the deltas are zeroed, so createTransformation returns its input
    // untouched. The update call below then records this position as the base.
    if (_pt != null) {
      // new position relative to old
      _dx = dx - _pt.getX();
      _dy = dy - _pt.getY();
    }
    else{
      _dy=0;
      _dx=0;
    }
    update(dx,dy);
  }

  /**
   * begin translation.
   *
   * @param dx a fixed x-axis position
   * @param dy a fixed y-axis position
   */
  public boolean start(double dx, double dy) {
    // 1) register as transformation producer
    _adapter.setProducer(this);
    // 2) open transaction
    _adapter.openTransaction();
    // Without an operation rectangle the center falls back to the origin.
    cgRect r = _adapter.getOperationRectangle();
    if(r!=null){
      _centerX = r.getCenterX();
      _centerY = r.getCenterY();
    }
    else{
      _centerX = 0;
      _centerY = 0;
    }
    // reset
    resetTransformation();
    // set base point
    _pt = new Point2D.Double(dx, dy);
    return true;
  }

  /**
   * end operation normal.
   */
  public void end() {
    _adapter.closeTransaction();
    resetTransformation();
  }

  /**
   * abort operation.
   */
  public void abort() {
    // Deltas are cleared before aborting, so any transformation requested during abort comes back
    // untranslated.
    resetTransformation();
    // abort
    _adapter.abort();
  }

  /**
   * create transformation on shapes.
   *
   * @param tr a transformation
   * @param allowedTypeTransformation allowed types of transformations
   * @param s a shape
   */
  public cgTransformation createTransformation(cgTransformation tr, int allowedTypeTransformation, cgShape s) {
    // Zero deltas return tr unchanged, whatever allowedTypeTransformation holds.
    if (_dx == 0 && _dy == 0) {
      return tr;
    }

    // bit 1: translation allowed
    if (((allowedTypeTransformation & cgTransformable.TYPE_TRANSLATION) != 0)) {
      // invoke local transformations
      tr.translate(_dx, _dy);
    }
    // If bit 1 is clear, tr is returned without translation.
    return tr;
  }

  /**
   * Called for reset setting.
   */
  public void resetTransformation() {
    _pt = null;
    _dy = 0;
    _dx = 0;
  }

  protected cgTransformationAdapter getAdapter(){
    return _adapter;
  }

  protected Point2D getCenter(){
    // A new point is built on each call, so changing it does not move the stored center.
    return new Point2D.Double(_centerX, _centerY);
  }

  protected void setCenter(Point2D cen){
    // A null center resets to the origin, as start does when there is no rectangle.
    if(cen!=null){
      _centerX = cen.getX();
      _centerY = cen.getY();
    }
    else{
      _centerX = 0;
      _centerY = 0;
    }
  }
}
