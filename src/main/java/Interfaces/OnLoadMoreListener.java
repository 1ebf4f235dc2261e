/*
 * Callback with a single no-argument method, loadMore, for implementers to handle.
 */
package Interfaces;

public interface OnLoadMoreListener {
    void loadMore();
}
