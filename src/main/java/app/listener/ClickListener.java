/*
 * Declares a generic click callback whose second type argument is fixed to ItemAdapter.
 */
package app.listener;

public interface ClickListener<T> extends ItemCallback<T, ItemAdapter> {

}
