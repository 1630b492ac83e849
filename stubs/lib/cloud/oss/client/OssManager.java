package lib.cloud.oss.client;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

/**
 * Stand-in for the OSS client holder the app hands its upload credentials to, over the Aliyun OSS
 * SDK (served): it keeps the temporary (STS) credentials, endpoint, bucket and client settings the
 * server issued, and builds the SDK's client from them. Nothing is set before init.
 */
public class OssManager {
    private static final OssManager INSTANCE = new OssManager();
    private OSSStsTokenCredentialProvider credentials;
    private String endpoint;
    private String bucketName;
    private ClientConfiguration conf;

    public static OssManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String accessKeyId, String accessKeySecret, String securityToken, String endpoint,
                                  String expiration, String bucketName, ClientConfiguration conf) {
        this.credentials = new OSSStsTokenCredentialProvider(new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration));
        this.endpoint = endpoint;
        this.bucketName = bucketName;
        this.conf = conf;
    }

    public synchronized String getBucketName() {
        return bucketName;
    }

    /** The SDK's client under the credentials of the last init, or null before any. */
    public synchronized OSS client(Context context) {
        return credentials == null ? null : new OSSClient(context.getApplicationContext(), endpoint, credentials, conf);
    }
}
