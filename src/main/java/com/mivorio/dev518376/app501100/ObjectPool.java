package com.mivorio.dev518376.app501100;

import java.util.Arrays;

/**
 * Keeps a fixed-size array of reusable elements. When a positions array exists, each slot also
 * records the logical index it holds, so many indices can share a few slots.
 */
public abstract class ObjectPool<E> {
	private int itemCount;
	
	private int minSize;
	
	private int growthStep;
	
	private int[] positions;
	
	private E[] elements;
	
	/**
	 * minSize is the total up to which the pool keeps one slot per index; growthStep is the
	 * smallest circular pool and the step by which the pool grows.
	 */
	protected ObjectPool(int minSize, int growthStep)
	{
		this.minSize = minSize;
		this.growthStep = growthStep;
	}
	
	/**
	 * requiredSize is the slot count wanted now, and baseSize is the total number of logical
	 * items. On return, the pool counts baseSize items.
	 */
	public final void ensureCapacity(int requiredSize, int baseSize)
	{
		if (elements != null && requiredSize > elements.length)
		{
			// Rounds up to the next whole step past requiredSize. Example: growth step 10 and
			// required 23 give 30; required 30 gives 40.
			int newSize = this.growthStep * (requiredSize / this.growthStep + 1);
			if (this.positions != null)
			{
				if (this.elements == null || elements.length < this.positions.length) 
				{
					throw new IllegalStateException("positions.length > elements.length");
				}
				
				E[] newElements = newArray(newSize);
				int[] newPositions = new int[newSize];
				Arrays.fill(newPositions, -1);
				
				for (int i=0; i < this.positions.length; i++)
				{
					int elementPosition = this.positions[i];
					if (elementPosition != -1)
					{
						// Entries are rehashed by index modulo the new size; when two collide, the
						// earlier one is recycled and the later one takes the slot.
						int newPosition = elementPosition % newSize;
						if (newElements[newPosition] != null)
							recycle(newElements[newPosition]);
						newElements[newPosition] = elements[i];
						newPositions[newPosition] = elementPosition;
					}
					else
					{
						// A slot with no recorded index is treated as free, so its element is
						// recycled.
						E element = elements[i];
						if (element != null)
							recycle(element);
					}
				}
				
				elements = newElements;
				this.positions = newPositions;
			}
			else if (elements != null) 
			{
				E[] newElements = newArray(newSize);
				System.arraycopy(elements, 0, newElements, 0, elements.length);
				elements = newElements;
			}
		}
		
		if (elements == null)
		{
			// When the total fits in the pool, it uses one slot per index with no positions array.
			// Otherwise it uses a circular pool of at least growthStep slots.
			if (baseSize <= Math.max(requiredSize, minSize))
			{
				elements = newArray(Math.max(baseSize, requiredSize));
				this.positions = null;
			}
			else
			{
				int defaultSize = Math.max(requiredSize, growthStep);
				elements = newArray(defaultSize);
				positions = new int[defaultSize];
				Arrays.fill(positions, -1);
			}
		}
		
		if (positions == null && baseSize > elements.length)
		{
			// Direct mode outgrown: the pool turns circular, and slot i still holds index i.
			positions = new int[elements.length];
			for (int i = 0; i < elements.length; i++)
				positions[i] = elements[i] != null ? i : -1;
		}
		
		this.itemCount = baseSize;
	}
	
	public final E get(int index)
	{
		// Makes sure storage exists before indexing; the pool is grown only when it is still
		// empty.
		ensureCapacity(elements != null ? elements.length : growthStep, itemCount);
		
		if (elements != null)
		{
			if (elements.length < itemCount)
			{
				// Circular mode: index 25 in a 10-slot pool uses slot 5.
				int elementSlot = index % elements.length;
				if (elements[elementSlot] == null)
				{
					elements[elementSlot] = create();
				}
				else if (positions == null || positions[elementSlot] != index) 
				{
					// Slot is taken over by a new position
					recycle(elements[elementSlot]);
				}
				
				if (positions != null)
					positions[elementSlot] = index;
				return elements[elementSlot];
			}
			else
			{
				// Direct mode: index must be below elements.length.
				if (elements[index] == null)
				{
					elements[index] = create();
				}
				return elements[index];
			}
		}
		
		return null;
	}
	
	protected abstract void recycle(E element);
	
	protected abstract E create();
	
	protected abstract E[] newArray(int size);
}
