package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.edit.manipulator.cgBaseManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.cgShapeContainerAdapter;
import com.quavilio.jcarnac2d.model.interfaces.cgLayeredModel;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.layers.cgContainerLayer;
import com.quavilio.jcarnac2d.model.layers.cgShapeListLayer;

import java.util.Iterator;

// This manipulator handles a list of rendered cgShape by adding a
// 'drawing layer' to the model and adding the inserted shapes in it.
// On closeTransaction() the shapes are piped to the next adapter and the
// drawing layer is removed from the model.

public class cgShapeVisualizer extends cgBaseManipulator implements cgShapeContainerAdapter
{ // ----------------------------------------------------------------------- //
  // -------------------------------------------------//
  // -- //
  // -- Member variables -- //
  // -- //
  // -------------------------------------------------//
  // ----------------------------------------------------------------------- //

  private cgContainerLayer _layer = null;

  /**
   * Receives the temporary drawing layer while a transaction is open. A null model makes
   * openTransaction() refuse.
   */
  private cgLayeredModel _model = null;

  // ----------------------------------------------------------------------- //
  // -------------------------------------------------//
  // -- //
  // -- User Methods -- //
  // -- //
  // -------------------------------------------------//
  // ----------------------------------------------------------------------- //

  /**
         * Constructs a visualizer drawing into the given model.
         *
         * @param model the model receiving the drawing layer.
         */

  public cgShapeVisualizer(cgLayeredModel model)
  {
    _model = model;
  }

  /**
         * Get all the shapes as an iterator.
         *
         * @return all the shapes as an iterator, or null if no transaction is open.
         */

  public Iterator<cgShape> getShapes()
  {

    // A null layer means no transaction is open.
    if (_layer == null)
    {
      return null;
    }

    return _layer.getShapes();
  }

  // ----------------------------------------------------------------------- //
  // -------------------------------------------------//
  // -- //
  // -- Core Methods -- //
  // -- //
  // -------------------------------------------------//
  // ----------------------------------------------------------------------- //

  public boolean openTransaction()
  {

    if (_model == null)
    {
      return false;
    }

    // Reopening clears and reuses the existing layer, so the model never holds two drawing layers
    // from this visualizer.
    if (_layer != null)
    {
      _layer.removeAllShapes();
    } else
    {
      _layer = new cgShapeListLayer();
      _model.addLayer(_layer);
    }

    return true;
  }

  public boolean closeTransaction()
  {

    // Closing without an open transaction returns false and forwards nothing.
    if (_layer == null)
    {
      return false;
    }

    // Pipe
    if (getAdapter() != null && getAdapter().openTransaction())
    {
      // Shapes are forwarded in layer order. The layer is emptied and removed from the model only
      // after all of them have been inserted downstream.
      Iterator<cgShape> itr = _layer.getShapes();

      while (itr.hasNext())
      {
        getAdapter().insert(itr.next());
      }

      _layer.removeAllShapes();
      _model.removeLayer(_layer);
      _layer = null;
      return getAdapter().closeTransaction();
    } else
    {
      //
      // Remove All shapes
      //
      _layer.removeAllShapes();
      // With no downstream adapter, or one that refuses to open, the drawn shapes are discarded
      // and the close still returns true.
      _model.removeLayer(_layer);
      _layer = null;
    }

    return true;
  }

  /**
   * Abort empties the layer but keeps it in the model. The transaction stays open, so further
   * inserts are still accepted.
   */
  public void abort()
  {
    if (_layer != null)
    {
      _layer.removeAllShapes();
    }
  }

  public boolean insert(cgShape shape)
  {
    // Valid only while a transaction is open. Between transactions _layer is null.
    _layer.addShape(shape);
    return true;
  }

}
