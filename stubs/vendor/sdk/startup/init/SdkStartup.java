package vendor.sdk.startup.init;

/**
 * Plain stand-in for the device vendor's SDK start-up hook, which App constructs at start: the
 * vendor's SDK is not here, so constructing it starts nothing.
 */
public class SdkStartup {
}
