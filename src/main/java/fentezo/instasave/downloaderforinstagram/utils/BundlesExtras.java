/*
 * Holds two string constants, named for use as bundle extra keys.
 */
package fentezo.instasave.downloaderforinstagram.utils;

public class BundlesExtras {

    public static final String INSTA_MODEL = "instaModel";
    public static final String DELETE_COMMAND = "ddintsa";

}
