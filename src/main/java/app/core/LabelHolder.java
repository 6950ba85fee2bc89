/*
 * Immutable holder for a single label string, fixed at construction.
 */
package app.core;

public final class LabelHolder {

	public final String label;

	public LabelHolder(String label) {
		this.label = label;
	}
}
