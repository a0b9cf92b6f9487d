package com.quavilio.jcarnac2d.model.interfaces;

/**
 * A cgIndexedShapeCollection is a cgShapeCollection that allows the retrieval
 * of shape on index basis and therefore provides some additional functionality
 * for adding shapes at given indexes.
 * 
 * The indexes in an cgIndexedShapeCollection starts at 1.
 */
public interface cgIndexedShapeCollection 
	extends cgShapeCollection {
	
    /** 
     * Adds the given shape to the cgIndexedShapeCollection at the 
     * specified index. If returns the index at which the shape was added.
     * 
     * The index starts at 1.
     * 
     * @param shape The shape to be added.
     * @param index The index to add the shape at.
     * 
     * @return 
     *   The index at which the shape was added.
     */
    int addShapeAtIndex(cgShape shape, int index);
    
    /** 
     * Returns the shape at the given index or null. 
     * 
     * The index starts at 1.
     * 
     * @param index The index of the shape to be returned.
     * 
     * @return 
     *   The shape that was added at the index.
     */
    cgShape getShape(int index);
    
    /** 
     * Returns the index of the given shape. 
     * 
     * The index starts at 1.
     * 
     * @param shape The shape to be checked.
     * 
     * @return 
     *   The index indicating the position, where the shape is stored. 
     */
    int getShapeIndex(cgShape shape);
}
