package cn.domob.android.response;

/**
 * The ad service a native ad loads through (AdLoaderFactory makes it).
 */
public interface AdLoader extends AdService {
}
