// Stand-in for the callback of an unidentified gallery-loader library: onLoaded(result) receives the loaded Gallery
// model.
package media.image.gallery.loader.callback;

public interface LoadCallback {
    void onLoaded(Object result);
}
