package cn.domob.android.ad.model;

/**
 * Response data of get update info.
 */
public class UpdateResponse {

    private UpdateInfo updateInfo;
    private RateInfo rateInfo;

    /**
     * Get update info.
     * 
     * @return The update info instance.
     */
    public UpdateInfo getTemplate() {
        return updateInfo;
    }

    /**
     * Set update info.
     * 
     * @param updateInfo The update info instance.
     */
    public void setTemplate(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * Get rate info.
     * 
     * @return The rate info instance.
     */
    public RateInfo getImage() {
        return rateInfo;
    }

    /**
     * Set rate info.
     * 
     * @param rateInfo The rate info instance.
     */
    public void setImage(RateInfo rateInfo) {
        this.rateInfo = rateInfo;
    }

}
