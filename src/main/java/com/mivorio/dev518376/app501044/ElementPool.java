package com.mivorio.dev518376.app501044;

import java.util.Arrays;

/**
 * Maps positions to pooled elements. In direct mode the position is the array index. In indexed
 * mode positions wrap modulo the capacity, and positions[] records which position owns each slot,
 * with -1 meaning free.
 */
public abstract class ElementPool<E> {

    private int initialSize;
    private int growthStep;
    private int requestedSize;
    private E[] elements;
    private int positions[];

    /**
     * @param initialSize Largest requested size that still uses direct mode
     * @param growthStep  Step the capacity grows by, and the first capacity
     */
    protected ElementPool(int initialSize, int growthStep) {
        this.initialSize = initialSize;
        this.growthStep = growthStep;
    }

    protected abstract E createElement();

    protected abstract void recycleElement(E element);

    protected abstract E[] newArray(int size);

    /**
     * Grows or creates the storage for the given capacity and records the requested size.
     *
     * @param capacity         Desired capacity
     * @param newRequestedSize Current size of list
     */
    public final void ensureCapacity(int capacity, int newRequestedSize) {

        // If storage size needs to increment, grow the element pool.
        if (elements != null && capacity > elements.length) {

            // Round up to the next multiple of the growth step.
            capacity = growthStep * (1 + (capacity / growthStep));

            // If storage has entered indexed mode, create new arrays and copy
            // all elements over.
            if (positions != null) {

                // Positions must not outnumber elements.
                if (elements == null || elements.length < positions.length) {
                    // Each positions entry needs a matching element slot, or elements[i] below
                    // would go out of range.
                    throw new IllegalStateException("positions.length > elements.length");
                }

                // Create new arrays of the specified size..
                E[] newElements = newArray(capacity);
                int newPositions[] = new int[capacity];
                Arrays.fill(newPositions, -1);

                // Transfer data to the newly-allocated arrays.
                for (int i = 0; i < positions.length; ++i) {
                    final int position = positions[i];
                    if (position != -1) {
                        // Slots are rehashed for the new capacity. For example, position 37 moves
                        // to slot 7 when the capacity is 30.
                        final int whichElement = position % capacity;
                        newElements[whichElement] = elements[i];
                        newPositions[whichElement] = position;
                    } else {
                        // Elements in free slots are recycled instead of being carried over.
                        E element = elements[i];
                        if (element != null) {
                            this.recycleElement(element);
                        }
                    }
                }

                elements = newElements;
                positions = newPositions;

            } else if (elements != null) {

                // We're in normal mode. Just transfer the array contents.
                E[] newElements = newArray(capacity);
                // In direct mode indexes do not change, so a plain copy keeps every position
                // valid.
                System.arraycopy(elements, 0, newElements, 0, elements.length);
                elements = newElements;
            }
        }

        // If storage is not yet initialized, one can be created immediately.
        if (elements == null) {

            // Use indexed storage only if the requestedSize is greater than our initial size or chosen capacity.
            if (newRequestedSize <= Math.max(capacity, initialSize)) {
                capacity = Math.max(newRequestedSize, capacity);

                // Create a simple array.
                elements = newArray(capacity);

                // No positions array required at this point.
                positions = null;

            } else {

                capacity = Math.max(capacity, growthStep);

                // Indexed mode - create storage and position arrays of specified size.
                elements = newArray(capacity);
                positions = new int[capacity];

                // Position at -1 means not being used.
                Arrays.fill(positions, -1);
            }
        }

        this.requestedSize = newRequestedSize;
    }

    public final E get(int position) {
        // The first call creates the storage with capacity growthStep.
        ensureCapacity(elements != null ? elements.length : this.growthStep, this.requestedSize);

        if (elements != null) {

            // There are fewer slots than requested positions, so positions share slots modulo the
            // length. For example, position 23 with 10 slots uses slot 3.
            if (elements.length < requestedSize) {

                // We need an indexed array.
                int whichElement = position % elements.length;

                // If the element is occupied, and belongs to another position, then we need to recycle.
                if (elements[whichElement] != null) {

                    // An element held for a different position is recycled before the slot is
                    // reassigned.
                    if (positions == null || positions[whichElement] != position) {
                        this.recycleElement(elements[whichElement]);
                    }
                } else {

                    // Otherwise, just add the element.
                    elements[whichElement] = this.createElement();
                }

                // Be sure to update the reverse position map.
                if (positions != null) {
                    positions[whichElement] = position;
                }
                return elements[whichElement];
            } else {

                // The position maps directly to an element.
                if (elements[position] == null) {
                    elements[position] = this.createElement();
                }
                return elements[position];
            }
        }
        return null;
    }
}
