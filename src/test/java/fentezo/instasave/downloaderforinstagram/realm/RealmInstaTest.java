/*
 * Checks RealmInsta's store on Robolectric's application context. It covers the ids that
 * createInsta assigns, deletion by id, queries by kind and by linkInsta, and overwriting a record
 * with updateInsta.
 */
package fentezo.instasave.downloaderforinstagram.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import fentezo.instasave.downloaderforinstagram.model.InstaModel;

@RunWith(RobolectricTestRunner.class)
public class RealmInstaTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private InstaModel create(String linkInsta, boolean isVideo) {
        InstaModel model = new InstaModel();
        model.setLinkInsta(linkInsta);
        model.setVideo(isVideo);
        RealmInsta.createInsta(app, model);
        return model;
    }

    @Test
    public void idIsMaxIdPlusOneAndDeleteRemovesThatRecordOnly() {
        // Ids run 0, 1, 2 across both kinds, so photos and videos share one sequence.
        assertEquals(0, create("a", false).getId());
        assertEquals(1, create("b", false).getId());
        assertEquals(2, create("c", true).getId());

        RealmInsta.deleteInstaById(app, 1);
        // A deleted record is no longer found by its link.
        assertNull(RealmInsta.getInstaByLinkInsta(app, "b"));
        assertEquals("a", RealmInsta.getInstas(app, false).get(0).getLinkInsta());
        assertEquals(1, RealmInsta.getInstas(app, false).size());

        RealmInsta.deleteInstaById(app, 2);
        // After ids 1 and 2 are deleted, the highest left is 0, so the next id is 1. A freed id
        // can be handed out again.
        assertEquals(1, create("d", true).getId());
    }

    @Test
    public void queriesFilterOnKindAndLinkAndReturnDetachedCopies() {
        create("photo", false);
        create("video", true);

        List<InstaModel> videos = RealmInsta.getInstas(app, true);
        assertEquals(1, videos.size());
        assertEquals("video", videos.get(0).getLinkInsta());
        // Changing a returned model does not change the stored one, as the next line shows:
        // results are detached copies.
        videos.get(0).setLinkInsta("changed");
        assertEquals("video", RealmInsta.getInstas(app, true).get(0).getLinkInsta());

        assertEquals(0, RealmInsta.getInstaByLinkInsta(app, "photo").getId());
        // An unknown link gives null, not an exception.
        assertNull(RealmInsta.getInstaByLinkInsta(app, "elsewhere"));
    }

    @Test
    public void updateOverwritesTheRecordWithTheSameId() {
        // create gives id 0, and updateInsta writes over that record instead of adding one.
        InstaModel model = create("post", true);
        model.setFileLocalPath("/files/InstaSave/insta_0.mp4");
        RealmInsta.updateInsta(app, model);

        List<InstaModel> videos = RealmInsta.getInstas(app, true);
        assertEquals(1, videos.size());
        assertEquals("/files/InstaSave/insta_0.mp4", videos.get(0).getFileLocalPath());
    }
}
