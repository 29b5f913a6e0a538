/*
 * Binds PdfFragment's switcher, PDF view and no-data view from the inflated source view by
 * resource id. The Utils.findRequired calls fail with a message naming the field when an id is
 * missing or has the wrong type. unbind nulls the same three fields and may be called only once.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import cz.dalrodor.eventlist.core.R;

public class PdfFragment_ViewBinding implements Unbinder {
  private PdfFragment target;

  @UiThread
  public PdfFragment_ViewBinding(PdfFragment target, View source) {
    this.target = target;

    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.load_webview_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    target.noDataView = Utils.findRequiredView(source, R.id.no_data, "field 'noDataView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSwitcher = null;
    target.pdfView = null;
    target.noDataView = null;
  }
}
