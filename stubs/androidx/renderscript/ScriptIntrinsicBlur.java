// Stand-in for the androidx.renderscript support library, which no registry serves: hands each call on to the framework's android.renderscript.
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    private final android.renderscript.ScriptIntrinsicBlur script;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur script) {
        this.script = script;
    }

    public static ScriptIntrinsicBlur create(RenderScript renderScript, Element element) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(renderScript.renderScript, element.element));
    }

    public void setRadius(float radius) {
        script.setRadius(radius);
    }

    public void setInput(Allocation input) {
        script.setInput(input.allocation);
    }

    public void forEach(Allocation output) {
        script.forEach(output.allocation);
    }
}
