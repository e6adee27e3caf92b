/*
 * Square crop selector: frame is kept in bitmap pixels, and drawing and touch convert through
 * scale and screenFrame, which repeat FIT_CENTER's placement inside the padding. setImageBitmap
 * resets the frame to the largest centred square; touch down chooses a corner to resize or the
 * inside to move, and each move is turned into bitmap pixels and clamped to the bitmap. A bitmap
 * must be set before setCropMode or getCroppedBitmap, which read it without a null check.
 */
package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted inside the padding with a square frame over it. Dragging inside the frame
 * moves it, dragging a corner resizes it; it stays square and inside the picture. The frame is
 * kept in bitmap coordinates, so getCroppedBitmap returns the bitmap's own pixels under it.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        SQUARE
    }

    private Bitmap bitmap;
    private final RectF frame = new RectF();
    private final Paint fogPaint = new Paint();
    private final Paint framePaint = new Paint();
    private float lastX, lastY;
    /**
     * The fixed corner while a corner is dragged, in bitmap coordinates; null while moving.
     */
    private float[] anchor;
    private boolean dragging;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        fogPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setCropMode(CropMode.SQUARE);
    }

    /**
     * Puts the largest square frame in the middle of the picture.
     */
    public void setCropMode(CropMode mode) {
        // E.g. a 400x300 bitmap gives side 300 and offset (50, 0), so the frame spans x 50 to 350
        // over the full height.
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        frame.set(0, 0, side, side);
        frame.offset((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2);
        invalidate();
    }

    public Bitmap getCroppedBitmap() {
        // Clamped again in whole pixels, because truncating the width and rounding the left edge
        // are done separately. E.g. left 99.6 and width 300.9 on a 400x300 bitmap give side 300
        // and x = min(100, 100) = 100.
        int side = Math.min((int) frame.width(), Math.min(bitmap.getWidth(), bitmap.getHeight()));
        int x = Math.min(Math.round(frame.left), bitmap.getWidth() - side);
        int y = Math.min(Math.round(frame.top), bitmap.getHeight() - side);
        return Bitmap.createBitmap(bitmap, x, y, side, side);
    }

    /**
     * Screen pixels per bitmap pixel, as FIT_CENTER draws the bitmap inside the padding.
     */
    private float scale() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller ratio fits the whole bitmap, e.g. a 1000x800 area and a 400x300 bitmap give
        // min(2.5, 2.67) = 2.5.
        return Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
    }

    /**
     * The frame on screen.
     */
    private RectF screenFrame() {
        float scale = scale();
        // Centres the scaled bitmap in the padded area: with no padding, a 1000x800 view and a
        // 400x300 bitmap at 2.5 give left 0 and top (800 - 750) / 2 = 25.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - bitmap.getWidth() * scale) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - bitmap.getHeight() * scale) / 2;
        return new RectF(left + frame.left * scale, top + frame.top * scale, left + frame.right * scale, top + frame.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF f = screenFrame();
        canvas.drawRect(0, 0, getWidth(), f.top, fogPaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), fogPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, fogPaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, fogPaint);
        canvas.drawRect(f, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float scale = scale();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RectF f = screenFrame();
                float handle = 24 * getResources().getDisplayMetrics().density;
                anchor = null;
                // Each row is a corner's screen position followed by the opposite corner in bitmap
                // pixels, which becomes the fixed anchor. The loop does not stop at a hit, so when
                // several corners are in reach the last one matched, in the order top-left,
                // top-right, bottom-left, bottom-right, wins.
                float[][] corners = {{f.left, f.top, frame.right, frame.bottom}, {f.right, f.top, frame.left, frame.bottom},
                        {f.left, f.bottom, frame.right, frame.top}, {f.right, f.bottom, frame.left, frame.top}};
                for (float[] corner : corners) {
                    if (Math.hypot(corner[0] - event.getX(), corner[1] - event.getY()) <= handle) {
                        anchor = new float[]{corner[2], corner[3]};
                    }
                }
                dragging = anchor == null && f.contains(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Screen movement divided by scale gives bitmap pixels, e.g. a 50-pixel finger
                // move at scale 2.5 moves the frame 20.
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                if (anchor != null) {
                    resize(dx, dy);
                } else if (dragging) {
                    // Limits the step so the frame stays on the bitmap, e.g. right at 380 on a
                    // 400-wide bitmap caps dx at 20, and left at 10 keeps it at least -10.
                    dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
                    dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                anchor = null;
                dragging = false;
                return true;
        }
    }

    /**
     * Moves the dragged corner, keeping the opposite corner fixed, the frame square, at least 16
     * bitmap pixels wide and inside the bitmap.
     */
    private void resize(float dx, float dy) {
        // The anchor was copied from the frame's own edges, so exact equality tells the side: 1
        // when the frame extends right or down from it, -1 when left or up.
        float dirX = frame.left == anchor[0] ? 1 : -1;
        float dirY = frame.top == anchor[1] ? 1 : -1;
        // The larger signed move sets the new side so the frame stays square, e.g. anchor top-left
        // with dx 10 and dy 4 grows side 100 to 110.
        float side = frame.width() + Math.max(dx * dirX, dy * dirY);
        float roomX = dirX > 0 ? bitmap.getWidth() - anchor[0] : anchor[0];
        float roomY = dirY > 0 ? bitmap.getHeight() - anchor[1] : anchor[1];
        // Capped by the room from the anchor to the bitmap edge in the growing direction, e.g.
        // anchor x 300 growing right on a 400-wide bitmap allows at most 100.
        side = Math.max(16, Math.min(side, Math.min(roomX, roomY)));
        float x = anchor[0] + side * dirX;
        float y = anchor[1] + side * dirY;
        frame.set(Math.min(anchor[0], x), Math.min(anchor[1], y), Math.max(anchor[0], x), Math.max(anchor[1], y));
    }
}
