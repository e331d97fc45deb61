// Stand-in for the androidx.renderscript support library, which no registry serves: hands each call on to the framework's android.renderscript.
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    public static final int USAGE_SCRIPT = android.renderscript.Allocation.USAGE_SCRIPT;
    public static final int USAGE_GRAPHICS_TEXTURE = android.renderscript.Allocation.USAGE_GRAPHICS_TEXTURE;
    public static final int USAGE_SHARED = android.renderscript.Allocation.USAGE_SHARED;
    final android.renderscript.Allocation allocation;

    private Allocation(android.renderscript.Allocation allocation) {
        this.allocation = allocation;
    }

    public static Allocation createFromBitmap(RenderScript renderScript, Bitmap bitmap, MipmapControl mipmaps, int usage) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(renderScript.renderScript, bitmap,
                android.renderscript.Allocation.MipmapControl.valueOf(mipmaps.name()), usage));
    }

    public static Allocation createTyped(RenderScript renderScript, Type type) {
        return new Allocation(android.renderscript.Allocation.createTyped(renderScript.renderScript, type.type));
    }

    public Type getType() {
        return new Type(allocation.getType());
    }

    public void copyTo(Bitmap bitmap) {
        allocation.copyTo(bitmap);
    }

    /**
     * This stub defines only MIPMAP_NONE, while the library's enum also has MIPMAP_FULL and
     * MIPMAP_ON_SYNC_TO_TEXTURE.
     */
    public enum MipmapControl {
        MIPMAP_NONE
    }
}
