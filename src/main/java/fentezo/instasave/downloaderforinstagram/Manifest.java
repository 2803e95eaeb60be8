/*
 * Holds one custom permission name as a public string constant, so code can use it without
 * repeating the literal.
 */
package fentezo.instasave.downloaderforinstagram;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="fentezo.instasave.downloaderforinstagram.permission.C2D_MESSAGE";
    }
}
