/*
 * Holds five strings for one resource, as passed to ResourceListener callbacks. isValid is true
 * only when every field is non-null and non-empty, so a single null md5 makes it false.
 */
package cn.domob.android.resource;

public class ResourceRecord {

    public String key;
    public String value;
    public String path;
    public String url;
    public String md5;

    public ResourceRecord(String key, String value, String path, String url,
            String md5) {
        this.key = key;
        this.value = value;
        this.path = path;
        this.url = url;
        this.md5 = md5;
    }

    protected boolean isValid() {
        boolean valid = false;
        String[] fields = { key, value, path, url, md5 };
        for (String str : fields) {
            if (null == str || str.length() == 0) {
                return valid;
            }
        }
        valid = true;
        return valid;
    }

}
