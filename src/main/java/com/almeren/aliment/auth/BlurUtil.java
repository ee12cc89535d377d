package com.almeren.aliment.auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

/**
 * Blurs bitmaps, can't be inherited.
 */
final class BlurUtil {

    /**
     * This value will used to scale down a bitmap, improves performance. 
     */
    private static final float SCALE_FACTOR = 8;

    /**
     * Blur radius.
     */
    private static final float RADIUS = 10f;

    /**
     * Creates blurred on the source bitmap.
     *
     * @param context Context for RenderScript.
     * @param sourceBitmap A source bitmap. Recycles were not invoked on bitmap.
     * @return Blurred scaled down copy of source bitmap.
     */
    static Bitmap blurBitmap(Context context, Bitmap sourceBitmap) {
        // Output is 1/8 of the source size, truncated: 1080x1920 becomes 135x240. A side under 8
        // px gives 0, and createBitmap throws.
        Bitmap input = Bitmap.createBitmap(
                (int) (sourceBitmap.getWidth() / SCALE_FACTOR),
                (int) (sourceBitmap.getHeight() / SCALE_FACTOR),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(input);
        // Scaling the canvas draws the whole source into the small bitmap. FILTER_BITMAP_FLAG
        // smooths the reduction.
        canvas.scale(1 / SCALE_FACTOR, 1 / SCALE_FACTOR);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        // Convert Bitmap to Allocation for work with renderscript.
        RenderScript rs = RenderScript.create(context);
        Allocation allocationIn = Allocation.createFromBitmap(rs, input);
        Type type = allocationIn.getType();
        Allocation allocationOut = Allocation.createTyped(rs, type);

        ScriptIntrinsicBlur scriptInstance = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // ScriptIntrinsicBlur accepts radii in (0, 25]. Ten pixels on the reduced bitmap spread
        // over about 80 source pixels.
        scriptInstance.setRadius(RADIUS);
        scriptInstance.setInput(allocationIn);
        scriptInstance.forEach(allocationOut);

        // The result overwrites input, which is returned. The source bitmap is left untouched.
        allocationOut.copyTo(input);

        // Clean up, close renderscript operation.
        allocationIn.destroy();
        allocationOut.destroy();

        scriptInstance.destroy();

        rs.destroy();

        return input;
    }
}
