/*
 * Counts turns through showFullBannerEdit on AdmobManagement, with mInterstitialAd replaced by a
 * stub that only counts loadAd calls, and reads the stored count from the preference.
 */
package fentezo.instasave.downloaderforinstagram.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fentezo.instasave.downloaderforinstagram.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AdmobManagementTest {

    @Test
    public void interstitialLoadsOnTheFirstOfEveryFourTurns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdmobManagement admob = new AdmobManagement(activity);
        admob.setupBanner();
        admob.initialInterstitialAdmob();
        final int[] loads = {0};
        // Swapped in after initialisation, so only loads made by showFullBannerEdit are counted.
        admob.mInterstitialAd = new InterstitialAd(activity) {
            @Override
            public void loadAd(AdRequest adRequest) {
                loads[0]++;
            }
        };

        int[] counts = new int[5];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = admob.showFullBannerEdit(true);
        }
        // Five counted calls return 1, 2, 3, 3, 1 and load twice.
        assertArrayEquals(new int[]{1, 2, 3, 3, 1}, counts);
        assertEquals(2, loads[0]);
        // The preference holds the last value returned, 1.
        assertEquals(1, activity.getSharedPreferences("shareprefer", Context.MODE_PRIVATE).getInt("isTurneditCount", -1));

        // Off the count, every call loads.
        assertEquals(0, admob.showFullBannerEdit(false));
        assertEquals(3, loads[0]);
    }
}
