// Stand-in for GPUImage's GPUImageView (jp.co.cyberagent.android.gpuimage): instead of an OpenGL
// surface it is an ImageView that shows the picture filtered on the CPU, recomputed at once on the
// calling thread whenever the image or filter changes or a render is requested.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    private Bitmap image;
    private Bitmap rendered;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter newFilter) {
        filter = newFilter != null ? newFilter : new GPUImageFilter();
        requestRender();
    }

    /** Filters the current image again and shows the result (nothing when there is no image). */
    public void requestRender() {
        if (image != null) {
            rendered = filter.apply(image);
            setImageBitmap(rendered);
        } else {
            rendered = null;
            setImageDrawable(null);
        }
    }

    /** A mutable ARGB_8888 copy of the picture shown; null without an image. */
    public Bitmap capture() throws InterruptedException {
        return rendered != null ? rendered.copy(Bitmap.Config.ARGB_8888, true) : null;
    }

    /** The picture at width x height; like GPUImage's, it refuses to run on the UI thread. */
    public Bitmap capture(int width, int height) throws InterruptedException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Do not call this method from the UI thread!");
        }
        Bitmap picture = capture();
        return picture != null ? Bitmap.createScaledBitmap(picture, width, height, true) : null;
    }
}
