// Stand-in for the androidx.renderscript support library, which no registry serves: hands each call on to the framework's android.renderscript.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    final android.renderscript.RenderScript renderScript;

    private RenderScript(android.renderscript.RenderScript renderScript) {
        this.renderScript = renderScript;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(android.renderscript.RenderScript.create(context));
    }
}
