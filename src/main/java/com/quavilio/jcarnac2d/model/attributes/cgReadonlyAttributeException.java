package com.quavilio.jcarnac2d.model.attributes;

/**
 * An exception that provides information on an illegal call of a mutator method on
 * a readonly graphic attribute object.
 */
public class cgReadonlyAttributeException extends IllegalArgumentException {

  /**
   * A fixed value keeps serialized instances readable after the class is recompiled.
   */
  private static final long serialVersionUID = -4352511178845692475L;

  /**
   * Constructs a ReadonlyAttributeException with the
   * specified detail message.
   * A detail message is a String that describes this particular exception.
   *
   * @param   message      the detail message.
   */
  public cgReadonlyAttributeException(String message){
    // Passing "Font" gives "Font property of graphic attribute is readonly ", trailing space
    // included.
    super(message + " property of graphic attribute is readonly ");
  }


  /**
   * Constructs a default ReadonlyAttributeException.
   */
  public cgReadonlyAttributeException(){
    this("This");
  }


  /**
   * Get this ReadonlyAttributeException as a String.
   * @return a string representation of this ReadonlyAttributeException.
   */
  @Override
  public String toString(){
    // Returns only the message, without the class name that Throwable.toString would prepend.
    return getMessage();
  }
}
