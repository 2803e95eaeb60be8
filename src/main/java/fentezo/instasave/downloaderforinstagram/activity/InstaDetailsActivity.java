/*
 * Shows one saved item that arrives as JSON in the intent extras. The JSON is decoded with Gson
 * into an InstaModel. The screen shows the user name and avatar, then either a photo loaded by
 * Picasso or a video played from a local file. If no local copy is found, the video is downloaded
 * first. A "more" button opens a list dialog that shares the local file, copies the item's link to
 * the clipboard, or deletes the item from the Realm store. onCreate must decode the model before
 * any view setup, because every later step reads instaModel.
 */
package fentezo.instasave.downloaderforinstagram.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

import java.io.File;

import fentezo.instasave.downloaderforinstagram.R;
import fentezo.instasave.downloaderforinstagram.asynTaskUtils.DownloadFileFromURL;
import fentezo.instasave.downloaderforinstagram.interfaceUtils.CallBackData;
import fentezo.instasave.downloaderforinstagram.model.InstaModel;
import fentezo.instasave.downloaderforinstagram.realm.RealmInsta;
import fentezo.instasave.downloaderforinstagram.utils.AdmobManagement;
import fentezo.instasave.downloaderforinstagram.utils.BundlesExtras;
import fentezo.instasave.downloaderforinstagram.utils.GeneralMethod;

public class InstaDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Decoded from the INSTA_MODEL extra; stays null when the extras are missing or the JSON
     * yields no model, and onCreate then finishes before any view code touches it.
     */
    private InstaModel instaModel;

    private ImageView imageView;
    private VideoView videoView;
    private TextView txtName;
    private ImageView imgAvatar;
    private ImageView btnMore;

    private AdmobManagement admobManagement;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_details);

        // Runs first because initialView and setupData dereference instaModel; when the intent has
        // no extras this leaves instaModel null with no toast.
        initialIntent();
        // nothing to show without a valid item
        if (instaModel == null) {
            finish();
            // finish() only schedules the close, so this return is what stops setupData from
            // running with a null model.
            return;
        }
        initialView();
        setupData();
        initialAdmob();
    }

    private void initialAdmob() {
        admobManagement=new AdmobManagement(this);
        admobManagement.setupBanner();
        admobManagement.initialInterstitialAdmob();
    }

    private void initialIntent() {
        if (getIntent().getExtras() != null) {
            String instaModelJson = getIntent().getExtras().getString(BundlesExtras.INSTA_MODEL, "");
            instaModel = GeneralMethod.getGsonDefault().fromJson(instaModelJson, InstaModel.class);

            // The finish() here does not end onCreate; the null check after initialIntent in
            // onCreate is what returns early.
            if (instaModel == null) {
                Toast.makeText(this, "The item is not exist", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    private void initialView() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Non-null because the toolbar was installed as the action bar on the line above.
        getSupportActionBar().setTitle("InstaSave");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        imageView = findViewById(R.id.imgPhoto);
        videoView = findViewById(R.id.vdVideo);
        imgAvatar = findViewById(R.id.imgAvatar);
        txtName = findViewById(R.id.txtUserName);

        btnMore = findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);
    }

    private void setupData() {
        String userName;
        // Falls back to a fixed label when the name is null or empty, so the header is never
        // blank.
        if (instaModel.getUserName() != null && instaModel.getUserName().length() > 0) {
            userName = instaModel.getUserName();
        } else {
            userName = "Instagram User";
        }

        txtName.setText(userName);
        // Tagging requests with the activity groups them under one tag; gray is shown while
        // loading and on failure.
        Picasso.with(this)
                .load(instaModel.getLinkAvatar())
                .noFade()
                .fit()
                .centerInside()
                .tag(this)
                .placeholder(R.color.gray)
                .error(R.color.gray)
                .into(imgAvatar);

        // The video flag picks which of the two overlapping views is visible; the other is set to
        // GONE so it takes no space.
        if (instaModel.isVideo()) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            // A stored path is reused only when it is non-empty and GeneralMethod.isVideoExist
            // confirms the file; otherwise the video is fetched, and the download callback calls
            // setupVideoView afterwards.
            if ((instaModel.getFileLocalPath() != null && instaModel.getFileLocalPath().length() > 0) && (GeneralMethod.isVideoExist(this, instaModel.getFileLocalPath() ))) {
                setupVideoView();
            } else {
                downloadInsta();
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            Picasso.with(this)
                    .load(instaModel.getLinkImage())
                    .noFade()
                    .fit()
                    .centerInside()
                    .tag(this)
                    .placeholder(R.color.gray)
                    .error(R.color.gray)
                    .into(imageView);
        }
    }

    /**
     * The listeners are registered before setVideoPath so the prepared callback is already
     * attached when preparation finishes; playback then starts from onPrepared, not from here.
     */
    private void setupVideoView() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
                // The controller is created and anchored only after preparation, so its controls
                // attach to a view that already has media.
                MediaController mc = new MediaController(InstaDetailsActivity.this);
                videoView.setMediaController(mc);
                mc.setAnchorView(videoView);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                // Returning false marks the error as unhandled, which leaves VideoView's own error
                // handling in effect.
                return false;
            }
        });

        // Plays whatever getFileLocalPath() holds at the moment of the call, including when it is
        // called from the download callback.
        videoView.setVideoPath(instaModel.getFileLocalPath());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_no_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow just closes this screen and returns to whatever launched it.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts a background download of the item. Success calls setupVideoView and shows a toast
     * pointing to the InstaSave folder; failure only shows a network error toast and leaves the
     * video view empty.
     */
    private void downloadInsta() {
        // starting new Async Task
        DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(this, instaModel, new CallBackData() {
            @Override
            public void onResponseData(Object o) {
                // The callback ignores its argument and relies on instaModel's local path.
                setupVideoView();

                Toast.makeText(InstaDetailsActivity.this, "Downloaded successful.Please check InstaSave folder", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(InstaDetailsActivity.this, "Can't download file. Please check your network and try again.", Toast.LENGTH_LONG).show();

            }
        });
        // The item's remote media URL is the single parameter handed to the task.
        downloadFileFromURL.execute(instaModel.getLinkPath());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMore:
                showDialogMore();
                break;
            default:
                break;
        }
    }

    private void showDialogMore() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

// add a list
        builder.setTitle("").setItems(R.array.options, new DialogInterface.OnClickListener() {
            // The indices must match the order of entries in R.array.options; any other index does
            // nothing.
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                if (which == 0) {
                    // share
                    shareFile();
                } else if (which == 1) {
                    // copy link
                    copyURL();
                } else if (which == 2) {
                    // delete
                    delete();
                }
            }
        });

        builder.create();

        builder.show();

    }

    private void shareFile() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The MIME type follows the video flag, so the chooser offers apps that accept that media
        // kind.
        if (instaModel.isVideo()) {
            shareIntent.setType("video/*");
        } else {
            shareIntent.setType("image/*");
        }

        // Shares the downloaded local file through a file Uri rather than the remote link.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(instaModel.getFileLocalPath())));
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    private void copyURL() {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the item's link; "label" is only the clip's description.
        ClipData clip = ClipData.newPlainText("label", instaModel.getLinkInsta());
        clipboard.setPrimaryClip(clip);

    }

    private void delete() {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Overwrites the clipboard with BundlesExtras.DELETE_COMMAND first, then removes the
        // stored record by id, then closes the screen, in that order.
        ClipData clip = ClipData.newPlainText("label", BundlesExtras.DELETE_COMMAND);
        clipboard.setPrimaryClip(clip);
        RealmInsta.deleteInstaById(this, instaModel.getId());
        finish();
    }
}
