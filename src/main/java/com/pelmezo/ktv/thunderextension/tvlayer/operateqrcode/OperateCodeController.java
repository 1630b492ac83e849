/*
 * Fetches a list of QR-code entries from a remote service, downloads their background images to
 * disk, and shows them one at a time on the TV overlay or through the VGA manager. Public show and
 * hide calls only post messages to one static handler thread, where a shared callback reads the
 * controller from each message and moves its state field between idle, fetching and the display
 * modes. FetchTask does the network and download work on a thread pool and returns its result as
 * an MSG_CODE_DATA message. When a display finishes, the next entry is scheduled after the switch
 * interval, or a new fetch starts when no entries remain.
 */
package com.pelmezo.ktv.thunderextension.tvlayer.operateqrcode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelmezo.android.stb.util.helper.NetworkUtil;
import com.pelmezo.android.stb.util.http.DownloadUtil;
import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.android.stb.util.phone.ApkInfoUtil;
import com.pelmezo.ktv.DiskCacheUtil;
import com.pelmezo.ktv.TvImagePlayer;
import com.pelmezo.ktv.UrlHashUtil;
import com.pelmezo.ktv.command.model.GeneralCommand;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OperateCodeController {
    private Context context;
    private static final String TAG = "a";
    /**
     * Both the disk cache and the downloaded backgrounds use this directory.
     */
    private static final String cacheDir = "/sdcard/" + File.separator + "operatecode";
    /**
     * 任务执行池
     */
    private static ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "operateCode-pull-thread");
        }
    });
    private String simpleCodeUrl;
    /**
     * Fixed position and size of the bare QR code built by buildSimpleCodeBean; scaleBean never
     * touches these values.
     */
    private static int qrPosX = 10, qrPosY = 10, qrSize = 112;
    private OperateCodeChangeListener changeListener;
    /**
     * Reference 1280x720 layout that entry coordinates are written against; displayRect and scale
     * map it onto the real display area.
     */
    private static final Rect screenRect = new Rect(0, 0, 1280, 720);
    private static Rect displayRect = new Rect(screenRect);
    /**
     * Set by setDisplayRect to the smaller of the width and height ratios, so a layout keeps its
     * aspect ratio and fits both dimensions.
     */
    private static float scale = 1.0f;
    private static String deviceType = "TV";
    private static boolean vgaMode = false;
    private long lastShowTime;
    /**
     * Refreshed from the entity's switch interval, in seconds times 1000, when data arrives;
     * scheduling reads the entity directly instead.
     */
    private int switchIntervalMs = 240_000;
    /**
     * Player for the image now on screen; each new display, hide or error stops and clears it
     * first.
     */
    private volatile TvImagePlayer osdTask;
    private Future fetchFuture;
    private static volatile OkHttpClient httpClient;
    /**
     * One handler thread for all controllers, so every message and every state change is handled
     * in order there.
     */
    private static volatile Handler handler;
    /**
     * 代码的显示状态
     */
    public volatile int state = 0;
    /**
     * Entries still to show; pollNextBean takes them from the front, so the list shrinks with each
     * display.
     */
    private OperateCodeEntity entity;

    public OperateCodeController(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     */
    private static void initDiskCache() {
        // The flag is set before configuring, so every later call returns at once; the sizes
        // passed are 64 MiB and 32 MiB.
        if (diskCacheReady) {
            return;
        }
        diskCacheReady = true;
        DiskCacheUtil.configure(cacheDir, 1024L * 1024L * 64L, 1024L * 1024L * 32L);
    }

    private static boolean diskCacheReady = false;

    static void ensureDiskCache() {
        initDiskCache();
    }

    /**
     * 设置显示区域坐标
     *
     * @param left   左边距
     * @param top    上边距
     * @param width  显示宽度
     * @param height 显示高度
     */

    public static void setDisplayRect(int left, int top, int width, int height) {
        // A zero width or height leaves the previous rect and scale as they were.
        if (width == 0 || height == 0) return;
        displayRect.left = left;
        displayRect.right = left + width;
        displayRect.top = top;
        displayRect.bottom = top + height;
        float wScale = 1.0f * displayRect.width() / screenRect.width();
        float hScale = 1.0f * displayRect.height() / screenRect.height();
        // Example: (0, 0, 1920, 1080) gives ratios 1.5 and 1.5, so scale is 1.5; (0, 0, 1280, 360)
        // gives 1.0 and 0.5, so scale is 0.5.
        scale = wScale > hScale ? hScale : wScale;
    }

    public static void setDeviceType(String type) {
        // Only TV and VGA are stored, and any other value keeps the previous type; a null type
        // throws, as with any string switch. The type is later passed as the layer id of each
        // display task.
        switch (type) {
            case "TV":
                deviceType = type;
            case "VGA":
                deviceType = type;
        }
    }

    public void startFetch() {
        // The Future is kept so MSG_ERROR can cancel the fetch.
        fetchFuture = executor.submit(new FetchTask());
    }


    class FetchTask implements Runnable {
        private void postEmptyMessage() {
            // A null entry still reaches the handler, so it can leave the fetching state and
            // schedule a retry.
            Bundle data = new Bundle();
            data.putSerializable("operateCode", null);
            sendBundle(MSG_CODE_DATA, data);
        }

        @Override
        public void run() {
            // Every path, the exception path included, ends by posting an MSG_CODE_DATA message
            // carrying either the new entity or null.
            try {
                ensureDiskCache();
                String urlScope = buildRequestUrl();
                if (TextUtils.isEmpty(urlScope)) {
                    postEmptyMessage();
                    return;
                }
                OperateCodeEntity entityNew = fetchEntity(urlScope);
                if (entityNew == null) {
                    postEmptyMessage();
                    return;
                }
                Bundle data = new Bundle();
                data.putSerializable("operateCode", entityNew);
                sendBundle(MSG_CODE_DATA, data);
            } catch (Exception e) {
                e.printStackTrace();
                postEmptyMessage();
                Logger.error(TAG, "Exception: " + e.getMessage());
            }
        }

        private OperateCodeEntity fetchEntity(String urlScope) {
            // Returns null on an empty body, a JSON parse failure, an errcode other than 200, or
            // when no background could be downloaded.
            String rspContent = downloadBody(urlScope);
            if (TextUtils.isEmpty(rspContent)) {
                Logger.error(TAG, "have not get operate code message ");
                return null;
            }
            OperateCodeEntity entityNew = null;
            ObjectMapper mapper = new ObjectMapper();
            try {
                entityNew = mapper.readValue(rspContent, OperateCodeEntity.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (entityNew == null || entityNew.getErrcode() != 200) {
                Logger.error(TAG, "operateCodeDisplay: " + (entityNew != null ? entityNew.getErrcode() : entityNew));
                return null;
            }
            try {
                // On success the entity's list holds only the entries whose backgrounds are now
                // local files.
                if (!downloadBackgrounds(entityNew)) {
                    return null;
                }
            } catch (IllegalArgumentException e) {
                Logger.error(e.toString());
                return null;
            }
            return entityNew;
        }
    }

    /**
     * 构造请求URL
     */
    private String buildRequestUrl() {
        String psOemType = readQrType();
        // A non-empty QR_TYPE value in the manifest meta-data takes priority over the OEM type
        // from AppConfig.
        String oemType = TextUtils.isEmpty(psOemType) ? AppConfig.getInstance().getOemType() : psOemType;
        StringBuilder url = new StringBuilder("http://m.qrservice.example/stb1/qr/oem/v2");
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", NetworkUtil.getHardwareAddress());
        params.put("f", "tv");
        params.put("oemtype", oemType);
        params.put("oeminfo", AppConfig.getInstance().getOemInfo());
        params.put("pkn", ApkInfoUtil.getAppName(context));
        params.put("proVer", "" + ApkInfoUtil.getAppVersionCode(context));
        params.put("sdkVer", "" + AppConfig.getInstance().getSdkVersionCode());
        params.put("sdkVN", AppConfig.getInstance().getSdkVersionName());
        // The parameters come out in HashMap iteration order, not in the order they were put.
        appendParams(url, params);
        return url.toString();
    }

    public static void setVgaMode(boolean mode) {
        // Static, so it switches every controller between the overlay path and the VGA manager
        // path; the manager gets the mode too.
        vgaMode = mode;
        OperateCodeManager.setVgaMode(mode);
    }

    private boolean downloadBackgrounds(@NonNull OperateCodeEntity o) throws IllegalArgumentException {
        List<OperateCodeBean> operateCodeBeans = o.getList();
        if (operateCodeBeans == null || operateCodeBeans.size() == 0) {
            Logger.debug(TAG, "operateCodeBeans is empty , operateCodeBeans is " + operateCodeBeans);
            return false;
        }
        List<OperateCodeBean> validBeans = new ArrayList<>();
        // Each background is downloaded into cacheDir under a key hashed from its URL, and bg_url
        // is replaced by the returned local path. Entries with an empty result are dropped.
        // Example: of three entries, one failed download leaves a list of two and returns true.
        for (OperateCodeBean code : operateCodeBeans) {
            String codeBg = code.getBg_url();
            if (TextUtils.isEmpty(codeBg)) throw new IllegalArgumentException("background is empty");
            String key = UrlHashUtil.hash(codeBg);
            String urlLocal = DownloadUtil.downloadFileSync(cacheDir, codeBg, key);
            if (TextUtils.isEmpty(urlLocal)) {
                Logger.debug(TAG, "code background download error! codeBg is " + codeBg);
            } else {
                code.setBg_url(urlLocal);
                validBeans.add(code);
            }
        }
        if (validBeans.size() > 0) {
            Logger.debug(TAG, "download success code size is " + validBeans.size());
            o.setList(validBeans);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends a question mark and then the pairs as key=value, with values written as given.
     */
    private StringBuilder appendParams(StringBuilder url, Map<String, String> params) {
        if (url == null) url = new StringBuilder();
        url.append("?");
        for (Map.Entry entry : params.entrySet()) {
            url.append(entry.getKey() + "=" + entry.getValue());
            if (1 < params.size()) {
                url.append("&");
            }
        }
        return url;
    }

    /**
     * Message codes for the control handler; every message carries the sending controller as obj,
     * which both the callback and cancelPendingMessages rely on.
     */
    private static final int MSG_FETCH = 0x0, MSG_CODE_DATA = 0x1, MSG_SHOW = 0x2, MSG_HIDE = 0x3, MSG_SIMPLE_SHOW = 0x4, MSG_ERROR = 0x5;
    private static final int MSG_VGA_SHOW = 0x6;

    /**
     * Removes and returns the first entry, changing the entity's list in place; returns null when
     * there is no entity or no entry left.
     */
    private OperateCodeBean pollNextBean() {
        if (entity == null) {
            Logger.debug(TAG, "operateCodeEntity is null");
            return null;
        }
        OperateCodeBean bean = null;
        List<OperateCodeBean> lists = entity.getList();
        Logger.info(TAG, "the left OperateCodeBean size is  " + lists.size());
        if (lists.size() > 0) {
            bean = lists.remove(0);
        }
        entity.setList(lists);
        return bean;
    }

    /**
     * Static callback on the control handler thread; the controller it acts on comes from msg.obj.
     */
    private static Handler.Callback messageCallback = new Handler.Callback() {
        // When no entries remain, this clears the entity and asks for a fetch, and returns true so
        // the caller does not schedule a show.
        private boolean fetchIfEmpty(OperateCodeController displayWrapper) {
            if (displayWrapper.entity == null || displayWrapper.entity.getList() == null || displayWrapper.entity.getList().size() < 1) {
                Logger.info(TAG, "have no data ,will fetch");
                displayWrapper.entity = null;
                displayWrapper.sendMessage(MSG_FETCH);
                return true;
            }
            return false;
        }

        private void scheduleNextShow(OperateCodeController operateCodeDisplay) {
            // Example: a switch interval of 240 gives 240000 ms; with no entity the next try comes
            // 10 s later.
            long msNext;
            if (operateCodeDisplay.entity != null) {
                msNext = operateCodeDisplay.entity.getSwitchInterval() * 1000;
            } else {
                msNext = 10_000;
            }
            operateCodeDisplay.scheduleNext(msNext);
        }

        @Override
        public boolean handleMessage(Message msg) {
            OperateCodeController operateCodeDisplay = (OperateCodeController) msg.obj;
            // A message with no controller is consumed and ignored.
            if (operateCodeDisplay == null) {
                Logger.error(TAG, "handleMessage operateCodeDisplay is null");
                return true;
            }
            switch (msg.what) {
                case MSG_FETCH:
                    // No fetch while entries remain, and no second fetch while state is already 2.
                    if (operateCodeDisplay.entity != null && operateCodeDisplay.entity.getList() != null
                            && operateCodeDisplay.entity.getList().size() > 0) {
                        Logger.debug(TAG, "don't need fetch , hava remain data!");
                        return true;
                    }
                    if (operateCodeDisplay.state == 2) {
                        Logger.info(TAG, "It's fetching!");
                    } else {
                        operateCodeDisplay.state = 2;
                        operateCodeDisplay.startFetch();
                    }
                    break;
                case MSG_CODE_DATA:
                    Bundle data = msg.getData();
                    // A null entry keeps the previous entity. A new entity sets the bare-code URL
                    // from its first entry and reports its touch value and interval to the
                    // listener.
                    if (data.getSerializable("operateCode") != null) {
                        operateCodeDisplay.entity = (OperateCodeEntity) data.getSerializable("operateCode");
                        if (operateCodeDisplay.entity != null) {
                            if (operateCodeDisplay.entity.getList() != null &&
                                    operateCodeDisplay.entity.getList().size() > 0) {
                                operateCodeDisplay.simpleCodeUrl = ((OperateCodeBean) operateCodeDisplay.entity.getList().get(0)).qr_url;
                            }
                            operateCodeDisplay.switchIntervalMs = operateCodeDisplay.entity.getSwitchInterval() * 1000;
                            operateCodeDisplay.notifyChange(operateCodeDisplay.entity.touch, operateCodeDisplay.switchIntervalMs);
                        }
                    }
                    // If the bare code was showing, it is shown again with the possibly new URL,
                    // and the normal cycle does not start.
                    if (operateCodeDisplay.state == 3) {
                        operateCodeDisplay.showSimpleCode();
                        break;
                    }
                    operateCodeDisplay.state = 0;
                    // Display resumes only when AppConfig enables it; with no new data it retries
                    // after the schedule delay, otherwise it shows at once.
                    if (AppConfig.getInstance().isOperateCodeEnabled()) {
                        if (data.getSerializable("operateCode") == null) {
                            scheduleNextShow(operateCodeDisplay);
                            break;
                        }
                        operateCodeDisplay.showCode();
                    }
                    break;
                case MSG_SHOW:
                    // A show request that arrives while a code is on screen is dropped.
                    if (operateCodeDisplay.state == 1) {
                        Logger.info(TAG, "the operate code is showing");
                        return true;
                    }

                    // Any other player, for example the bare code, is stopped before the entry is
                    // shown.
                    if (operateCodeDisplay.osdTask != null) {
                        operateCodeDisplay.osdTask.stop();
                        operateCodeDisplay.osdTask = null;
                    }

                    if (operateCodeDisplay.entity == null || operateCodeDisplay.entity.getList() == null
                            || operateCodeDisplay.entity.getList().size() < 1) {
                        Logger.info(TAG, "have no data ,will fetch");
                        operateCodeDisplay.sendMessage(MSG_FETCH);
                        return true;
                    }

                    // State is set before the player starts, so a repeated MSG_SHOW during the
                    // display is ignored.
                    operateCodeDisplay.state = 1;
                    {
                        OperateCodeBean curBean = operateCodeDisplay.pollNextBean();
                        // scaleBean changes the polled entry in place; because the entry has
                        // already left the list, it is scaled only once.
                        scaleBean(curBean);
                        // Display length is the entry's show time in seconds times 1000;
                        // deviceType is passed as the layer id.
                        CodeOsdTask osd1 = new CodeOsdTask("WX_QRCODE", curBean.getShowTime() * 1000, curBean, deviceType);

                        TvImagePlayer task = new TvImagePlayer();
                        operateCodeDisplay.osdTask = task;
                        TvImagePlayer.OnCompleteListener listener = new TvImagePlayer.OnCompleteListener() {
                            @Override
                            public void onComplete(TvImagePlayer osd) {
                                Logger.info(TAG, "operate code display complete!");
                                if (osd != null) {
                                    osd.release();
                                }
                                // Completion returns to idle, then either fetches when the list is
                                // empty or waits one switch interval before the next entry.
                                operateCodeDisplay.state = 0;
                                if (!fetchIfEmpty(operateCodeDisplay)) {
                                    scheduleNextShow(operateCodeDisplay);
                                }
                            }
                        };
                        task.setDataSource(osd1);
                        task.setOnCompleteListener(listener);
                        task.start();
                        // Time of the last display start, on the uptime clock.
                        operateCodeDisplay.lastShowTime = SystemClock.uptimeMillis();
                    }
                    break;
                case MSG_VGA_SHOW:
                    // Works like MSG_SHOW but uses state 6 and hands the entry to
                    // OperateCodeManager; any overlay player is stopped first.
                    if (operateCodeDisplay.state == 6) {
                        Logger.info(TAG, "the operate code is showing");
                        return true;
                    }
                    if (operateCodeDisplay.osdTask != null) {
                        operateCodeDisplay.osdTask.stop();
                        operateCodeDisplay.osdTask = null;
                    }
                    if (operateCodeDisplay.entity == null || operateCodeDisplay.entity.getList() == null || operateCodeDisplay.entity.getList().size() < 1) {
                        Logger.info(TAG, "have no data ,will fetch");
                        operateCodeDisplay.sendMessage(MSG_FETCH);
                        return true;
                    }
                    {
                        OperateCodeBean bean = operateCodeDisplay.pollNextBean();
                        scaleBean(bean);
                        operateCodeDisplay.state = 6;
                        OperateCodeManager manager = OperateCodeManager.getInstance();
                        OperateCodeManager.OnShowCompleteListener showListener = new OperateCodeManager.OnShowCompleteListener() {
                            @Override
                            public void onComplete() {
                                operateCodeDisplay.state = 0;
                                if (!fetchIfEmpty(operateCodeDisplay)) {
                                    scheduleNextShow(operateCodeDisplay);
                                }
                            }
                        };
                        manager.show(bean, showListener);
                    }
                    break;
                case MSG_HIDE:
                    Logger.debug(TAG, "current state is " + operateCodeDisplay.state);
                    if (operateCodeDisplay.osdTask != null) {
                        Logger.info(TAG, "hide operate code");
                        operateCodeDisplay.osdTask.stop();
                        operateCodeDisplay.osdTask = null;
                    }
                    // The VGA manager is hidden only in VGA mode.
                    if (vgaMode) OperateCodeManager.getInstance().hide();
                    operateCodeDisplay.state = 0;
                    break;
                case MSG_SIMPLE_SHOW:
                    // Without a bare-code URL, that is before any data has arrived, a fetch is
                    // requested instead.
                    SimpleCodeBean curBean = operateCodeDisplay.buildSimpleCodeBean();
                    if (curBean != null) {
                        if (operateCodeDisplay.osdTask != null) {
                            Logger.info(TAG, "simple show ,hide code");
                            operateCodeDisplay.osdTask.stop();
                            operateCodeDisplay.osdTask = null;
                            operateCodeDisplay.state = 0;
                        }

                        // The bare code stays on screen for 60000 ms and skips scaleBean, so it
                        // uses the fixed qrPosX, qrPosY and qrSize.
                        operateCodeDisplay.state = 3;
                        SimpleCodeOsdTask osd1 = new SimpleCodeOsdTask("WX_QRCODE", 1000 * 60, curBean, deviceType);
                        TvImagePlayer task = new TvImagePlayer();
                        operateCodeDisplay.osdTask = task;
                        TvImagePlayer.OnCompleteListener listener = new TvImagePlayer.OnCompleteListener() {
                            @Override
                            public void onComplete(TvImagePlayer osd) {
                                Logger.info(TAG, "operate simple code display complete!");
                                if (osd != null) {
                                    osd.release();
                                }
                                operateCodeDisplay.state = 0;
                                if (!fetchIfEmpty(operateCodeDisplay)) {
                                    scheduleNextShow(operateCodeDisplay);
                                }
                            }
                        };
                        task.setDataSource(osd1);
                        task.setOnCompleteListener(listener);
                        task.start();
                        operateCodeDisplay.lastShowTime = SystemClock.uptimeMillis();
                    } else {
                        Logger.info(TAG, "simpleCodeUrl null ,will fetch");
                        operateCodeDisplay.sendMessage(MSG_FETCH);
                        return true;
                    }
                    break;
                case MSG_ERROR:
                    if (operateCodeDisplay.osdTask != null) {
                        operateCodeDisplay.osdTask.stop();
                        operateCodeDisplay.osdTask = null;
                    }
                    if (operateCodeDisplay.fetchFuture != null) {
                        // Cancelling with false does not interrupt a download that is already
                        // running.
                        operateCodeDisplay.fetchFuture.cancel(false);
                    }
                    operateCodeDisplay.removeMessages(-1);
                    operateCodeDisplay.state = 0;
                    break;
            }
            return true;
        }
    };

    private SimpleCodeBean buildSimpleCodeBean() {
        // Builds the bare-code entry from the first QR URL of the last data received and the fixed
        // position and size.
        if (simpleCodeUrl == null) {
            Logger.debug(TAG, "simpleCodeUrl is null");
            return null;
        }
        SimpleCodeBean bean = new SimpleCodeBean();
        bean.qr_url = simpleCodeUrl;
        bean.qr_posx = qrPosX;
        bean.qr_posy = qrPosY;
        bean.qr_width = bean.qr_height = qrSize;
        return bean;
    }

    private static void scaleBean(OperateCodeBean bean) {
        // The background position is scaled and then offset by the display rect; the QR offsets
        // and size are only scaled, because CodeOsdTask adds them to the background position.
        // Example: scale 1.5, left 100, bg_posx 20, qr_posx 10 puts the background at 130 and the
        // QR code at 130 + 15 = 145.
        if (bean == null) return;
        bean.bg_posx = (int) (bean.bg_posx * scale + displayRect.left);
        bean.bg_posy = (int) (bean.bg_posy * scale + displayRect.top);
        bean.qr_posx *= scale;
        bean.qr_posy *= scale;
        bean.qr_height *= scale;
        bean.qr_width *= scale;
        bean.scale = scale;
    }

    private String readQrType() {
        // Reads the QR_TYPE string from the app's manifest meta-data; returns null if the package
        // or the meta-data is missing.
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if (appInfo == null) return null;
        Bundle bundle = appInfo.metaData;
        return bundle != null ? bundle.getString("QR_TYPE", null) : null;
    }

    private static OkHttpClient getHttpClient() {
        // Built once on first use with 8-second connect, read and write timeouts; the volatile
        // field and the class lock let only one thread build it.
        if (httpClient == null) {
            synchronized (OperateCodeController.class) {
                if (httpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(8, TimeUnit.SECONDS);
                    builder.readTimeout(8, TimeUnit.SECONDS);
                    builder.writeTimeout(8, TimeUnit.SECONDS);
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }

    private static Handler getControlHandler() {
        // Starts the HandlerThread on first use and binds it to messageCallback; all controllers
        // then share this handler.
        if (handler == null) {
            synchronized (OperateCodeController.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread("operateCode-show-ctrl");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper(), messageCallback);
                }
            }
        }
        return handler;
    }

    private void cancelPendingMessages() {
        // Removes only this controller's pending messages, because each message is obtained with
        // this controller as its obj token.
        getControlHandler().removeCallbacksAndMessages(this);
    }

    public void hideCode() {
        // Pending delayed shows are dropped first, so a scheduled entry cannot come back after the
        // hide.
        cancelPendingMessages();
        sendMessage(MSG_HIDE);
    }

    public void showCode() {
        // In VGA mode this goes to the VGA path; otherwise pending messages are cleared and an
        // overlay show is sent.
        if (vgaMode) {
            showVgaCode();
        } else {
            cancelPendingMessages();
            sendMessage(MSG_SHOW);
        }
    }

    public void showSimpleCode() {
        cancelPendingMessages();
        sendMessage(MSG_SIMPLE_SHOW);
    }

    public void showVgaCode() {
        cancelPendingMessages();
        sendMessage(MSG_VGA_SHOW);
    }

    /**
     * @param delayMs 延迟时间（单位ms）
     */
    public void scheduleNext(long delayMs) {
        // Replaces every pending message of this controller with one delayed show for the current
        // mode.
        if (vgaMode) {
            cancelPendingMessages();
            postMessageDelayed(MSG_VGA_SHOW, delayMs);
        } else {
            cancelPendingMessages();
            postMessageDelayed(MSG_SHOW, delayMs);
        }
    }

    private void removeMessages(int message) {
        getControlHandler().removeMessages(message);
    }

    private void sendMessage(int type) {
        Handler handler = getControlHandler();
        Message message = handler.obtainMessage(type, this);
        handler.sendMessage(message);
    }

    private void postMessageDelayed(int type, long delayMs) {
        Handler ctrlHandler = getControlHandler();
        Message message = ctrlHandler.obtainMessage(type, this);
        // A delay of zero or less sends the message at once.
        if (delayMs > 0) {
            ctrlHandler.sendMessageDelayed(message, delayMs);
        } else {
            ctrlHandler.sendMessage(message);
        }
    }

    private void sendBundle(int what, Bundle data) {
        // The bundle carries the fetch result under the key operateCode for MSG_CODE_DATA.
        Handler handler = getControlHandler();
        Message message = handler.obtainMessage(what, this);
        message.setData(data);
        handler.sendMessage(message);
    }

    public void setChangeListener(OperateCodeChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void notifyChange(String touch, long intervalMs) {
        // Reads the field once into a local, so a listener set to null in between is not called.
        OperateCodeChangeListener listener = changeListener;
        if (listener != null) {
            listener.onOperateCodeChange(touch, intervalMs);
        } else {
            Logger.error(" onVgaOperateCodeChangeListener is null !!! ");
        }
    }

    private String downloadBody(String urlScope) {
        // Returns the body only for HTTP 200; other codes are logged and the response is closed,
        // and any exception gives null.
        try {
            Request request = new Request.Builder().url(urlScope).get().build();
            Response response = getHttpClient().newCall(request).execute();
            if (response != null && response.code() == 200) {
                return response.body().string();
            }
            Logger.error(TAG, "load operatecode，code: " + (response != null ? response.code() : 0)
                    + ",msg：" + (response != null ? response.message() : ""));
            if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
        return null;
    }

    /**
     * Draws the background picture at its scaled position with the entry's scale, then the QR code
     * offset from the background's top-left corner.
     */
    static class CodeOsdTask extends TvImagePlayer.ImageSource {
        private OperateCodeBean codeBean;

        protected CodeOsdTask(String type, long timeout, OperateCodeBean codeBean, String layerId) {
            super(type, timeout, layerId);
            this.codeBean = codeBean;
        }

        @Override
        protected void addDrawInfo(GeneralCommand.Builder builder) {
            if (codeBean != null) {
                int bgPosX = codeBean.getBg_posx();
                int bgPosY = codeBean.getBg_posy();
                builder.addPicture(bgPosX, bgPosY, 0, 0, codeBean.getBg_url(), null,
                        codeBean.getShow_times(), false, false, 0, null, codeBean.scale);
                builder.addQrCode(bgPosX + codeBean.getQr_posx(), bgPosY + codeBean.getQr_posy(), codeBean.getQr_width(),
                        0, codeBean.getQr_url());
            } else {
                Logger.info(TAG, "userInfoBean data error, can't draw osd!");
            }
        }
    }

    /**
     * Draws only the QR code, at absolute coordinates from the bare-code entry.
     */
    static class SimpleCodeOsdTask extends TvImagePlayer.ImageSource {
        private SimpleCodeBean simpleCode;

        protected SimpleCodeOsdTask(String type, long timeout, SimpleCodeBean code, String layerId) {
            super(type, timeout, layerId);
            this.simpleCode = code;
        }

        @Override
        protected void addDrawInfo(GeneralCommand.Builder builder) {
            if (simpleCode != null) {
                builder.addQrCode(simpleCode.getQr_posx(), simpleCode.getQr_posy(), simpleCode.getQr_width(), 0, simpleCode.getQr_url());
            } else {
                Logger.info(TAG, "simpleCodeBean data error, can't draw osd!");
            }
        }
    }
}
