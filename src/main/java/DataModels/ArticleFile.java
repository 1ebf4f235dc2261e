package DataModels;

import java.io.Serializable;

/**
 * An image or video of an article, filled by Gson from the article's "images" and "videos"
 * lists: type is "image" or "video".
 */
public class ArticleFile implements Serializable {

    public int id;
    public String name;
    public String url;
    public String type;
    public boolean is_cover;

    public boolean isImage() {
        return "image".equals(type);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    public boolean isCover() {
        return is_cover;
    }

    public String getUrl() {
        return url;
    }
}
