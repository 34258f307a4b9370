// Stand-in for an unidentified callback of the app's crop library fork (obfuscated names kept as the callers use
// them): a(path) receives the path of the saved crop.
package e.n.a.k;

public interface g_2 {
    void a(String path);
}
