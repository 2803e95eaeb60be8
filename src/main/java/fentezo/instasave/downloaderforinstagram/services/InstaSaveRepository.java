/*
 * Declares a single operation that downloads an image from a URL string.
 */
package fentezo.instasave.downloaderforinstagram.services;

public interface InstaSaveRepository {

    void downloadImage(String url);

}
