/*
 * Generic callback receiving one model of type T, which may be null.
 */
package Interfaces;

public interface OnDataModelResult<T> {
    void OnResult(T model);
}
