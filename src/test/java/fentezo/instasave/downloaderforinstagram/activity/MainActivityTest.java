/*
 * Runs MainActivity end to end under Robolectric against a local server of fake post pages and
 * media. copyAndReturn puts text on the clipboard and replays pause, resume and focus gain, the
 * sequence that makes the activity read the clipboard. waitUntil then idles the main looper while
 * the fetch thread, parse task and download finish. Records are read back from RealmInsta, and
 * grids are laid out at 900 by 900 so that their item views exist.
 */
package fentezo.instasave.downloaderforinstagram.activity;

import static fentezo.instasave.downloaderforinstagram.TestSupport.page;
import static fentezo.instasave.downloaderforinstagram.TestSupport.serve;
import static fentezo.instasave.downloaderforinstagram.TestSupport.url;
import static fentezo.instasave.downloaderforinstagram.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fentezo.instasave.downloaderforinstagram.R;
import fentezo.instasave.downloaderforinstagram.fragment.PhotoFragment;
import fentezo.instasave.downloaderforinstagram.fragment.VideoFragment;
import fentezo.instasave.downloaderforinstagram.model.InstaModel;
import fentezo.instasave.downloaderforinstagram.realm.RealmInsta;
import fentezo.instasave.downloaderforinstagram.utils.BundlesExtras;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = serve(files);
        // Photo post: medium is image and og:image is the photo. Its og:video path is not in the
        // map.
        files.put("/p/photo", page("image", url(server, "/photo.jpg"), url(server, "/none.mp4"), null));
        // Video post with an avatar; og:image becomes the thumbnail and og:video the clip.
        files.put("/p/video", page("video", url(server, "/thumb.jpg"), url(server, "/clip.mp4"), url(server, "/avatar.jpg")));
        // No medium tag, which is the page that ends in the no-media toast below.
        files.put("/p/text", page(null, url(server, "/photo.jpg"), url(server, "/clip.mp4"), null));
        // Photo post whose image path is missing from the map, so the download gets a 404.
        files.put("/p/gone", page("image", url(server, "/gone.jpg"), "", null));
        files.put("/photo.jpg", "photo-bytes".getBytes());
        files.put("/clip.mp4", "video-bytes".getBytes());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Makes sure both pages have views before any test looks for their grids.
        waitUntil(() -> grid(PhotoFragment.class) != null && grid(VideoFragment.class) != null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The user copies text, then brings the app to the front. */
    private void copyAndReturn(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
        // Pause and resume arm the flag, and the focus gain triggers the read. A resume without a
        // focus gain reads nothing.
        controller.pause().resume().windowFocusChanged(true);
    }

    private RecyclerView grid(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns null until a fragment of that class has a view.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.myRecycleView);
            }
        }
        return null;
    }

    private int shown(Class<? extends Fragment> type) {
        RecyclerView grid = grid(type);
        // An explicit measure and layout makes the RecyclerView create item views, so the child
        // count equals the items shown when they fit in 900 by 900.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);
        return grid.getChildCount();
    }

    private List<InstaModel> saved(boolean isVideo) {
        return RealmInsta.getInstas(activity, isVideo);
    }

    @Test
    public void startShowsPhotoAndVideoPagesEmpty() {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals("Photo", pager.getAdapter().getPageTitle(0));
        assertEquals("Video", pager.getAdapter().getPageTitle(1));
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.findViewById(R.id.adView));
        for (Class<? extends Fragment> type : List.of(PhotoFragment.class, VideoFragment.class)) {
            // The empty placeholder is looked up in the grid's parent layout.
            View empty = ((View) grid(type).getParent()).findViewById(R.id.lnlEmpty);
            assertEquals(View.VISIBLE, empty.getVisibility());
        }
    }

    @Test
    public void copiedLinksAreSavedDownloadedAndListedInTheirGrid() throws Exception {
        copyAndReturn(url(server, "/p/photo"));
        // Waits both for the saved record and for the path the download writes back.
        waitUntil(() -> saved(false).size() == 1 && saved(false).get(0).getFileLocalPath() != null);
        copyAndReturn(url(server, "/p/video"));
        waitUntil(() -> saved(true).size() == 1 && saved(true).get(0).getFileLocalPath() != null);

        InstaModel photo = saved(false).get(0);
        InstaModel video = saved(true).get(0);
        // Ids follow creation order from 0, photo first.
        assertArrayEquals(new int[]{0, 1}, new int[]{photo.getId(), video.getId()});
        assertEquals(url(server, "/p/photo"), photo.getLinkInsta());
        assertEquals(url(server, "/photo.jpg"), photo.getLinkPath());
        assertEquals(url(server, "/clip.mp4"), video.getLinkPath());
        assertEquals(url(server, "/thumb.jpg"), video.getLinkImage());
        assertEquals(url(server, "/avatar.jpg"), video.getLinkAvatar());
        // The photo page has no avatar img, so linkAvatar stays null.
        assertNull(photo.getLinkAvatar());
        assertEquals("someone", video.getUserName());
        // name comes from the page's title tag.
        assertEquals("Post", video.getName());
        assertTrue(photo.getFileLocalPath().contains("InstaSave"));
        assertEquals("video-bytes", new String(Files.readAllBytes(Paths.get(video.getFileLocalPath()))));
        // Each of the two finished downloads counted one turn in the preference.
        assertEquals(2, activity.getSharedPreferences("shareprefer", Context.MODE_PRIVATE).getInt("isTurneditCount", 0));

        assertEquals(1, shown(PhotoFragment.class));
        assertEquals(1, shown(VideoFragment.class));
        // The video badge shows only in the video grid.
        assertEquals(View.GONE, grid(PhotoFragment.class).getChildAt(0).findViewById(R.id.imgVideo).getVisibility());
        assertEquals(View.VISIBLE, grid(VideoFragment.class).getChildAt(0).findViewById(R.id.imgVideo).getVisibility());

        // A deleted item is gone from its grid once the app is back in front.
        RealmInsta.deleteInstaById(activity, video.getId());
        // Pause and resume without a focus gain reload the pages but read no clipboard.
        controller.pause().resume();
        assertEquals(0, shown(VideoFragment.class));

        // A page whose view is made again, as when the pager detaches and attaches it, still lists its item.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof PhotoFragment) {
                // commitNow applies each step at once, so the view is torn down and rebuilt before
                // the count.
                activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
                activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            }
        }
        assertEquals(1, shown(PhotoFragment.class));

        // Clicking an item starts the details screen, which is then built from that same intent.
        grid(PhotoFragment.class).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstaDetailsActivity.class.getName(), next.getComponent().getClassName());
        InstaDetailsActivity details = Robolectric.buildActivity(InstaDetailsActivity.class, next).setup().get();
        assertEquals("someone", ((TextView) details.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.imgPhoto).getVisibility());
    }

    @Test
    public void savedLinkOrDeleteMarkerIsNotSavedAgain() throws Exception {
        copyAndReturn(url(server, "/p/photo"));
        // The first link's toast marks that its save and download have ended.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        copyAndReturn(url(server, "/p/photo"));
        // Both the repeated link and the marker stop at checkClipboard's guards, so no thread
        // starts.
        copyAndReturn(BundlesExtras.DELETE_COMMAND);
        // Skipped input gives no signal, so the test idles for a fixed 1.5 seconds instead.
        long settled = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        // One record and one toast in total show that neither later copy was processed.
        assertEquals(1, saved(false).size() + saved(true).size());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void pageWithoutMediaOrFailedDownloadEndsInToast() throws Exception {
        copyAndReturn(url(server, "/p/text"));
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The page lacking a medium tag saves nothing.
        assertEquals("No photo or video was found at this link.", ShadowToast.getTextOfLatestToast());
        assertTrue(saved(false).isEmpty() && saved(true).isEmpty());

        copyAndReturn(url(server, "/p/gone"));
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Can't download file. Please check your network and try again.", ShadowToast.getTextOfLatestToast());
        // /p/gone parses and is saved, so its record exists with a null file path after the 404.
        assertNull(saved(false).get(0).getFileLocalPath());
        assertFalse(saved(true).size() > 0);
    }
}
