/*
 * Gson holder for one banner detail; each field binds its JSON key as is.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The detail-slider response: the banner's title, HTML description and image.
 */
public class SliderDetail
{

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Description text is returned unchanged; rendering its HTML is left to the caller.
     */
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Title has a getter but no setter, so only Gson fills it, writing the field directly.
     */
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
