package com.elrorel.scan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeUtilsTest {

    /** The scan job: a QR picture made with ZXing is read back to its text. */
    @Test
    public void parseCodeReadsQrMadeWithZxing() throws Exception {
        String text = "https://example.invalid/device?mac=34EAE7112233&pid=abc";
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertEquals(text, CodeUtils.parseCode(bmp));
        assertEquals("share:42", CodeUtils.parseCode(CodeUtils.createQRCode("share:42", 400)));
    }

    /** A picture without a code, or none at all, reads as null (the screens show "no code found"). */
    @Test
    public void parseCodeRefusesPicturesWithoutCode() {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(CodeUtils.parseCode(blank));
        assertNull(CodeUtils.parseCode(null));
        assertNull(CodeUtils.createQRCode("", 300));
    }
}
