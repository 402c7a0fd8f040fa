/* Stand-in for the AndroidPdfViewer library (a native PDF renderer, not available here): a plain
 * View with the fluent loading calls the tree makes; it renders nothing. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator();
    }

    public class Configurator {

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /** Nothing is drawn: there is no renderer. */
        public void load() {
        }
    }
}
