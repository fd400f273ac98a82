/*
 * Encodes a string as a square QR code with ZXing and paints it into a bitmap, one black or white
 * pixel per matrix cell.
 */
package com.lordavio.game.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {
    private static int defaultSize=50;

    public static Bitmap createQrCode(String url,int width){
        Bitmap img = null;
        try {

            Hashtable hints = new Hashtable();
            // The UTF-8 hint lets non-ASCII text be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitMatrix matrix=new QRCodeWriter().encode(url,BarcodeFormat.QR_CODE,width,width,hints);
            // Pixels are row-major at y*width+x. With width 200 the array holds 40000 colours, and
            // cell (3,2) lands at index 403. A WriterException leaves img null, so null is
            // returned.
            int[] colors = new int[width * width];
            for(int y=0; y<width; ++y)
                for(int x=0; x<width; ++x) {
                    if(matrix.get(x,y))
                        colors[y * width + x] = 0xff000000;
                    else
                        colors[y * width + x] = 0xffffffff;
                }
            img = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            img.setPixels(colors, 0, width, 0, 0, width, width);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return img;
    }
}
