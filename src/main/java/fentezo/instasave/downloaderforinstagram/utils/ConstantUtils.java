/*
 * Groups string action identifiers for photo and video checks, download, fetch, share and feedback
 * as constants in a nested interface.
 */
package fentezo.instasave.downloaderforinstagram.utils;

public class ConstantUtils {
    public interface ACTIONS {
        String ACTION_CHECK_PHOTO = "actionPhoto";
        String ACTION_CHECK_VIDEO = "actionVideo";
        String ACTION_DOWNLOAD = "actionDownload";
        String ACTION_FETCH = "actionFetch";
        String ACTION_SHARE = "actionShare";
        String ACTION_FEEDBACK = "actionFeedback";
        String ACTION_FEEDBACK_CANCEL = "actionFeedbackCancel";
    }
}
