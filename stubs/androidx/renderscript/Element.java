// Stand-in for the androidx.renderscript support library, which no registry serves: hands each call on to the framework's android.renderscript.
package androidx.renderscript;

public class Element {
    final android.renderscript.Element element;

    private Element(android.renderscript.Element element) {
        this.element = element;
    }

    public static Element U8_4(RenderScript renderScript) {
        return new Element(android.renderscript.Element.U8_4(renderScript.renderScript));
    }
}
