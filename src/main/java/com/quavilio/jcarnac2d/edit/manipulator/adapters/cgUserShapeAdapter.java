package com.quavilio.jcarnac2d.edit.manipulator.adapters;

import com.quavilio.jcarnac2d.edit.manipulator.cgBaseManipulator;
import com.quavilio.jcarnac2d.edit.manipulator.cgShapeAdapter;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;

/**
 * Base class for user shape adapter. Default implementation does nothing,
 * except redirecting the method to the adapter if one was set.
 */
public abstract class cgUserShapeAdapter extends cgBaseManipulator implements cgShapeAdapter
{

  public boolean insert(cgShape shape)
  {

    // With no downstream adapter every operation succeeds as a no-op, so this class can end a
    // chain.
    if (this.getAdapter() != null)
    {
      return getAdapter().insert(shape);
    }

    return true;
  }

  public void abort()
  {
    if (this.getAdapter() != null)
    {
      getAdapter().abort();
    }
  }

  public boolean openTransaction()
  {
    if (this.getAdapter() != null)
    {
      return getAdapter().openTransaction();
    }

    return true;
  }

  public boolean closeTransaction()
  {
    if (this.getAdapter() != null)
    {
      return getAdapter().closeTransaction();
    }

    return true;
  }

}
