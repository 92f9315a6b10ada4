/*
 * Shows a device-sharing QR code and lets the user pass it on through WeChat or QQ. newInstance
 * packs the device name and QR content into the arguments, and onFinishedCreate reads them back
 * and renders the code once into qrBitmap. The QQ path later reuses that bitmap, and onDestroy
 * recycles it. Each share first checks that the target app is installed, then posts a share record
 * to the server, and only opens WeChat (as a mini-program card) or QQ (as an image intent) from
 * the success callback of that call.
 */
package com.elrorel.smarthome.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelor.device.MyToast;
import com.elrorel.app.MyUser;
import com.elrorel.http.AuxApi;
import com.elrorel.http.ComposeHelper;
import com.elrorel.http.OnToastDataFail;
import com.elrorel.pages.page.AuxFineFragment;
import com.elrorel.pages.page.TitlebarStyle;
import com.elrorel.rpc.MainPageService;
import com.elrorel.smarthome.R;
import com.elrorel.smarthome.utils.DialogUtils;
import com.elrorel.thirdparty.WXHelp;
import com.elrorel.utils.PackageUtils;
import com.elrorel.widget.iwidget.textview.ITextView;
import com.elrorel.widget.supert.SuperTitlebar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import zz.base.lib.log.Finelog;

@TitlebarStyle("white")
public class ShareQrCodePage extends AuxFineFragment {
    private ImageView imvQrCode; //二维码
    private Bitmap qrBitmap;//二维码bitmap
    /**
     * Raw QR payload from the arguments: it is drawn into the bitmap, sent in the share record and
     * URL-encoded into the mini-program path.
     */
    private String qrContent;

    /**
     * Read with an empty default so onClickFinish can call equals without a null check;
     * newInstance never puts it, so it is empty unless a caller adds it to the Bundle.
     */
    private String from;

    /**
     * Either argument may be null; createQrCode returns early on a null payload and shareDevice
     * turns a null name into an empty string.
     */
    public static ShareQrCodePage newInstance(String deviceName, String qr) {

        ShareQrCodePage fragment = new ShareQrCodePage();
        Bundle args = new Bundle();
        args.putString("deviceName", deviceName);
        args.putString("qrContent", qr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null when the argument is missing; shareDevice substitutes an empty string before building
     * the request map.
     */
    private String deviceName;


    @Override
    public int getlayout() {
        return R.layout.create_qr_code_page;
    }

    @Override
    protected void onFinishedCreate() {
        super.onFinishedCreate();
        // getArguments() must not be null here, so the page has to be created through newInstance
        // or given a Bundle some other way.
        qrContent = getArguments().getString("qrContent");
        deviceName = getArguments().getString("deviceName");
        from = getArguments().getString("from", "");
        SuperTitlebar titlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        RelativeLayout containerPrompt = (RelativeLayout) findViewById(R.id.container_prompt);
        imvQrCode = (ImageView) findViewById(R.id.imv_qr_code);
        ITextView tvNext = (ITextView) findViewById(R.id.tv_next);
        titlebar.getRightIconIV().setOnClickListener(v -> {
            // The two dialog callbacks map to the two share types, and the same type value is
            // checked again inside the server response.
            DialogUtils.showSharing3rdDialog(context, () -> shareDevice(TYPE_WECHAT), () -> shareDevice(TYPE_QQ));
        });
        tvNext.setOnClickListener(v -> onClickFinish());
        // Runs after imvQrCode is assigned, because createQrCode writes the rendered image into
        // it.
        createQrCode(qrContent);
    }

    private void onClickFinish() {
        // With "config_success" the user is sent to the main page; any other value, including the
        // empty default, just pops this page.
        if (from.equals("config_success")){
            ARouter.getInstance().navigation(MainPageService.class).goMain(requireActivity());
        }else {
            finish();
        }
    }


    //生成二维码
    public void createQrCode(String qrUrl) {
        Finelog.d("createQr by url = " + qrUrl);
        // Null or empty content skips rendering entirely, leaving the image blank and qrBitmap
        // null.
        if (qrUrl == null || "".equals(qrUrl) || qrUrl.length() < 1) {
            return;
        }
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // The UTF-8 hint lets non-ASCII content such as Chinese text be encoded as UTF-8
            // instead of ZXing's default charset.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix1 = new QRCodeWriter().encode(qrUrl, BarcodeFormat.QR_CODE, 500, 500, hints);
            // Row-major buffer: pixel (x, y) is stored at y * 500 + x, so (3, 2) lands at index
            // 1003.
            int[] pixels = new int[500 * 500];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < 500; y++) {
                for (int x = 0; x < 500; x++) {
                    if (bitMatrix1.get(x, y)) {
                        // Set modules become opaque black and all others opaque white, so every
                        // pixel has full alpha.
                        pixels[y * 500 + x] = 0xff000000;
                    } else {
                        pixels[y * 500 + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用RGB_565
            qrBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.RGB_565);

            // A stride of 500 matches the row width used when filling the buffer.
            qrBitmap.setPixels(pixels, 0, 500, 0, 0, 500, 500);
            //显示到一个ImageView上面
            imvQrCode.setImageDrawable(new BitmapDrawable(null, qrBitmap));
        } catch (Exception e) {
            // Any encoding failure is only printed, so the page stays open with no QR image.
            e.printStackTrace();
        }
    }

    private final int TYPE_WECHAT = 1;
    private final int TYPE_QQ = 2;

    private void shareDevice(int type) {
        if (deviceName == null) deviceName = "";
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
        try {
            Map map = new HashMap<>();
            String name = deviceName;
            map.put("deviceName", name);
            // A user with no nickname is sent with an empty name.
            String nickName = MyUser.getAppUser().getNickName();
            // Backslashes in the nickname are turned into forward slashes before the nickname is
            // sent.
            map.put("name", nickName == null ? "" : nickName.replace("\\", "/"));
            map.put("qrContent", qrContent);
            map.put("ownerUid", MyUser.getUid());
            // The chosen app is opened only from the success callback of this request. Failures go
            // to the OnToastDataFail handler and nothing is sent to the other app.
            AuxApi.getApi().createClipbordShare(map)
                    .compose(ComposeHelper.response(null, new OnToastDataFail()))
                    .subscribe(response -> {
                        // Any type other than TYPE_WECHAT falls through to the QQ branch.
                        if (type == TYPE_WECHAT) {
                            share2WeChat();
                        } else {
                            share2QQ();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void share2WeChat() {
        try {
            //1.初始化一个小程序跳转对象
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            //兼容低版本的网页链接
            miniProgramObj.webpageUrl = "http://www.qq.com";
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2
            // Together with userName, the path decides which mini-program page opens and what
            // qrContent it receives.
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_USERNAME";     //小程序原始id
            // qrContent is URL-encoded, so its own '?', '=' and '&' stay inside the one parameter.
            miniProgramObj.path = "/pages/index/index?qrContent=" + Uri.encode(qrContent);            //小程序路径

            //2.小程序消息对象
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = "您的好友分享您一台示例空调，请查收";                    // 小程序消息title
            msg.description = "";
            // 小程序消息desc

            //小程序消息封面图片
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), com.elrorel.widget.R.mipmap.wxmini_share);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, output);
            byte[] bytes = output.toByteArray();
            Finelog.d("data.length: " + bytes.length);
            msg.thumbData = bytes;

            // 3.构建一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A fixed transaction string tags this request so it can be recognised when the SDK
            // returns its result.
            req.transaction = "miniProgram";
            req.message = msg;
            // WXSceneSession sends the card into a chat conversation.
            req.scene = SendMessageToWX.Req.WXSceneSession;

            //4.发送对象
            WXHelp.register().sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share2QQ() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // insertImage stores the bitmap in the shared media store and returns a content URI
        // string, or null on failure. When it returns null, nothing is shared.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), qrBitmap, "", "");
        if (path != null) {
            Uri uri = Uri.parse(path);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            try {
                // The explicit class name points the SEND intent at QQ's entry activity. If
                // starting the chooser throws, the bare intent is started instead.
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory when the page goes away. The isRecycled check keeps a
        // second onDestroy from recycling the bitmap twice.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
    }
}
