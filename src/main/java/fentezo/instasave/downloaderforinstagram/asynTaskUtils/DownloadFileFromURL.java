package fentezo.instasave.downloaderforinstagram.asynTaskUtils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import fentezo.instasave.downloaderforinstagram.interfaceUtils.CallBackData;
import fentezo.instasave.downloaderforinstagram.model.InstaModel;
import fentezo.instasave.downloaderforinstagram.realm.RealmInsta;

/**
 * Downloads the url passed to execute() into the app's InstaSave folder, then stores the file's
 * path as the item's fileLocalPath and hands the item to the listener. On a failure the record
 * stays as it was and the listener gets onFailed.
 */
public class DownloadFileFromURL extends AsyncTask<String, Void, String> {
    private Context context;
    private InstaModel instaModel;
    private CallBackData listener;
    private String error;

    public DownloadFileFromURL(Context context, InstaModel instaModel, CallBackData listener) {
        this.context = context;
        this.instaModel = instaModel;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        // getExternalFilesDir makes the folder; the app may write there without a permission.
        File folder = context.getExternalFilesDir("InstaSave");
        File file = new File(folder, "insta_" + instaModel.getId() + (instaModel.isVideo() ? ".mp4" : ".jpg"));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
            return file.getAbsolutePath();
        } catch (Throwable t) {
            file.delete();
            error = String.valueOf(t.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        if (path == null) {
            listener.onFailed(error);
            return;
        }
        instaModel.setFileLocalPath(path);
        RealmInsta.updateInsta(context, instaModel);
        listener.onResponseData(instaModel);
    }
}
