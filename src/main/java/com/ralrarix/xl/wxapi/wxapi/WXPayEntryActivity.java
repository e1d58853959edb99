/*
 * Receives WeChat Open SDK responses and turns payment results into calls on the shared PayManager
 * callback. Each intent reaching the activity is passed to the SDK, which calls onReq or onResp
 * here. onResp handles only type 5 responses, branches on error code 0 for success, and always
 * finishes the activity.
 */
package com.ralrarix.xl.wxapi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dordevio.miliao.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.pay.PayManager;
import com.midalio.android.fate_it.pay.TYPE;
import com.midalio.android.fate_it.pay.VipUpdateCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.BroadcastHelper;
import com.midalio.android.fate_it.utils.PrefsManager;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g8);
        wxApi = WXAPIFactory.createWXAPI(this, ApiClient.authToken);
        wxApi.handleIntent(getIntent(), this);

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent() in step with the intent just handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
            // Requests are only logged; nothing else handles them.
            Log.d("111",baseReq.toString());
    }

    @Override
    public void onResp(BaseResp resp) {

        // Responses of other types skip all handling and just close the activity.
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                BroadcastHelper.sendVisitHome(this);
                // Every success step after the broadcast, including the notify data post and the
                // yCoin flag, runs only when a pay callback is registered.
                if (PayManager.payCallback != null) {
                    if ((PayManager.getInstance().getmType().getType()) == 1 || (PayManager.getInstance().getmType().getType()) == 2) {
                            // For types 1 and 2, success is reported only once refreshVip answers,
                            // and its failure becomes payError with code -1; the static callback
                            // field is read again when those methods run.
                            UserManager.getInstance().refreshVip(new VipUpdateCallback() {
                                @Override
                                public void onSucess() {
                                    PayManager.payCallback.paySuccess(null);
                                }

                                @Override
                                public void onError() {
                                    PayManager.payCallback.payError("-1","支付错误");
                                }
                            });
                        } else {
                            PayManager.payCallback.paySuccess(null);

                    }

                    if (PayManager.getInstance().getmNotiyData() != null) {
                        EventBus.getDefault().post(PayManager.getInstance().getmNotiyData().getData());
                    }

                    if(PayManager.getInstance().getmType() ==  TYPE.YCOIN10 || PayManager.getInstance().getmType()  ==  TYPE.YCOIN30) {
                        PrefsManager.getInstance().putBoolean2("yCoin",true);

                    }
                }
            } else {
                // The numeric code becomes the error code string, so errCode -2 is reported as
                // "-2".
                if (PayManager.payCallback != null) {
                    PayManager.payCallback.payError("" + resp.errCode, "支付失败");
                }
            }
        }
        finish();
    }
}
