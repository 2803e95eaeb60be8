/*
 * Hosts two grid pages in a pager and, when the app comes to the front, turns a copied post link
 * into a saved and downloaded item. onResume reloads each page that has a view and arms
 * clipboardPending. The next focus gain clears that flag and reads the clipboard. A new http link
 * is fetched with Jsoup on a plain thread, then handed on the main thread to ParseURLAsyncTask.
 * Its callback starts DownloadFileFromURL with the item's linkPath, and a finished download
 * reloads the pages, counts an ad turn and shows a toast.
 */
package fentezo.instasave.downloaderforinstagram.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.Toast;

import org.jsoup.Jsoup;

import fentezo.instasave.downloaderforinstagram.R;
import fentezo.instasave.downloaderforinstagram.asynTaskUtils.DownloadFileFromURL;
import fentezo.instasave.downloaderforinstagram.asynTaskUtils.ParseURLAsyncTask;
import fentezo.instasave.downloaderforinstagram.fragment.BaseInstaFragment;
import fentezo.instasave.downloaderforinstagram.fragment.PhotoFragment;
import fentezo.instasave.downloaderforinstagram.fragment.VideoFragment;
import fentezo.instasave.downloaderforinstagram.interfaceUtils.CallBackData;
import fentezo.instasave.downloaderforinstagram.model.InstaModel;
import fentezo.instasave.downloaderforinstagram.realm.RealmInsta;
import fentezo.instasave.downloaderforinstagram.utils.AdmobManagement;
import fentezo.instasave.downloaderforinstagram.utils.BundlesExtras;

/**
 * The launcher: the Photo and Video pages. Each time the app comes to the front, a post link on
 * the clipboard that is not saved yet is parsed, saved and its media downloaded.
 */
public class MainActivity extends BaseActivity {
    /**
     * Index 0 is the photo page and 1 the video page, and getPageTitle depends on that order. The
     * adapter and reloadPages share this array, and instantiateItem swaps in restored fragments so
     * that reloadPages reaches the fragments actually shown.
     */
    private BaseInstaFragment[] pages = {new PhotoFragment(), new VideoFragment()};
    /**
     * Made in onCreate, which runs before any resume or focus gain, so it exists by the time a
     * download callback calls showFullBannerEdit.
     */
    private AdmobManagement admobManagement;
    // Set by onResume and used by the next focus gain, so a dialog closing reads nothing again.
    private boolean clipboardPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ViewPager viewPager = findViewById(R.id.viewPager);
        // FragmentPagerAdapter asks getItem only for a page that the fragment manager does not
        // already hold.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            // A page restored by the fragment manager replaces the one made above.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                pages[position] = (BaseInstaFragment) super.instantiateItem(container, position);
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Any position other than 0 is titled Video; getCount keeps positions to 0 and 1.
                return position == 0 ? "Photo" : "Video";
            }
        });

        // The banner and interstitial are prepared once per creation, before any download can
        // finish.
        admobManagement = new AdmobManagement(this);
        admobManagement.setupBanner();
        admobManagement.initialInterstitialAdmob();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume arms one clipboard read for the next focus gain. The reload also shows
        // records changed elsewhere, such as one deleted on the details screen.
        clipboardPending = true;
        reloadPages();
    }

    private void reloadPages() {
        // This runs on every resume and after each finished download.
        for (BaseInstaFragment page : pages) {
            // A page whose view is not made yet loads when it is.
            if (page.getView() != null) {
                page.loadData();
            }
        }
    }

    /**
     * Android 10 and later let only the focused app read the clipboard.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus also comes back when a dialog closes. The flag allows one read per resume, so the
        // same copied link is not parsed twice.
        if (hasFocus && clipboardPending) {
            clipboardPending = false;
            checkClipboard();
        }
    }

    private void checkClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // An empty clipboard, a clip with no items, or a first item with no text all stop here.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        final String link = clip.getItemAt(0).getText().toString();
        // Three guards apply. Text must begin with http, which lets https through. The marker
        // written after a delete is skipped. A link that is already stored is skipped, so copying
        // the same post twice saves it once.
        if (!link.startsWith("http") || link.equals(BundlesExtras.DELETE_COMMAND)
                || RealmInsta.getInstaByLinkInsta(this, link) != null) {
            return;
        }
        // Network work is not allowed on the main thread, so the fetch runs on its own thread.
        // AsyncTask.execute must be called from the main thread, hence the hop back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String html = fetchPage(link);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // html is empty when fetching failed; the parse task gets it either way.
                        new ParseURLAsyncTask(MainActivity.this, link, saveCallback).execute(html);
                    }
                });
            }
        }).start();
    }

    /**
     * The page's HTML, or an empty page when it can't be fetched.
     */
    private static String fetchPage(String link) {
        try {
            // Jsoup throws on a non-2xx status by default, so an error page, a bad URL or a
            // network failure all give the empty string.
            return Jsoup.connect(link).execute().body();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Receives the parsed and stored item, whose linkPath is the media URL to download. If the
     * download fails, the record stays with no local file.
     */
    private final CallBackData<InstaModel> saveCallback = new CallBackData<InstaModel>() {
        @Override
        public void onResponseData(InstaModel instaModel) {
            new DownloadFileFromURL(MainActivity.this, instaModel, new CallBackData() {
                @Override
                public void onResponseData(Object o) {
                    reloadPages();
                    // Passes true, so the call counts one turn toward the interstitial, as
                    // AdmobManagementTest traces.
                    admobManagement.showFullBannerEdit(true);
                    Toast.makeText(MainActivity.this, "Downloaded successful.Please check InstaSave folder", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailed(String message) {
                    Toast.makeText(MainActivity.this, "Can't download file. Please check your network and try again.", Toast.LENGTH_LONG).show();
                }
            }).execute(instaModel.getLinkPath());
        }

        @Override
        public void onFailed(String error) {
            // Reached when parsing finds no photo or video; MainActivityTest checks that nothing
            // is saved then.
            Toast.makeText(MainActivity.this, "No photo or video was found at this link.", Toast.LENGTH_LONG).show();
        }
    };
}
