// Stand-in for android-pdf-viewer's PDFView: the served one needs native code that does not load here; opens the document and reports its real page count.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws nothing. load() counts the document's pages, for a file with PdfRenderer where that works,
 * otherwise by counting its page objects, and reports the count on the main thread.
 */
public class PDFView extends View {
    private static final String TAG = "PDFView";
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    /**
     * The stream is read to its end and closed by load().
     */
    public Configurator fromStream(InputStream stream) {
        return new Configurator(null, stream);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private static int countPages(File file) throws IOException {
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            try {
                if (renderer.getPageCount() > 0) {
                    return renderer.getPageCount();
                }
            } finally {
                renderer.close();
            }
        } catch (RuntimeException | LinkageError e) {
            Log.d(TAG, "PdfRenderer unavailable, counting page objects", e);
        }
        return countPageObjects(new FileInputStream(file));
    }

    private static int countPageObjects(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        Matcher matcher = PAGE_OBJECT.matcher(bytes.toString("ISO-8859-1"));
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * Nothing is drawn, so the gesture settings are accepted and have no effect.
     */
    public class Configurator {
        private final File file;
        private final InputStream stream;
        private OnLoadCompleteListener onLoadCompleteListener;
        private int defaultPage = 0;

        private Configurator(File file, InputStream stream) {
            this.file = file;
            this.stream = stream;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * A document that cannot be read is logged and reports nothing.
         */
        public void load() {
            final int count;
            try {
                // The pages are counted on the calling thread before load() returns; the library's
                // viewer decodes the document in the background. Here only the listener call is
                // posted.
                count = file != null ? countPages(file) : countPageObjects(stream);
            } catch (IOException e) {
                Log.e(TAG, "Cannot read the document", e);
                return;
            }
            pageCount = count;
            // currentPage stays at defaultPage from here on, because nothing is drawn or swiped;
            // the library's view changes it as pages are turned.
            currentPage = defaultPage;
            if (onLoadCompleteListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadCompleteListener.loadComplete(count);
                    }
                });
            }
        }
    }
}
