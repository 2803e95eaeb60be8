/*
 * Drives InstaDetailsActivity under Robolectric with items stored in RealmInsta and passed as Gson
 * JSON in the INSTA_MODEL extra, the same way the grid hands them on. A local server from
 * TestSupport serves only /clip.mp4, and every other path answers 404. The tests cover the name
 * and photo view, downloading a video that has no local file, the three btnMore options (share,
 * copy link, delete) and closing on a missing or empty extra.
 */
package fentezo.instasave.downloaderforinstagram.activity;

import static fentezo.instasave.downloaderforinstagram.TestSupport.serve;
import static fentezo.instasave.downloaderforinstagram.TestSupport.url;
import static fentezo.instasave.downloaderforinstagram.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import fentezo.instasave.downloaderforinstagram.R;
import fentezo.instasave.downloaderforinstagram.model.InstaModel;
import fentezo.instasave.downloaderforinstagram.realm.RealmInsta;
import fentezo.instasave.downloaderforinstagram.utils.BundlesExtras;
import fentezo.instasave.downloaderforinstagram.utils.GeneralMethod;

@RunWith(RobolectricTestRunner.class)
public class InstaDetailsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The server reads this map on each request, so a path added after start is still served.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = serve(files);
        // Only this file exists, so /thumb.jpg, /avatar.jpg and /missing.mp4 answer 404.
        files.put("/clip.mp4", "video-bytes".getBytes());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** A stored item, as the grid hands it on. */
    private InstaModel item(boolean isVideo, String userName, String linkPath, String fileLocalPath) {
        InstaModel model = new InstaModel();
        model.setVideo(isVideo);
        model.setUserName(userName);
        model.setLinkInsta("https://example.org/p/post");
        model.setLinkImage(url(server, "/thumb.jpg"));
        model.setLinkAvatar(url(server, "/avatar.jpg"));
        model.setLinkPath(linkPath);
        model.setFileLocalPath(fileLocalPath);
        // The item is stored before the screen opens, so the download and delete act on a real
        // record. createInsta sets the id on this model, as RealmInstaTest checks.
        RealmInsta.createInsta(app, model);
        return model;
    }

    private InstaDetailsActivity open(InstaModel model) {
        Intent intent = new Intent(app, InstaDetailsActivity.class)
                .putExtra(BundlesExtras.INSTA_MODEL, GeneralMethod.getGsonDefault().toJson(model));
        // setup() runs create, start and resume, so the screen's startup work has begun before
        // this returns.
        return Robolectric.buildActivity(InstaDetailsActivity.class, intent).setup().get();
    }

    /** Taps btnMore and picks the option at that index. */
    private void choose(InstaDetailsActivity activity, int option) {
        activity.findViewById(R.id.btnMore).performClick();
        // The latest dialog is the one btnMore just opened. The option index is passed as both
        // position and id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, option, option);
    }

    private String clipboardText() {
        // Throws if the clipboard is empty, so use it only in tests that expect a clip.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void photoShowsUserNameOrFallbackAndThePhotoAndUpCloses() {
        InstaDetailsActivity activity = open(item(false, "someone", "x", null));
        assertEquals("someone", ((TextView) activity.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgPhoto).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vdVideo).getVisibility());

        // Simulates the toolbar's up arrow.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());

        // An empty user name shows the fallback text.
        activity = open(item(false, "", "x", null));
        assertEquals("Instagram User", ((TextView) activity.findViewById(R.id.txtUserName)).getText().toString());
    }

    @Test
    public void videoWithoutFileIsDownloadedFirst() throws Exception {
        // With no fileLocalPath and a reachable linkPath, opening the screen starts a download
        // whose path is written to the store. That is why waitUntil polls the stored copy and not
        // this model.
        open(item(true, "someone", url(server, "/clip.mp4"), null));
        waitUntil(() -> RealmInsta.getInstas(app, true).get(0).getFileLocalPath() != null);
        File file = new File(RealmInsta.getInstas(app, true).get(0).getFileLocalPath());
        assertEquals("InstaSave", file.getParentFile().getName());
        assertEquals("video-bytes", new String(Files.readAllBytes(file.toPath())));

        open(item(true, "someone", url(server, "/missing.mp4"), null));
        // The count of two includes the toast from the first download, so this waits for the
        // failure's own toast.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Can't download file. Please check your network and try again.", ShadowToast.getTextOfLatestToast());
        // get(1) is the second video stored; its path stays null after the 404.
        assertNull(RealmInsta.getInstas(app, true).get(1).getFileLocalPath());
    }

    @Test
    public void shareSendsTheLocalFileTypedByKind() {
        for (boolean isVideo : new boolean[]{false, true}) {
            // Both kinds use the same .jpg path, so the MIME type checked below must come from
            // isVideo and not from the file name.
            InstaDetailsActivity activity = open(item(isVideo, "someone", "x", "/data/InstaSave/insta_0.jpg"));
            choose(activity, 0);
            // Share goes out as a chooser whose EXTRA_INTENT carries the type and the file Uri.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(isVideo ? "video/*" : "image/*", share.getType());
            assertEquals(Uri.fromFile(new File("/data/InstaSave/insta_0.jpg")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void copyLinkPutsThePostLinkOnTheClipboard() {
        InstaDetailsActivity activity = open(item(false, "someone", "x", null));
        choose(activity, 1);
        // The post link, linkInsta, is copied, not the media linkPath.
        assertEquals("https://example.org/p/post", clipboardText());
    }

    @Test
    public void deleteRemovesTheRecordMarksTheClipboardAndCloses() {
        InstaDetailsActivity activity = open(item(false, "someone", "x", null));
        choose(activity, 2);
        assertTrue(RealmInsta.getInstas(app, false).isEmpty());
        // MainActivity skips this marker, so coming back to the app after a delete saves nothing.
        assertEquals(BundlesExtras.DELETE_COMMAND, clipboardText());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingOrEmptyItemClosesTheScreen() {
        // With no extra at all, the screen closes without a toast.
        InstaDetailsActivity activity = Robolectric.buildActivity(InstaDetailsActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        activity = Robolectric.buildActivity(InstaDetailsActivity.class,
                new Intent(app, InstaDetailsActivity.class).putExtra(BundlesExtras.INSTA_MODEL, "")).setup().get();
        // With an empty string, the screen also closes but shows a toast.
        assertTrue(activity.isFinishing());
        assertEquals("The item is not exist", ShadowToast.getTextOfLatestToast());
    }
}
