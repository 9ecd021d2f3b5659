package org.zennelin.activities.adapters;

/**
 * Turns the data a screen loaded into what the adapter shows. PetitionsAdapter treats a null
 * result as an empty list.
 */
public interface DataFilter<DataType, ResultType> {
	/**
	 * Filter the data.
	 *
	 * @param data The data to filter.
	 * @return The filtered data.
	 */
	ResultType filter(final DataType data);
}
