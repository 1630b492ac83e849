/*
 * Callback reporting a cache download's source URL, local path and error code.
 */
package com.pelmezo.ktv;

public interface CacheDownloadListener {
	void onCacheFileDownloaded(String sourceUrl,
                               String localPath,
                               int error);
}
