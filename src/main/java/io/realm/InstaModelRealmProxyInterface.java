/*
 * Declares paired realmGet$ and realmSet$ accessors for each stored field: id, user name, name,
 * the Instagram, image, avatar and media links, the video flag, the creation date and the local
 * file path. Reading or writing a stored field goes through this pair instead of direct field
 * access.
 */
package io.realm;

import java.util.Date;

public interface InstaModelRealmProxyInterface {

    public int realmGet$id();

    public void realmSet$id(int id);

    public String realmGet$userName();

    public void realmSet$userName(String userName);

    public String realmGet$name();

    public void realmSet$name(String name);

    public String realmGet$linkInsta();

    public void realmSet$linkInsta(String linkInsta);

    public String realmGet$linkImage();

    public void realmSet$linkImage(String linkImage);

    public String realmGet$linkAvatar();

    public void realmSet$linkAvatar(String linkAvatar);

    public String realmGet$linkPath();

    public void realmSet$linkPath(String linkPath);

    public boolean realmGet$isVideo();

    public void realmSet$isVideo(boolean isVideo);

    /**
     * The creation time is held as java.util.Date, which is why that class is imported.
     */
    public Date realmGet$createDate();

    public void realmSet$createDate(Date createDate);

    public String realmGet$fileLocalPath();

    public void realmSet$fileLocalPath(String fileLocalPath);
}
