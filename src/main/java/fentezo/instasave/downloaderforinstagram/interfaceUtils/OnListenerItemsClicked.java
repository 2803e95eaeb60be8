/*
 * Single-method callback that hands one item of type T to its implementer.
 */
package fentezo.instasave.downloaderforinstagram.interfaceUtils;

public interface OnListenerItemsClicked<T> {
    void setOnClickItemListener(T t);
}
