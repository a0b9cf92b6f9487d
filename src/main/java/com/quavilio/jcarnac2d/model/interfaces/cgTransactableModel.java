package com.quavilio.jcarnac2d.model.interfaces;

import com.quavilio.jcarnac2d.model.cgInvalidatableArea;
import com.quavilio.jcarnac2d.model.cgTransactable;

/**
 * The interface cgTransactableModel extends cgModel, cgInvalidatableArea and cgTransactable.
 */
public interface cgTransactableModel extends cgModel, cgInvalidatableArea, cgTransactable  {
	
}
