/*
 * The frame is kept in bitmap pixels, and updateMapping turns those into view coordinates with one
 * scale and offset. That mapping is recomputed on every draw and touch, so it follows size and
 * padding changes. onDraw dims everything outside the frame and outlines it; onTouchEvent maps
 * each touch back into bitmap pixels, then either resizes the frame through resize or shifts it. A
 * new ratio, a new bitmap and a rotation all go through resetCrop, so the frame is centred anew
 * each time.
 */
package Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted in the view with a crop frame over it. The frame keeps the chosen ratio
 * (or any shape in FREE mode); dragging inside moves it, dragging a corner resizes it.
 * getCroppedBitmap returns the part of the bitmap under the frame.
 */
public class CropImageView extends View {

    /**
     * RATIO_1_1 sets a 1:1 ratio; FREE sets the ratio to 0 by 0.
     */
    public enum CropMode {RATIO_1_1, FREE}

    public enum RotateDegrees {
        ROTATE_90D(90);

        public final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    public Bitmap bitmap;
    /**
     * Width and height of the frame's ratio; 0 means free.
     */
    public float ratioX = 0, ratioY = 0;
    /**
     * The frame, in bitmap pixels.
     */
    public final RectF crop = new RectF();
    /**
     * Filled by updateMapping, where a view point is offset plus bitmap point times scale.
     */
    public float scale = 1, offsetX, offsetY;
    /**
     * The dragged corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, and -1 while no
     * corner is held.
     */
    public int corner = -1;
    /**
     * True while the frame is being dragged from its inside.
     */
    public boolean moving;
    /**
     * The previous touch point, in bitmap pixels, used to get the distance of each move.
     */
    public float lastX, lastY;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        if (mode == CropMode.RATIO_1_1)
            setCustomRatio(1, 1);
        else
            setCustomRatio(0, 0);
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        // Any frame the user set is dropped and replaced by the largest centred frame of the new
        // ratio.
        resetCrop();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCrop();
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees.degrees);
        // Makes a new bitmap, whose width and height swap for 90 degrees, and resets the frame on
        // it; a bitmap must already be set.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        // Rounded to whole pixels and clamped into the bitmap, at least 1 by 1; a frame starting
        // at 10.4 and 99.7 wide on a 100 px bitmap gives left 10 and width min(90, 100) = 90.
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(crop.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(crop.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * The largest frame of the ratio, centred on the bitmap (the whole bitmap when free).
     */
    public final void resetCrop() {
        if (bitmap == null)
            return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float cw = w, ch = h;
        // With ratio 1:1 on a 400 by 300 bitmap, ch is first 400, which is over 300, so ch = 300
        // and cw = 300, giving the frame (50, 0) to (350, 300).
        if (ratioX > 0 && ratioY > 0) {
            ch = cw * ratioY / ratioX;
            if (ch > h) {
                ch = h;
                cw = ch * ratioX / ratioY;
            }
        }
        crop.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        invalidate();
    }

    public final void updateMapping() {
        float aw = getWidth() - getPaddingLeft() - getPaddingRight();
        float ah = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller of the two scales fits the whole bitmap inside the padded area; a 200 by 200
        // view and a 400 by 300 bitmap give scale 0.5, offsetX 0 and offsetY 25. Needs a bitmap,
        // which onDraw and onTouchEvent check first.
        scale = Math.min(aw / bitmap.getWidth(), ah / bitmap.getHeight());
        offsetX = getPaddingLeft() + (aw - bitmap.getWidth() * scale) / 2;
        offsetY = getPaddingTop() + (ah - bitmap.getHeight() * scale) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        updateMapping();
        canvas.save();
        // Everything below is drawn in bitmap pixels, so crop can be used as it is.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        paint.setColor(0x99000000);
        // Four rectangles cover the area outside the frame: the full-width bands above and below
        // it, then the strips to its left and right.
        canvas.drawRect(0, 0, w, crop.top, paint);
        canvas.drawRect(0, crop.bottom, w, h, paint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, w, crop.bottom, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // Divided by scale so that the outline is 2 dp on screen at any zoom.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density / scale);
        canvas.drawRect(crop, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null)
            return false;
        updateMapping();
        // The inverse of updateMapping: the touch point in bitmap pixels.
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner hit area is 24 dp on screen, converted to bitmap pixels; when several
                // corners are within reach, the highest matching index wins.
                float reach = 24 * getResources().getDisplayMetrics().density / scale;
                corner = -1;
                for (int i = 0; i < 4; i++) {
                    float cx = i % 2 == 0 ? crop.left : crop.right;
                    float cy = i < 2 ? crop.top : crop.bottom;
                    if (Math.abs(x - cx) < reach && Math.abs(y - cy) < reach)
                        corner = i;
                }
                // A touch near no corner moves the frame only if it lands inside it; otherwise
                // false is returned and the gesture is not taken.
                moving = corner < 0 && crop.contains(x, y);
                lastX = x;
                lastY = y;
                return corner >= 0 || moving;
            case MotionEvent.ACTION_MOVE:
                if (corner >= 0)
                    resize(x, y);
                else if (moving) {
                    // Each move is clamped so the frame stays inside the bitmap; with left at 5, a
                    // drag of -20 moves it only -5.
                    float dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, x - lastX));
                    float dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, y - lastY));
                    crop.offset(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the drag.
                corner = -1;
                moving = false;
                return true;
        }
    }

    /**
     * Moves the dragged corner to (x, y), the opposite corner staying put, within the bitmap and
     * no smaller than 48 dp on screen.
     */
    public final void resize(float x, float y) {
        boolean left = corner % 2 == 0, top = corner < 2;
        // The corner opposite the dragged one stays fixed, and the frame is rebuilt from it.
        float ax = left ? crop.right : crop.left;
        float ay = top ? crop.bottom : crop.top;
        float maxW = left ? ax : bitmap.getWidth() - ax;
        float maxH = top ? ay : bitmap.getHeight() - ay;
        // The 48 dp minimum never exceeds the room there is, so w and h stay within maxW and maxH.
        float min = Math.min(48 * getResources().getDisplayMetrics().density / scale, Math.min(maxW, maxH));
        float w = Math.max(min, Math.min(maxW, Math.abs(x - ax)));
        float h = Math.max(min, Math.min(maxH, Math.abs(y - ay)));
        // With a ratio, the height follows the width and, if that overflows, the width follows the
        // height; at 1:1 with w 120 and maxH 80 this gives h 80 and w 80.
        if (ratioX > 0 && ratioY > 0) {
            h = w * ratioY / ratioX;
            if (h > maxH) {
                h = maxH;
                w = h * ratioX / ratioY;
            }
        }
        crop.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }
}
