// Stand-in for android-pdf-viewer's OnLoadCompleteListener: the served viewer needs native code that does not load here.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
