/*
 * Wraps the Google Mobile Ads SDK for one activity: a banner in the activity's adView, and an
 * interstitial that shows itself as soon as it loads. setupBanner builds the AdRequest that
 * loadInterstitial also reuses, so both setupBanner and initialInterstitialAdmob must run before
 * any interstitial can load. Ads load or show only when the running package name matches the
 * expected one.
 */
package fentezo.instasave.downloaderforinstagram.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import fentezo.instasave.downloaderforinstagram.R;

public class AdmobManagement {

    private AppCompatActivity context;
    protected InterstitialAd mInterstitialAd;

    protected AdRequest adRequest;

    public AdmobManagement(AppCompatActivity context) {
        this.context = context;
    }

    public void setupBanner() {
        MobileAds.initialize(context.getApplicationContext(), "YOUR_ADMOB_APP_ID");

        adRequest = new AdRequest.Builder().build();

        // findViewById returns null when the current layout has no adView, and in that case the
        // banner is skipped.
        AdView mAdView = context.findViewById(R.id.adView);
        if (mAdView != null) {
            if (context.getPackageName().equals("fentezo.instasave.downloaderforinstagram"))
                mAdView.loadAd(adRequest);
        }
    }

    public void initialInterstitialAdmob() {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));

        // The listener calls showInterstitial from onAdLoaded, so a successful load goes straight
        // to a full-screen ad when the package check passes, rather than waiting to be shown
        // later.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (context.getPackageName().equals("fentezo.instasave.downloaderforinstagram"))
                    showInterstitial();
            }
        });
    }

    public void loadInterstitial() {
        // Does nothing until both initialInterstitialAdmob and setupBanner have run, because each
        // one sets one of these fields.
        if (mInterstitialAd != null && adRequest != null) {
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("Admob", "showInterstitial: Ad did not load");
        }
    }

    // Loads an interstitial only on the first turn of each counted cycle; the counter wraps back to 0 after 3.
    public int showFullBannerEdit(boolean isTurn) {
        // Stays 0 when isTurn is false, so that path returns 0 and loads an ad without reading or
        // changing the stored counter.
        int isTurnEditCount = 0;
        if (isTurn) {
            SharedPreferences pref = context.getSharedPreferences("shareprefer",
                    Context.MODE_PRIVATE);
            isTurnEditCount = pref.getInt("isTurneditCount", 0);
            SharedPreferences.Editor editor = pref.edit();
            if (isTurnEditCount == 0) {
                loadInterstitial();
                editor.putBoolean("isTurnedit", false);
                isTurnEditCount++;
                editor.putInt("isTurneditCount", isTurnEditCount);
                editor.commit();
            } else if (isTurnEditCount == 3) {
                editor.putInt("isTurneditCount", 0);
                editor.commit();
            } else {
                isTurnEditCount++;
                editor.putInt("isTurneditCount", isTurnEditCount);
                editor.putBoolean("isTurnedit", true);
                editor.commit();
            }
        } else {
            loadInterstitial();
        }
        return isTurnEditCount;
    }
}
