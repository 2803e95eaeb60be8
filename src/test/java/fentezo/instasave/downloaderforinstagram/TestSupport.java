package fentezo.instasave.downloaderforinstagram;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A local server for post pages and media, and a wait that lets background work finish.
 */
public final class TestSupport {

    /** Answers each path of the map with its bytes, and any other with 404. */
    public static HttpServer serve(Map<String, byte[]> files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A post page as ParseURLAsyncTask reads it; a null medium or avatar leaves that tag out. */
    public static byte[] page(String medium, String image, String video, String avatar) {
        return ("<html><head><title>Post</title>"
                + (medium == null ? "" : "<meta name=\"medium\" content=\"" + medium + "\">")
                + "<meta property=\"og:image\" content=\"" + image + "\">"
                + "<meta property=\"og:video\" content=\"" + video + "\"></head><body>"
                + (avatar == null ? "" : "<img class=\"_a012k\" src=\"" + avatar + "\">")
                + "<a class=\"_4zhc5 notranslate _ook48\" title=\"someone\">someone</a></body></html>").getBytes();
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
