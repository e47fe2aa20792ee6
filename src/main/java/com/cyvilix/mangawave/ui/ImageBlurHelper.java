/*
 * Blurs a bitmap with RenderScript's built-in Gaussian blur and returns a new bitmap of the same
 * width, height and config. The input bitmap is left as it was. A RenderScript context is created
 * and destroyed on every call.
 */
package com.cyvilix.mangawave.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageBlurHelper {

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // Initialize RenderScript
        RenderScript rs = RenderScript.create(context);

        // Create input and output allocations
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        // The output allocation takes the input's type, so its size and pixel element match the
        // input exactly.
        Allocation output = Allocation.createTyped(rs, input.getType());

        // Configure the blur effect
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setInput(input);
        // RenderScript's blur accepts a radius above 0 and up to 25. A value outside that range
        // makes setRadius throw.
        blur.setRadius(radius);
        blur.forEach(output);

        // Create a blurred bitmap
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        // copyTo needs a bitmap whose size and config match the allocation, which is why the three
        // values are copied from the source.
        output.copyTo(blurredBitmap);

        // Clean up
        input.destroy();
        output.destroy();
        blur.destroy();
        rs.destroy();

        return blurredBitmap;
    }
}
