/*
 * Wraps the WeChat Open SDK for the app. One process-wide instance creates and registers an IWXAPI
 * and uses it to handle intents, check whether WeChat is installed, launch mini programs and send
 * share messages. Payment instead builds and registers its own IWXAPI from a JSON payload.
 * shareToWx picks a media object from the share type and sends it with title, description,
 * optional thumbnail and scene. compressThumbnail prepares such a thumbnail, scaling it to the
 * scene's limits and shrinking it until its bytes fit.
 */
package cn.calnovo.karaoke.container.wechat2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import cn.calnovo.karaoke.container.app.App;
import cn.calnovo.karaoke.container.model.bean.ShareInfoRsp;
import cn.calnovo.karaoke.container.util.ImageUtil;
import cn.calnovo.karaoke.container.wechat.entity.WxAppResponse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiManager {
    /**
     * Created on the first call to getInstance and kept for the whole process. The synchronized
     * getter stops two threads from creating separate instances.
     */
    private static WxApiManager sWxApiManager;
    private IWXAPI wxApi;
    private Context appContext;

    private WxApiManager(Context context) {
        // Only the application context is kept, so this long-lived instance never holds on to an
        // Activity passed by a caller.
        this.appContext = context.getApplicationContext();
        this.wxApi = WXAPIFactory.createWXAPI(this.appContext, "YOUR_WECHAT_APP_ID");
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Only the first caller's context is used. Contexts passed on later calls are ignored.
     */
    public synchronized static WxApiManager getInstance(Context context) {
        if (null == sWxApiManager) {
            sWxApiManager = new WxApiManager(context);
        }

        return sWxApiManager;
    }

    public IWXAPI getApi() {
        return wxApi;
    }

    public void handleWxIntent(Intent i, IWXAPIEventHandler handler) {
        wxApi.handleIntent(i, handler);
    }

    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public void launchMiniProgram(String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  // 开屏页路径
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    public void pay(String wxAppNotify){
        try {
            // The payload is parsed into WxAppResponse, and its fields are copied into a PayReq.
            // The timestamp is turned into a String because PayReq takes it as one.
            Gson g = new Gson();
            WxAppResponse res = g.fromJson(wxAppNotify, WxAppResponse.class);

            IWXAPI msgApi = WXAPIFactory.createWXAPI(App.instance, null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = res.appid;
            request.partnerId = res.partnerid;
            request.prepayId= res.prepayid;
            request.packageValue = res.packagestr;
            request.nonceStr= res.noncestr;
            request.timeStamp= String.valueOf(res.timestamp);
            request.sign= res.sign;
            JsonObject o = new JsonObject();
            // extData is sent as the JSON string {"payType":1}.
            o.addProperty("payType", 1);
            request.extData = o.toString();
            msgApi.sendReq(request);
        }catch (Exception e){
            Log.d("wxpay", e.toString());
        }
    }

    // 按分享类型构建媒体对象并发送到微信
    public void shareToWx(Bitmap image, Bitmap thum, ShareInfoRsp shareInfoRsp){
        WXMediaMessage.IMediaObject mediaObject;
        // The checks run in order: text, image, video, mini program. Any other type is sent as a
        // webpage link, and every branch except image reads from getConfData().
        if (shareInfoRsp.isText()) {
            mediaObject = new WXTextObject(shareInfoRsp.getConfData().getText());
        } else if (shareInfoRsp.isImage()){
            mediaObject = new WXImageObject(image);
        } else if (shareInfoRsp.isVideo()) {
            WXVideoObject wxVideoObject = new WXVideoObject();
            wxVideoObject.videoUrl = shareInfoRsp.getConfData().getWebpageUrl();
            mediaObject = wxVideoObject;
        } else if (shareInfoRsp.isMiniProgram()) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl= shareInfoRsp.getConfData().getWebpageUrl(); // 兼容低版本的网页链接
            miniProgramObj.path = shareInfoRsp.getConfData().getPath();           // 小程序页面路径
            miniProgramObj.userName = shareInfoRsp.getConfData().getUserName();     // 小程序原始id
            mediaObject = miniProgramObj;
        } else {
            mediaObject = new WXWebpageObject(shareInfoRsp.getConfData().getWebpageUrl());
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        msg.title = shareInfoRsp.getConfData().getTitle();
        // An empty description is replaced with the share text. This changes the conf data of the
        // shareInfoRsp passed in, not just the message.
        if (TextUtils.isEmpty(shareInfoRsp.getConfData().getDescription())) {
            shareInfoRsp.getConfData().setDescription(shareInfoRsp.getConfData().getText());
        }
        msg.description = shareInfoRsp.getConfData().getDescription();
        if (null != thum) {
            msg.thumbData = ImageUtil.bitmapToBytes(thum, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "0" followed by the current time in milliseconds, so two shares in
        // the same millisecond get the same id.
        req.transaction = "0" + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The scene is parsed from the conf data string. A non-numeric value throws
        // NumberFormatException, which this method does not catch.
        req.scene = Integer.parseInt(shareInfoRsp.getConfData().getScene());
        wxApi.sendReq(req);
    }

    public Bitmap compressThumbnail(final Bitmap bitmap, int scene, Boolean h5Video){
        int basewidth, quality;
        // Scene 1 allows up to 400 pixels and 131072 bytes, or 65536 bytes for an H5 video. Other
        // scenes allow up to 150 pixels and 32768 bytes. The quality variable holds a byte limit,
        // not an image quality.
        if (scene == 1) {
            basewidth = 400; //缩略图最大400*400
            quality = h5Video ? 64 * 1024 : 128 * 1024; //大小限制64Kb或128Kb
        } else {
            basewidth = 150; //缩略图最大150*150
            quality = 32 * 1024; //大小限制32Kb
        }
        Bitmap thumbnailBitmap = null;
        if (null != bitmap) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // A null bitmap, or one with zero width or height, returns null and skips any scaling.
            if (bitmapWidth <= 0 || bitmapHeight <= 0) return thumbnailBitmap;
            float whRatio = bitmapHeight * 1.0f / bitmapWidth;
            int width, height;
            // The longer side is set to basewidth and the other side follows the ratio. For
            // example, 1000x500 in scene 1 gives a ratio of 0.5 and a size of 400x200, while
            // 500x1000 gives a ratio of 2 and a size of 200x400. Square images take the else
            // branch.
            if (bitmapWidth > bitmapHeight) {
                // 宽>高
                width = basewidth;
                height = (int) (width * whRatio);
            } else {
                height = basewidth;
                width = (int) (height / whRatio);
            }
            // 按最大宽或高等比缩放
            thumbnailBitmap = ImageUtil.scaleBitmap(bitmap, width, height);
            if (scene == 1) {
                // 按5:4或4:5裁剪
                if (bitmapWidth > bitmapHeight) {
                    // For scene 1 a crop is asked for at 5:4 from the scaled size: width ×
                    // width*4/5 for landscape, for example 400x320, and height*5/4 × height for
                    // the rest.
                    thumbnailBitmap = ImageUtil.cropBitmap(thumbnailBitmap, thumbnailBitmap.getWidth(), thumbnailBitmap.getWidth() * 4 / 5);
                } else {
                    thumbnailBitmap = ImageUtil.cropBitmap(thumbnailBitmap, thumbnailBitmap.getHeight() * 5 / 4, thumbnailBitmap.getHeight());
                }
            }
            byte[] thum = ImageUtil.bitmapToBytes(thumbnailBitmap, false);
            // Each pass recycles the last attempt, lowers the width by 10, recomputes the height
            // from the original ratio, and scales the source bitmap again. For example, 400x200
            // becomes 390x195. The scene-1 crop is not applied again inside this loop.
            while (thum.length > quality) {
                // 超过大小限制时循环缩小，每次减10像素
                thumbnailBitmap.recycle();
                width -= 10;
                height = (int) (width * whRatio);
                thumbnailBitmap = ImageUtil.scaleBitmap(bitmap, width, height);
                thum = ImageUtil.bitmapToBytes(thumbnailBitmap, false);
            }
        }
        return thumbnailBitmap;
    }
}
