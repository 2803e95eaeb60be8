package fentezo.instasave.downloaderforinstagram.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;

public class GeneralMethod {

    /**
     * The one Gson that writes an item into the "instaModel" extra and reads it back.
     */
    public static Gson getGsonDefault() {
        return new Gson();
    }

    public static boolean isVideoExist(Context context, String path) {
        return new File(path).exists();
    }
}
