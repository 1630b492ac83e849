package cn.calnovo.karaoke.container.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import me.jessyan.autosize.AutoSizeCompat;

/**
 * A WebView that puts AutoSize's screen adaptation back, which creating a WebView resets.
 */
public class AutoSizeWebView extends WebView {

    public AutoSizeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AutoSizeCompat.autoConvertDensityOfGlobal(getResources());
    }
}
