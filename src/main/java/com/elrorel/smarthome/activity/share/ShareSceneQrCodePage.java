/*
 * Renders a scene-sharing QR code and shares it through WeChat or QQ, using the same layout and
 * rendering code as the device share page. onFinishedCreate reads qrContent and sceneId from the
 * arguments, both defaulting to empty, and draws the code into qrBitmap. A share registers a scene
 * clipboard share on the server and, on success, sends the QR bitmap itself as an image to either
 * app. Both paths therefore depend on createQrCode having produced a bitmap. The finish button
 * only closes the page.
 */
package com.elrorel.smarthome.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dormelor.device.MyToast;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.bean.SceneQrRequest;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.thirdparty.WXHelp;
import com.elrorel.utils.PackageUtils;
import com.elrorel.widget.supert.SuperTitlebar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.Hashtable;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ShareSceneQrCodePage extends AuxFineFragment {
    private ImageView imvQrCode; //二维码
    private Bitmap qrBitmap;//二维码bitmap
    /**
     * Empty when the argument is absent; it is sent unchanged in the share request.
     */
    private String sceneId;

    @Override
    public int getlayout() {
        return R.layout.create_qr_code_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // The empty default makes createQrCode return early, so a missing payload leaves qrBitmap
        // null rather than throwing.
        String qr = getArguments().getString("qrContent", "");
        sceneId = getArguments().getString("sceneId", "");
        imvQrCode = (ImageView) findViewById(R.id.imv_qr_code);
        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        titlebar.getRightIconIV().setOnClickListener(v -> {
            DialogUtils.showSharing3rdDialog(context, () -> shareScene(TYPE_WECHAT), () -> shareScene(TYPE_QQ));
        });
        // Unlike the device page, there is no alternate destination: the finish button always just
        // closes this page.
        findViewById(R.id.tv_next).setOnClickListener(v -> finish());
        createQrCode(qr);
    }

    //生成二维码
    public void createQrCode(String qrUrl) {
        Finelog.d("createQr by url = " + qrUrl);
        // Blank content skips rendering and leaves qrBitmap null.
        if (qrUrl == null || "".equals(qrUrl) || qrUrl.length() < 1) {
            return;
        }
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix1 = new QRCodeWriter().encode(qrUrl, BarcodeFormat.QR_CODE, 500, 500, hints);
            // Row-major buffer indexed as y * 500 + x; for example, pixel (10, 1) is at index 510.
            int[] pixels = new int[500 * 500];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < 500; y++) {
                for (int x = 0; x < 500; x++) {
                    if (bitMatrix1.get(x, y)) {
                        pixels[y * 500 + x] = 0xff000000;
                    } else {
                        pixels[y * 500 + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用RGB_565
            qrBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.RGB_565);

            qrBitmap.setPixels(pixels, 0, 500, 0, 0, 500, 500);
            //显示到一个ImageView上面
            imvQrCode.setImageDrawable(new BitmapDrawable(null, qrBitmap));
        } catch (Exception e) {
            // Encoding errors are only printed, leaving an empty image and no bitmap to share.
            e.printStackTrace();
        }
    }

    private final int TYPE_WECHAT = 1;
    private final int TYPE_QQ = 2;

    private void shareScene(int type) {
        //判断是否安装微信
        if (type == TYPE_WECHAT && !PackageUtils.isWXInstalled()) {
            MyToast.show(R.string.common_wechat_not_installed);
            return;
        }
        //判断是否安装QQ
        if (type == TYPE_QQ && !PackageUtils.isPackageInstalled(requireActivity(), "com.tencent.mobileqq")) {
            MyToast.show(R.string.common_qq_not_installed);
            return;
        }
        // The request carries only the user id and the scene id; the QR payload itself is not
        // sent.
        SceneQrRequest request = new SceneQrRequest();
        request.setUid(MyUser.getUid());
        request.setSceneId(sceneId);
        // The chosen app is opened only from the success callback, so a failed request stops the
        // share after the OnToastDataFail handler has run.
        AuxApi.getApi().createSceneShareClipboard(request)
                .compose(ComposeHelper.response(null, new OnToastDataFail()))
                .subscribe(response -> {
                            if (type == TYPE_WECHAT) {
                                share2WeChat();
                            } else {
                                share2QQ();
                            }
                        }
                );

    }


    private void share2WeChat() {
        try {
            // The rendered QR bitmap is sent as the image content itself, rather than as a
            // mini-program card as on the device page.
            WXImageObject imgObj = new WXImageObject(qrBitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A millisecond timestamp gives each request its own transaction id.
            req.transaction = System.currentTimeMillis() + "";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            WXHelp.register().sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share2QQ() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), qrBitmap, "", "");
        // Leaves quietly when the media store insert fails, because there is then no URI to
        // attach.
        if (path == null) {
            return;
        }
        Uri uri = Uri.parse(path);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        try {
            // Aims the intent at QQ's entry activity. If starting the chooser throws, the bare
            // intent is started instead.
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            Intent chooser = Intent.createChooser(intent, "选择分享途径");
            if (chooser == null) {
                return;
            }
            startActivity(chooser);
        } catch (Exception e) {
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory; the check skips a null or already recycled bitmap.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
    }

}
