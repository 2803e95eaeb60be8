/*
 * Realm-persisted record of one saved post: page title, user name, media link, video flag, source
 * URL, avatar and preview links, a local file path and its creation time. RealmInsta sets the id
 * before inserting and queries on isVideo, linkInsta and id by their field names as strings, so
 * renaming those fields breaks the queries. ParseURLAsyncTask fills the title, links, user name,
 * flag and date before saving.
 */
package fentezo.instasave.downloaderforinstagram.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class InstaModel extends RealmObject {
    /**
     * Set by getNextKey as the current maximum plus one, or 0 for an empty table; copyToRealm
     * rejects a duplicate primary key.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String userName;
    private String linkPath;
    /**
     * Queried by the name "isVideo" in getInstas to split photos from videos.
     */
    private boolean isVideo;
    /**
     * Source page URL; getInstaByLinkInsta matches on this field.
     */
    private String linkInsta;
    private String linkAvatar;
    private String linkImage;
    private String fileLocalPath;
    private Date createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public String getLinkInsta() {
        return linkInsta;
    }

    public void setLinkInsta(String linkInsta) {
        this.linkInsta = linkInsta;
    }

    public String getLinkAvatar() {
        return linkAvatar;
    }

    public void setLinkAvatar(String linkAvatar) {
        this.linkAvatar = linkAvatar;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }


}
