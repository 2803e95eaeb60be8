/*
 * Parses the HTML passed to execute for a post's media link, preview image, avatar and user name,
 * saves a new InstaModel through RealmInsta when a media link is found, and reports the outcome
 * through CallBackData. onPreExecute shows a spinner on the main thread, doInBackground parses and
 * writes the record off it, and onPostExecute dismisses the spinner and calls the listener. The
 * data field carries the result between the two threads: it is non-null only if a media link was
 * found.
 */
package fentezo.instasave.downloaderforinstagram.asynTaskUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Date;

import fentezo.instasave.downloaderforinstagram.interfaceUtils.CallBackData;
import fentezo.instasave.downloaderforinstagram.model.InstaModel;
import fentezo.instasave.downloaderforinstagram.realm.RealmInsta;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParseURLAsyncTask extends AsyncTask<String, Void, String> {
    private CallBackData listener;
    /**
     * Assigned only in doInBackground; onPostExecute chooses onResponseData or onFailed by whether
     * it is null.
     */
    private InstaModel data;
    /**
     * Stored as the record's linkInsta; the markup parsed is the string given to execute, not this
     * URL.
     */
    private String url;
    KProgressHUD hud;
    private Context context;


    public ParseURLAsyncTask(Context context, String url, CallBackData listener) {
        this.listener = listener;
        this.url = url;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // strings[0] must be page markup; calling execute with no argument throws here and
            // ends as onFailed.
            Document doc = Jsoup.parse(strings[0]);

            Elements metaImage = doc.select("meta[property=og:image]");
            Elements metaVideo = doc.select("meta[property=og:video]");
            Elements metaStreamType = doc.select("meta[name=medium]");
            Elements imgAvatarSrc = doc.select("img[class=_a012k]");
            Elements metaUserName = doc.select("a[class=_4zhc5 notranslate _ook48]");

            String title = doc.title();
            String linkFile = "";
            String imageLink = "";
            // null, not "", when the page has no avatar: Picasso rejects an empty path.
            String imgAvatar = null;
            String userName = "";
            // Defaults to true; only a medium meta tag whose content is "image" turns it off.
            boolean isVideo = true;

            // For a medium tag "video" and one og:video tag, linkFile becomes that tag's content.
            // With no medium tag the loop never runs, linkFile stays "" and nothing is saved. When
            // tags repeat, the last one wins, and once "image" is seen isVideo stays false.
            for (Element metaElem : metaStreamType) {
                String streamType = metaElem.attr("content");
                if (streamType.equals("image")) {
                    isVideo = false;
                }
                if (isVideo) {
                    for (Element metaElemVideo : metaVideo) {
                        linkFile = metaElemVideo.attr("content");
                    }
                } else {
                    for (Element metaElemImage : metaImage) {
                        linkFile = metaElemImage.attr("content");
                    }
                }
            }

            // Taken from og:image for photos and videos alike.
            for (Element metaElem : metaImage) {
                imageLink = metaElem.attr("content");
                Log.e("content", imageLink);
            }

            for (Element metaElem : imgAvatarSrc) {
                imgAvatar = metaElem.attr("src");
                Log.e("content", imgAvatar);
            }


            for (Element metaElem : metaUserName) {
                userName = metaElem.attr("title");
                Log.e("UserName", userName);
            }

            // Saving happens only when a media link was found; createInsta assigns the id before
            // inserting.
            if (linkFile != null && linkFile.length()>0) {
                data = new InstaModel();
                data.setName(title);
                data.setLinkAvatar(imgAvatar);
                data.setLinkImage(imageLink);
                data.setLinkInsta(url);
                data.setCreateDate(new Date());
                data.setVideo(isVideo);
                data.setUserName(userName);
                data.setLinkPath(linkFile);
                RealmInsta.createInsta(context,data);
            }

            Log.e("image", imageLink);
            Log.e("linkFile", linkFile);
            Log.e("isVideo", isVideo + "");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The return value is always empty; the outcome travels through data instead.
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        hud.dismiss();
        if (listener != null) {
            if (data != null) {
                listener.onResponseData(data);
            } else {
                // Failure is reported with an empty message.
                listener.onFailed("");
            }
        }
    }
}
