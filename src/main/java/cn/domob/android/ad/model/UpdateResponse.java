package cn.domob.android.ad.model;

/**
 * Response data of get update info.
 */
public class UpdateResponse {

    private UpdateInfo slotTemplate;
    private RateInfo slotImage;

    /**
     * Get template info.
     * 
     * @return The template info instance.
     */
    public UpdateInfo getTemplate() {
        return slotTemplate;
    }

    /**
     * Set template info.
     * 
     * @param template The template info instance.
     */
    public void setTemplate(UpdateInfo template) {
        this.slotTemplate = template;
    }

    /**
     * Get picture info.
     * 
     * @return The picture info instance.
     */
    public RateInfo getImage() {
        return slotImage;
    }

    /**
     * Set picture info.
     * 
     * @param image The picture info instance.
     */
    public void setImage(RateInfo image) {
        this.slotImage = image;
    }

}
