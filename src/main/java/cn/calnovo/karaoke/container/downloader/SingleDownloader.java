/*
 * Holds at most one active download controller for the whole process. start stops any previous
 * controller before asking SongDownloader for a new one, and stop ends that controller and forgets
 * it.
 */
package cn.calnovo.karaoke.container.downloader;

import com.pelmezo.android.stb.util.download.IDownloadController;
import com.pelmezo.android.stb.util.interfaces.DownloadListener;
import com.pelmezo.android.stb.util.model.DownloadBean;
import com.pelmezo.ktv.player.mediaplayer.video.SongDownloader;

public class SingleDownloader {
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile SingleDownloader instance;
    private SingleDownloader() {
    }
    private IDownloadController controller = null;

    public static SingleDownloader getInstance() {
        if (instance == null) {
            synchronized (SingleDownloader.class) {
                if (instance == null) {
                    instance = new SingleDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * True from a successful start until stop. A failed start leaves it false, because stop
     * cleared the controller first.
     */
    public boolean isBusy() {
        return controller != null;
    }

    public void start(String serialNo, DownloadBean downBean, DownloadListener downloadListener) throws Exception {
        stop();

        try {
            controller = SongDownloader.getInstance().download(serialNo, downBean, downloadListener);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void stop() {
        if (controller != null) {
            controller.stop();
            controller = null;
        }
    }
}
