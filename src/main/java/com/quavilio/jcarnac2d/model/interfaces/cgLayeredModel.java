package com.quavilio.jcarnac2d.model.interfaces;

import java.util.Iterator;

/**
 * A layered model can consist of many layers.
 * 
 */
public interface cgLayeredModel extends cgModel {
		
	/**
	 * The passed layer is added to the model.
	 * 
	 * @param layer the layer to be added
	 */
	void addLayer( cgLayer layer );

	/**
	 * The passed layer is inserted into the model at the given index.
	 * 
	 * @param layer the layer to be inserted
	 * @param index the insert position
	 */
	public void insertLayer( cgLayer layer, int index );

	/**
	 * The passed cgLayer is removed from the model. 
	 * 
	 * @param layer the layer to be removed
	 */
    void removeLayer( cgLayer layer );

    /**
     * Returns the cgLayer with the corresponding id.
     * 
     * @param id -
     *           The id of the layer to retrieve.
     *           
     * @return 
     *  The cgLayer with the corresponding id or
     *  null, if the layer does not exist.
     */
	cgLayer getLayer( int id );

	/**
	 * Moves the layer with the specific id to the first place.
	 * 
	 * @param id the id
	 */
	public void setLayerFirst( int id );

	/**
	 * Moves the layer with the specific id to the last place.
	 * 
	 * @param id the id
	 */
	public void setLayerLast( int id );

	/**
	 * Swaps the two layers.
	 * 
	 * @param id1 the first layer id
	 * @param id2 the second layer id
	 */
    void swapLayers( int id1, int id2 );
    
    /**
     * Returns an iterator of all layers in this model.
     * @return An iterator of all layers in this model.
     */
    Iterator<cgLayer> getLayers();
}
