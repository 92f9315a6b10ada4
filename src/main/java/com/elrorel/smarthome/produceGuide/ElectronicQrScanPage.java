/*
 * Turns a scanned code into a manual. A code that passes a format check is sent to the server. The
 * returned entry's instruction opens in PDFShowPage, is saved as a search-history row, and the
 * scanner closes. isOpenInstruction drops further scan results while one is being handled. If the
 * code is rejected or the request fails, a handler message clears the flag one second later so
 * scanning can resume.
 */
package com.elrorel.smarthome.produceGuide;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dormelor.device.MyToast;
import com.elrorel.dialog.IProgressImpl;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.ExternalApiDto;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.route.AuxRouter;
import com.elrorel.smarthome.aftersale.goldcard.scan.CustomQrScanPage;
import com.elrorel.smarthome.myprofile.R;
import com.elrorel.utils.StringUtil;
import com.elrorel.widget.supert.SuperTitlebar;

import zz.base.lib.log.Finelog;

public class ElectronicQrScanPage extends CustomQrScanPage {

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        SuperTitlebar titlebar = findViewById(R.id.titlebar);
        titlebar.setTitle("扫码查询");
    }

    @Override
    public boolean onResultCallback(String barcode) {
        analysisResult(barcode);
        return true;
    }

    /**
     * Bound to the looper of the thread that creates the page. Any message it receives only
     * releases the isOpenInstruction lock.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isOpenInstruction = false;
        }
    };
    private boolean isOpenInstruction;

    @Override
    protected void analysisResult(String result) {
        // These early returns leave the lock untouched, so an empty result doesn't block later
        // scans.
        if (isOpenInstruction || TextUtils.isEmpty(result)) return;
        isOpenInstruction = true;

        // Accepted codes are: a string containing el.manuals.example and ending in .html, one
        // containing sn=, or one that StringUtil.isNumericAndLetter accepts.
        if ((result.contains("el.manuals.example") && result.endsWith(".html")) || result.contains("sn=") || StringUtil.isNumericAndLetter(result)) {
            ExternalApiDto dto = new ExternalApiDto();
            dto.setTag(result);
            AuxApi.getApi().getElectronicUrl(dto)
                    .compose(ComposeHelper.response(new IProgressImpl(context), new OnToastDataFail() {
                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                            handler.sendEmptyMessageDelayed(0, 1000);
                        }
                    })).subscribe(deviceEleUrlBean -> {
                        // On success the lock is never released, because finish() closes the page.
                        AuxRouter.toAuxFineActivity(PDFShowPage.class, deviceEleUrlBean.getInstruction());
                        //保存搜索历史
                        DeviceSearchHistoryBean bean = new DeviceSearchHistoryBean();
                        bean.setTimestamp(System.currentTimeMillis());
                        String name = TextUtils.isEmpty(deviceEleUrlBean.getModel()) ? deviceEleUrlBean.getDeviceType() : deviceEleUrlBean.getModel();
                        bean.setDeviceType(name);
                        bean.setInstruction(deviceEleUrlBean.getInstruction());
                        // The condition matches either the server device type or the chosen name,
                        // so an entry saved earlier under either name is updated instead of
                        // duplicated.
                        bean.saveOrUpdate("deviceType = ? or deviceType = ?", deviceEleUrlBean.getDeviceType(), name);
                        finish();
                    }, Finelog::e);

        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
            MyToast.show(zz.base.lib.R.string.common_device_qrcode_invalid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending unlock messages so the handler doesn't run after the page is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
