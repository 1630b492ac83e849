/*
 * Receives payment callbacks from the opensdk and turns them into app signals. onCreate and
 * onNewIntent pass the launching intent to an IWXAPI handle, which calls back onResp. A successful
 * pay response whose extData parses to a PayExtData with payType 1 posts a PayResultEvent on the
 * default EventBus. A pay response with any other error code shows a failure toast. The activity
 * finishes after every response it receives.
 */
package cn.calnovo.karaoke.container.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.toast.ToastUtil;
import cn.calnovo.karaoke.container.wechat.entity.PayExtData;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
    
    private IWXAPI wxApi;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Stores the new intent so getIntent matches the one just handled when the activity is
        // reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
    
    @Override
    public void onReq(BaseReq baseReq) {
    
    }
    
    @Override
    public void onResp(BaseResp baseResp) {
        // Responses that are not payments skip straight to finish.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (baseResp instanceof PayResp) {
                    String extData = ((PayResp) baseResp).extData;
                    Gson gson = new Gson();
                    // Empty extData is a success with nothing to post.
                    if (!TextUtils.isEmpty(extData)) {
                        PayExtData mPayExtData =
                                gson.fromJson(extData, PayExtData.class);
                        if (mPayExtData != null) {
                            // Only payType 1 posts an event; other types succeed silently.
                            if (mPayExtData.payType == 1) {
                                EventBus.getDefault().post(new PayResultEvent());
                            }
                        }
                    }
                }
            } else {
                ToastUtil.getInstance().showNotice(WXPayEntryActivity.this,
                        getString(R.string.toast_pay_fail));
            }
        }
        // Runs for every response type and result, so the activity never stays open after a
        // callback.
        finish();
    }
}
