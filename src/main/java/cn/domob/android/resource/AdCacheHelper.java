/*
 * Static entry point for ad resource caching that forwards to the ResourceTracker and
 * ResourceLoader singletons. Each lookup or load first binds the caller's Class key to its Context
 * in the tracker. It then acts only if the loader reports that context available. A null context
 * makes every method do nothing or return null. Listeners are registered and removed under the
 * same Class key that is used for binding.
 */
package cn.domob.android.resource;

import android.content.Context;

import org.json.JSONArray;

/**
 * Ad Cache Helper.
 */
public class AdCacheHelper {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_HTML = 3;
    public static final int TYPE_TEXT = 4;

    public static final int MAX_RETRY = 20;

    /**
     * Callbacks keyed by the registering Class. Only onProgress receives a URL and path; the
     * others receive a ResourceRecord.
     */
    public interface ResourceListener {

        void onStart(ResourceRecord record);

        void onResume(ResourceRecord record);

        void onPause(ResourceRecord record);

        void onCancel(ResourceRecord record);

        void onSuccess(ResourceRecord record);

        void onProgress(String url, String path);

        void onFailure(ResourceRecord record);

    }

    public static void registerListener(Class<?> identify, ResourceListener listener) {
        ResourceTracker.getInstance().registerListener(identify, listener);
    }

    /**
     * The context is bound even when the loader is unavailable, so the binding is recorded before
     * null is returned.
     */
    public static String getResourcePath(Class<?> identify, Context ctx) {
        if (null != ctx) {
            ResourceTracker.getInstance().bindContext(identify, ctx);
            if (ResourceLoader.getInstance().isAvailable(ctx)) {
                return ResourceLoader.getInstance().getResourcePath(ctx);
            }
        }

        return null;
    }

    public static void loadAdRes(Class<?> identify, Context context,
            JSONArray array, String groupId, String imageUrl, String htmlUrl) {
        if (null != context) {
            ResourceTracker.getInstance().bindContext(identify, context);
            // A null or empty array skips loading entirely, but only after the context has already
            // been bound.
            if (null != array && array.length() > 0) {
                if (ResourceLoader.getInstance().isAvailable(context)) {
                    ResourceLoader.getInstance().loadResources(identify, context, array, groupId,
                            imageUrl, htmlUrl);
                }
            }
        }
    }

    public static ResourceItem loadResource(Class<?> identify, Context context,
            String groupId, String resourceId) {

        if (null != context) {
            ResourceTracker.getInstance().bindContext(identify, context);
            if (ResourceLoader.getInstance().isAvailable(context)) {
                return ResourceLoader.getInstance().loadResource(identify, context, groupId,
                        resourceId);
            }
        }

        return null;
    }

    /**
     * Unlike the other methods, this one does not bind the context to any Class key.
     */
    public static void clearResource(Context context, int type) {
        if (null != context) {
            ResourceLoader.getInstance().clearResource(context, type);
        }
    }

    public static void unregisterListener(Class<?> identify) {
        ResourceTracker.getInstance().unregisterListener(identify);
    }

}
