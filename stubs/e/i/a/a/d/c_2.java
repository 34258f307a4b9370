// Stand-in for the callback of an unidentified gallery-loader library (obfuscated names kept as the callers use
// them): a(result) receives the loaded e.i.a.a.c.c_2 model.
package e.i.a.a.d;

public interface c_2 {
    void a(Object result);
}
