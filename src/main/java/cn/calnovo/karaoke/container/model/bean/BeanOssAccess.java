/*
 * Carries temporary access credentials, their expiry time, an endpoint and a bucket name, all as
 * plain strings.
 */
package cn.calnovo.karaoke.container.model.bean;

public class BeanOssAccess {
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String Expiration;//token过期时间
    public String endpoint;
    public String bucketName;

    /**
     * Prints every field, including the key secret and the token.
     */
    @Override
    public String toString() {
        return "BeanOssAccess{" +
            "AccessKeyId='" + AccessKeyId + '\'' +
            ", AccessKeySecret=" + AccessKeySecret +
            ", SecurityToken='" + SecurityToken + '\'' +
            ", Expiration=" + Expiration +
            ", endpoint=" + endpoint +
            ", bucketName=" + bucketName +
            '}';
    }
}
