package com.quavilio.jcarnac2d.model.layers;

import com.quavilio.jcarnac2d.model.interfaces.cgIndexedShapeCollection;
import com.quavilio.jcarnac2d.model.interfaces.cgModelRenderer;
import com.quavilio.jcarnac2d.model.interfaces.cgShape;
import com.quavilio.jcarnac2d.model.interfaces.cgViewFilter;
import com.quavilio.jcarnac2d.model.scenegraph.cg2DNodeFactory;
import com.quavilio.jcarnac2d.model.scenegraph.cgCompositeNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNode;
import com.quavilio.jcarnac2d.model.scenegraph.cgNodeProxy;
import com.quavilio.jcarnac2d.util.cgRect;
import com.quavilio.jcarnac2d.util.cgTransformation;
import com.quavilio.jcarnac2d.view.delegate.cgRenderingEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Layer that keeps shapes in an ordered list; list order is drawing order, so later shapes are
 * drawn over earlier ones. A scene-graph node mirrors the list once getNode has been called.
 */
public class cgShapeListLayer extends cgContainerLayer
	implements cgIndexedShapeCollection {

	//a List to keep shapes
	private ArrayList<cgShape> _shapesList;

	//for a scene graph
	private cgCompositeNode _node = null;

	//iterator for a shape collection
	class ShapeIterator implements Iterator<cgShape> {

		//current index for a next method
		private int _index = 0;

		public ShapeIterator() {
		}

		/**
		 * Returns next shape in an iteration.
		 * @return cgShape
		 * @throws NoSuchElementException iteration has no more elements.
		 */
		public cgShape next() {
			// Reads the live list on every call, so shapes added or removed during an iteration
			// show up in it instead of causing a ConcurrentModificationException.
			if (_index < getShapesList().size()) {
				cgShape shape = getShapesList().get(_index);
				_index++;
				return shape;
			}

			throw new NoSuchElementException("Iteration has no more elements.");
		}

		public boolean hasNext() {
			if (_index >= getShapesList().size()) {
				return false;
			}
			return true;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	public cgShapeListLayer() {
		// Default initial capacity of 100 only presizes the list; it is not a limit.
		_shapesList = new ArrayList<cgShape>(100);
	}

	public cgShapeListLayer(int capacity) {
		_shapesList = new ArrayList<cgShape>(capacity);
	}

	public cgNode getNode() {
		// The composite node is built lazily on first request; until then, list edits skip
		// scene-graph updates.
		if (_node == null) {
			//obtain node factory
			cg2DNodeFactory factory = (cg2DNodeFactory) cgRenderingEngine.getInstance().
				getNodeFactory(cg2DNodeFactory.class);

			_node = factory.createCacheCompositeNode();

			_node.setVisible(isVisible());

			Iterator<cgShape> iter = _shapesList.iterator();
			while (iter.hasNext()) {
				cgShape shape = iter.next();
				// Only cgNodeProxy shapes get a child node, so child positions match list
				// positions only when every shape is a proxy.
				if (shape instanceof cgNodeProxy) {
					cgNodeProxy decorator = (cgNodeProxy) shape;
					_node.addNode(decorator.getNode());
				}
			}
		}

		return _node;
	}

	/**
	 * Returns the iterator of a shape collection.
	 * @return Iterator of the shape within a collection
	 */
	public Iterator<cgShape> getShapes() {
		return new ShapeIterator();
	}

	/**
	 * Returns the shape at a given index.
	 * @return cgShape
	 * @param index int
	 *
	 */
	public cgShape getShape(int index) {
		return _shapesList.get(index);
	}

	/**
	 * Returns a shape's index.
	 * @return int
	 * @param shape cgShape
	 */
	public int getShapeIndex(cgShape shape) {
		return _shapesList.indexOf(shape);
	}

	/**
	 * Returns the total shapes within the collection.
	 * @return the number of shapes.
	 */
	public final int getTotalShapes() {
		return _shapesList.size();
	}

	/**
	 * Adds the shape to the shapes list.
	 * @param shape shape to add
	 * @see cgContainerLayer#addShape(cgShape)
	 */
	public void addShape(cgShape shape) {
		_shapesList.add(shape);
		shape.addShapeEventListener(this);

		if (_node != null) {
			if (shape instanceof cgNodeProxy) {
				cgNodeProxy decorator = (cgNodeProxy) shape;
				_node.addNode(decorator.getNode());
			}
		}

		super.addShape(shape);
	}

	/**
	 * Adds a shape before a certain index. All the elements after
	 * this index are shifted. If the index is out of real range,
	 * the shape will be added on the first or last positition.
	 * @param shape - shape to add.
	 * @param index - index before which to add.
	 * @return int real index in list for a shape.
	 * @see cgContainerLayer#addShape(cgShape)
	 */
	public int addShapeAtIndex(cgShape shape, int index) {
		int arraySize = _shapesList.size();
		// Out-of-range indexes are clamped. With 3 shapes, index 7 becomes 3 (append) and index -2
		// becomes 0.
		if (index >= arraySize) {
			index = arraySize;
		}
		if (index < 0) {
			index = 0;
		}

		_shapesList.add(index, shape);
		shape.addShapeEventListener(this);

		if (_node != null) {
			if (shape instanceof cgNodeProxy) {
				cgNodeProxy decorator = (cgNodeProxy) shape;
				// The clamped list index is also used as the child position in the node.
				_node.insertNode(decorator.getNode(), index);
			}
		}

		super.addShape(shape);
		return index;
	}

	/**
	 * removes a shape from a shapes list.
	 * @param shape shape to remove
	 * @see cgContainerLayer#removeShape(cgShape)
	 */
	public void removeShape(cgShape shape) {
		_shapesList.remove(shape);
		shape.removeShapeEventListener(this);

		if (_node != null) {
			if (shape instanceof cgNodeProxy) {
				cgNodeProxy decorator = (cgNodeProxy) shape;
				_node.removeNode(decorator.getNode());
			}
		}

		super.removeShape(shape);
	}

	public void removeAllShapes() {
		// Bounding-box calculation is turned off while shapes are removed one by one, then turned
		// back on with a single invalidateLayer, instead of recalculating once per shape.
		boolean recalculate = isBoundingBoxCalculationEnabled();
		if (recalculate) {
			setBoundingBoxCalculation(false);
		}

		for (int i = 0; i < _shapesList.size(); i++) {
			cgShape shape = _shapesList.get(i);
			shape.removeShapeEventListener(this);
			super.removeShape(shape);
		}
		// The list is cleared after the loop, which still reads it, and before invalidateLayer, so
		// the box is rebuilt from an empty layer.
		_shapesList.clear();

		if (recalculate) {
			setBoundingBoxCalculation(recalculate);
			invalidateLayer();
		}

		// The node is only cleared after the loop.
		if (_node != null) {
			_node.removeAll();
		}
	}

	public boolean containsShape(cgShape sh) {
		if (sh == null) {
			return false;
		}

		return _shapesList.contains(sh);
	}

	public void swapShape(cgShape sh1, cgShape sh2) {
		// Null arguments, the same shape twice, or a shape not in the list leave the order
		// unchanged.
		if (sh1 == null || sh2 == null || sh1 == sh2) return;

		int index1 = _shapesList.indexOf(sh1);
		int index2 = _shapesList.indexOf(sh2);

		if (index1 >= 0 && index2 >= 0) {
			_shapesList.set(index1, sh2);
			_shapesList.set(index2, sh1);

			if (_node != null) {
				// The scene graph is swapped only when both shapes are proxies and both nodes are
				// found among the children (matched by identity).
				if ((sh1 instanceof cgNodeProxy) &&
					(sh2 instanceof cgNodeProxy)) {

					cgNode node1 = ((cgNodeProxy) sh1).getNode();
					cgNode node2 = ((cgNodeProxy) sh2).getNode();

					index1 = -1;
					index2 = -1;
					cgNode node = null;

					//do it from the back of list
					for (int i = _node.getNumberOfChildren() - 1; i >= 0; i--) {
						node = _node.getNode(i);
						if (node == node1) {
							index1 = i;
						} else if (node == node2) {
							index2 = i;
						}
					}

					if (index1 >= 0 && index2 >= 0) {
						_node.setNode(node1, index2);
						_node.setNode(node2, index1);
					}
				}
			}
		}
	}

	/**
	 * Front means the end of the list, which render draws last.
	 */
	public void moveShapeFront(cgShape shape) {
		boolean isContain = _shapesList.contains(shape);
		if (isContain) {
			_shapesList.remove(shape);
			_shapesList.add(_shapesList.size(), shape);
			if (_node != null) {
				if (shape instanceof cgNodeProxy) {
					cgNodeProxy decorator = (cgNodeProxy) shape;
					_node.removeNode(decorator.getNode());
					_node.addNode(decorator.getNode());
				}
			}
		}
	}

	/**
	 * Back means index 0, which render draws first.
	 */
	public void moveShapeBack(cgShape shape) {
		boolean isContain = _shapesList.contains(shape);
		if (isContain) {
			_shapesList.remove(shape);
			_shapesList.add(0, shape);
			if (_node != null) {
				if (shape instanceof cgNodeProxy) {
					cgNodeProxy decorator = (cgNodeProxy) shape;
					_node.removeNode(decorator.getNode());
					_node.insertNode(decorator.getNode(), 0);
				}
			}
		}
	}

	//rendering all the visible shapes in a list
	public void render(cgModelRenderer renderer, cgRect bbox) {
		cgViewFilter viewFilter = renderer.getViewFilter();
		cgTransformation transformation = renderer.getTransformation();
 
		if (viewFilter != null) {
			for (int i = 0; i < _shapesList.size(); i++) {
				cgShape shape = _shapesList.get(i);
				if (shape != null && shape.isVisible()) {
					if (viewFilter.filter(renderer, shape, bbox)) {
						cgRect shapeBBox = shape.getBoundingBox(
							transformation);
						
						// A shape with no bounding box is always drawn; otherwise it is drawn only
						// if its box intersects bbox. The view filter is checked first.
						if (shapeBBox == null || bbox.intersectsRect(
							shapeBBox.x, shapeBBox.y,
							shapeBBox.width, shapeBBox.height)) {
							renderer.render(shape, bbox);
						}
					}
				}
			}
		} else {
			for (int i = 0; i < _shapesList.size(); i++) {
				cgShape shape = _shapesList.get(i);
				if (shape != null && shape.isVisible()) {
					cgRect shapeBBox = shape.getBoundingBox(transformation);
					if (shapeBBox == null || bbox.intersectsRect(
						shapeBBox.x, shapeBBox.y,
						shapeBBox.width, shapeBBox.height)) {
						renderer.render(shape, bbox);
					}
				}
			}
		}
	}

	/**
	 * With rev set, shapes are drawn from last to first under the same visibility, filter and
	 * bounding-box rules.
	 */
	public void render(cgModelRenderer renderer, cgRect bbox, boolean rev) {
		if (!rev) {
			render(renderer, bbox);
		} else {
			cgViewFilter viewFilter = renderer.getViewFilter();
			cgTransformation transformation = renderer.getTransformation();
	 
			if (viewFilter != null) {
				for (int i = _shapesList.size() - 1; i >= 0; i--) {
					cgShape shape = _shapesList.get(i);
					if (shape != null && shape.isVisible()) {
						if (viewFilter.filter(renderer, shape, bbox)) {
							cgRect shapeBBox = shape.getBoundingBox(
								transformation);
							
							if (shapeBBox == null || bbox.intersectsRect(
								shapeBBox.x,
								shapeBBox.y, shapeBBox.width,
								shapeBBox.height)) {

								renderer.render(shape, bbox);
							}
						}
					}
				}
			} else {
				for (int i = _shapesList.size() - 1; i >= 0; i--) {
					cgShape shape = _shapesList.get(i);
					if (shape != null && shape.isVisible()) {
						cgRect shapeBBox = shape.getBoundingBox(
							transformation);

						if (shapeBBox == null || bbox.intersectsRect(
							shapeBBox.x, shapeBBox.y,
							shapeBBox.width, shapeBBox.height)) {
							
							renderer.render(shape, bbox);
						}
					}
				}
			}
		}
	}

	protected ArrayList<cgShape> getShapesList() {
		return _shapesList;
	}
}
