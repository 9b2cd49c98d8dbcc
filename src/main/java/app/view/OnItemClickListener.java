/*
 * Receives a row's adapter position on a tap or a context-menu request.
 */
package app.view;

public interface OnItemClickListener {
    void onItemClick(int pos);
    void onItemContextMenu(int pos);
}
