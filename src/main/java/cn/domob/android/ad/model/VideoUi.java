/*
 * Groups four VideoButton regions and one VideoActions spec. Both nested types are inner classes,
 * so creating either needs an enclosing VideoUi instance.
 */
package cn.domob.android.ad.model;

/**
 * Bean of region
 */
public class VideoUi {

    public VideoButton actionRegion;
    public VideoButton textRegion;
    public VideoButton imageRegion;
    public VideoButton titleRegion;
    public VideoActions fieldSpec;

    public class VideoButton {

        public int[] bounds;
        public boolean enabled = true;
        public String regionName;

    }
    
    public class VideoActions {

        public boolean required = true;
        public boolean editable = true;
        public int fieldIndex;
        public String fieldName;
        public String[] fieldValues;

    }

}
