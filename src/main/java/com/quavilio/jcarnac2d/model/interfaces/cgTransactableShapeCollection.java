package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.model.cgInvalidatableArea;
import com.quavilio.jcarnac2d.model.cgTransactable;

/**
 * The cgTransactableShapeCollection adds the functionality of the cgTransactable
 * as well as the of cgInvalidatableArea to the cgShapeCollection.
 * 
 */
public interface cgTransactableShapeCollection 
	extends cgShapeCollection, cgInvalidatableArea, cgTransactable {
}
