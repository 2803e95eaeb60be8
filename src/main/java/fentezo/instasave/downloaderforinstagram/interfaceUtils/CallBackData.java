/*
 * Result callback that delivers a value on success or an error message on failure.
 */
package fentezo.instasave.downloaderforinstagram.interfaceUtils;

public interface CallBackData<T> {
    void onResponseData(T t);
    void onFailed(String error);
}
