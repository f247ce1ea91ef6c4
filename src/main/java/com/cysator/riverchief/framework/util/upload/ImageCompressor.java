/*
 * Shrinks an image file to fit a size limit in two steps. First it decodes the file as RGB_565 and
 * scales it so its longest side is at most 1600 px. Then it encodes it as JPEG at falling quality
 * until it fits and writes it to a new path. compressFile runs both steps and can delete the
 * source afterwards, while compressToFile takes a Bitmap directly.
 */
package com.cysator.riverchief.framework.util.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    /**
     * 压缩图片  并且保存到指定的路径
     *
     * @param compressedImage 压缩之后保存到指定的路径
     * @param sizeLimit       最大多大（KB）
     */
    public void compressToFile(Bitmap bitmap, String compressedImage, int sizeLimit) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        //先按100%质量压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Size is counted in whole KB by integer division, so 205823 bytes counts as 200 and
        // passes a limit of 200. Example with limit 200: quality 100 gives 450 KB, 90 gives 300
        // and 80 gives 190, so the 80 result is written.
        while (baos.toByteArray().length / 1024 > sizeLimit) {    //循环判断如果压缩后图片是否大于sizeLimit,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            //如果图片大于sizeLimit，每次降低10%的质量
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
            System.out.println(options + "  压缩后尺寸  " + baos.toByteArray().length / 1024);
            // Once quality 10 has been tried and the result is still too large, the method
            // returns and no file is written, so callers must check whether the file exists.
            if (options < 10 && baos.toByteArray().length / 1024 > sizeLimit) {
                return;
            }
        }
        FileOutputStream fos = new FileOutputStream(compressedImage);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * 压缩图片  并且保存到指定的路径
     *
     * @param filePath       原始路径
     * @param compressedPath 压缩之后保存到指定的路径
     * @param sizeLimit      最大多大
     * @param isDelOldFile   是否删除之前的原图
     */
    public void compressFile(String filePath, String compressedPath, int sizeLimit, boolean isDelOldFile) throws IOException {
        // Longest-side bound in pixels, passed to scaleBitmap.
        int degress = 1600;
        //将图片按照原来的比例进行缩小
        Bitmap bitmap = scaleBitmap(filePath, degress);
        // An undecodable file writes nothing, and the caller detects the missing output.
        if (bitmap == null)
            return;
        System.out.println("高度为： " + bitmap.getHeight() + "宽度为： " + bitmap.getWidth());
        compressToFile(bitmap, compressedPath, sizeLimit);

        //删除原路径下面的文件文件

        if (isDelOldFile && new File(compressedPath).exists()) {
            // The source is deleted only when asked and only once the compressed file exists, so a
            // failed compression never loses the original.
            File newfile = new File(filePath);
            if (newfile.exists()) {
                newfile.delete();
            }
        }
    }

    /**
     * 以RGB_565格式读取原图
     */
    public Bitmap decodeFile(String path) {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = false;
        o.inPurgeable = true;
        o.inInputShareable = true;
        o.inSampleSize = 1;
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves the memory of
        // the full-size decode; transparent areas become opaque.
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, o);
    }

    /**
     * 按比例缩放图片，使最长边不超过sample
     */
    public Bitmap scaleBitmap(String path, double sample) {
        Bitmap bitmap = decodeFile(path);
        if (bitmap == null)
            return null;
        float scale = 1;
        float destWidth = bitmap.getWidth();
        float destHeight = bitmap.getHeight();

        // Only images larger than sample on some side shrink, by sample divided by the longer
        // side. 4000x3000 gives 0.4 and a 1600x1200 result, while 1200x900 keeps a scale of 1.
        if (destWidth > sample || destHeight > sample) {
            if (destWidth >= destHeight)
                scale = (float) sample / destWidth;
            else
                scale = (float) sample / destHeight;
        }

        // 缩放图片
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Takes the full source bounds through the matrix, so the result has the scaled size, and
        // filtering smooths the downscale.
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, (int) destWidth,
                (int) destHeight, matrix, true);
        return resizeBmp;
    }
}
