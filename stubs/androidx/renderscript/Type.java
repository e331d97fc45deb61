// Stand-in for the androidx.renderscript support library, which no registry serves: hands each call on to the framework's android.renderscript.
package androidx.renderscript;

public class Type {
    final android.renderscript.Type type;

    Type(android.renderscript.Type type) {
        this.type = type;
    }
}
