// Stand-in for the barcode-scanner view library (not served): no camera; decodes the frames handed to onPreviewFrame with zxing core.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The camera is a device and is not rebuilt. What the camera would deliver is handed in through
 * {@link #onPreviewFrame(byte[], int, int)}: one grey (luminance) byte per pixel, row by row, width x height.
 * While started ({@link #startCamera()}, after {@link #setResultHandler(ResultHandler)}), each frame is decoded
 * with zxing's MultiFormatReader and a found code goes to {@link ResultHandler#handleResult(Result)}.
 */
public class ZXingScannerView extends View {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private ResultHandler resultHandler;
    private boolean started;
    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        started = true;
    }

    public void stopCamera() {
        started = false;
    }

    /**
     * Decodes one frame while started; returns the result given to the handler, or null when stopped or
     * when the frame holds no readable code.
     */
    public Result onPreviewFrame(byte[] luminance, int width, int height) {
        if (!started || resultHandler == null) {
            return null;
        }
        Result result;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
        resultHandler.handleResult(result);
        return result;
    }
}
