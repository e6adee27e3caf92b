/*
 * Custom View that fits a bitmap into itself and overlays up to six nested regions, each half the
 * size of the last: four-corner polygons by default, or path shapes after setShape. Touch drags or
 * reshapes the outermost region, and the update methods re-place the inner ones inside it. While
 * animating, onDraw draws the whole bitmap squeezed into the outer region at scale levels that
 * grow 5% per frame, making an endless zoom. getFrames renders one loop of that zoom to bitmaps.
 * setBitmap must come first, since every region builder reads the bitmap.
 */
package log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.repeat.gif.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GIFView extends View {

	private Bitmap bitmap;
	private Paint strokePaint;
	private Paint fillPaint;
	/**
	 * Static, so it is shared by every GIFView; each constructor resets it to false, and onDraw
	 * keeps scheduling redraws only while it is true.
	 */
	public static boolean animating = false;
	private float zoom = 0;
	/**
	 * Zoom levels, largest first: initScales fills the list, advanceScales grows every level and
	 * recycles the largest, and both draw paths read it.
	 */
	private ArrayList<ScaleLevel> scales;
	/**
	 * Smallest level made by initScales; advanceScales appends it whenever the largest level is
	 * dropped.
	 */
	private float initialScale;

	private boolean ready = true;

	int mode = 0;

	float lastX, lastY;
	PointF dragPoint;

	private List<ClipShape> shapes;
	private Polygon polygon;
	private List<Polygon> polygons;
	private ClipShape selectedShape;
	private boolean dragging;
	private boolean resizing;
	/**
	 * The bitmap's fitted rectangle in view coordinates, which is also the area the selected
	 * region must stay inside.
	 */
	private RectF bounds;
	private List history = new ArrayList();

	private Context context;

	public GIFView(Context context) {
		super(context);
		animating = false;
		this.context = context;
	}

	public GIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		animating = false;
		this.context = context;
	}

	public GIFView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		animating = false;
		this.context = context;
	}

	@SuppressLint("NewApi")
	public GIFView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		animating = false;
		this.context = context;
	}

	/**
	 * Scales rect about its own center, then shifts it by fractions of the original size:
	 * (0,0,100,100) with scale 0.5 and zero offsets gives (25,25,75,75).
	 */
	private RectF scaleRect(RectF rect, float xPercent, float yPercent,
			float scale) {

		RectF newRect = new RectF(rect);

		Matrix m = new Matrix();
		m.postScale(scale, scale, rect.centerX(), rect.centerY());
		m.mapRect(newRect);

		newRect.offset(rect.width() * xPercent, rect.height() * yPercent);

		return newRect;
	}

	/**
	 * Returns the largest rectangle with the bitmap's aspect ratio that fits rect, centered in it.
	 * For a 1080×1920 rect and a 1000×500 bitmap, the ratio is 0.5, the full width fits, and the
	 * result is (0,690,1080,1230).
	 */
	private RectF fitRectToBitmap(RectF rect, Bitmap bitmap) {

		float imageRatio = (float) bitmap.getHeight() / (float) bitmap.getWidth();

		float newWidth = rect.width();
		float newHeight = newWidth * imageRatio;

		if (newHeight > rect.height()) {
			newHeight = rect.height();
			newWidth = newHeight / imageRatio;
		}

		RectF newRect = new RectF(0, 0, newWidth, newHeight);

		newRect.offsetTo(rect.centerX() - newRect.centerX(),
				rect.centerY() - newRect.centerY());

		return newRect;
	}

	/**
	 * s only counts the passes (50, 25, … 1.56), so there are at most six shapes, each half the
	 * size of the one before and sharing its center. Halving comes before the first shape, so even
	 * the outermost shape is half the fitted bitmap.
	 */
	private void buildShapes(int shape) {

		shapes = new ArrayList();

		RectF rect = fitRectToBitmap(new RectF(0, 0, getWidth(), getHeight()),
				bitmap);
		this.bounds = rect;

		int r = (int) (10.0f * getResources().getDisplayMetrics().density);

		for (float s = 50; s >= 1; s /= 2) {
			rect = scaleRect(rect, 0, 0, 0.5f);

			if (rect.width() < 1 || rect.height() < 1)
				continue;

			ClipShape cs = new ClipShape();
			cs.setPath(BitmapCropper.crop(shape,
					new Rect((int) rect.left, (int) rect.top, (int) rect.right,
							(int) rect.bottom)));
			cs.setHandleRadius(r);
			shapes.add(cs);

			// Only the first shape added becomes selected, which is why setShape clears
			// selectedShape before calling here.
			if (selectedShape == null) {
				selectedShape = cs;
			}

		}
	}

	/**
	 * Draws one zoom frame. The canvas is moved and scaled so the selected shape's bounds fill the
	 * canvas width at its center, and the plain bitmap is drawn clipped to those bounds. Then the
	 * whole bitmap, squeezed into the shape's bounds and clipped to its path, is drawn once per
	 * scale level, scaled about the innermost shape's center so the copies converge there.
	 */
	private void drawShapeAnimation(Canvas canvas) {

		RectF rect = selectedShape.getBounds();

		float screenf = (float) canvas.getWidth() / rect.width();

		float x = canvas.getWidth() / 2 - rect.centerX();
		float y = canvas.getHeight() / 2 - rect.centerY();

		int cx = (int) shapes.get((shapes.size() - 1)).getBounds().centerX();
		int cy = (int) shapes.get((shapes.size() - 1)).getBounds().centerY();

		Log.e("center", cx + " " + cy);

		Path p = selectedShape.getPath();

		Log.e("screenF", screenf + "");

		canvas.save();

		canvas.translate(x, y);

		canvas.scale(screenf, screenf, rect.centerX(), rect.centerY());

		canvas.clipRect(rect);
		canvas.drawBitmap(this.bitmap, null, bounds, null);

		for (int i = 0; i < this.scales.size(); i++) {

			float scale = this.scales.get(i).scale;

			canvas.save();

			canvas.scale(scale, scale, cx, cy);

			canvas.clipPath(p);

			canvas.drawBitmap(bitmap, null, rect, null);
				
			
			
			canvas.restore();

		}

		canvas.restore();

		// Steps the levels after drawing, then schedules the next onDraw 90 ms later; the loop
		// ends only when animating turns false and onDraw takes the static branch.
		advanceScales();

		this.postInvalidateDelayed(90L);
	}

	/**
	 * ACTION_DOWN picks either a corner handle or, if the touch lies in the central half of the
	 * polygon's bounds, a whole-polygon drag. ACTION_MOVE applies the finger's movement and undoes
	 * it if the result leaves the bitmap bounds.
	 */
	private void handlePolygonTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			dragPoint = null;
			dragPoint = polygon.findHandle(event);

			RectF bounds = new RectF(polygon.getBounds());
			Matrix m = new Matrix();
			// The drag zone is the bounds shrunk by half about their center: bounds of
			// (100,100,500,500) give (200,200,400,400).
			m.postScale(0.5f, 0.5f, bounds.centerX(), bounds.centerY());
			m.mapRect(bounds);

			this.lastX = event.getX();
			this.lastY = event.getY();
			dragging = bounds.contains(lastX, lastY);

			break;
		}
		case MotionEvent.ACTION_UP:
			dragPoint = null;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:

			if (dragPoint != null) {
				dragPoint.offset(event.getX() - lastX, event.getY() - lastY);
				polygon.updateBounds();

				// Here bounds is the field holding the bitmap's rectangle; the local of the same
				// name exists only inside the ACTION_DOWN block.
				if (!bounds.contains(dragPoint.x, dragPoint.y)) {
					dragPoint.offset(-(event.getX() - lastX),
							-(event.getY() - lastY));
					polygon.updateBounds();
				}

				updatePolygons();
			} else if (dragging) {
				polygon.bottomLeft.offset(event.getX() - lastX, event.getY()
						- lastY);
				polygon.bottomRight.offset(event.getX() - lastX, event.getY()
						- lastY);
				polygon.topRight.offset(event.getX() - lastX, event.getY()
						- lastY);
				polygon.topLeft
						.offset(event.getX() - lastX, event.getY() - lastY);
				polygon.updateBounds();

				if (!bounds.contains(polygon.getBounds())) {
					polygon.bottomLeft.offset(-(event.getX() - lastX),
							-(event.getY() - lastY));
					polygon.bottomRight.offset(-(event.getX() - lastX),
							-(event.getY() - lastY));
					polygon.topRight.offset(-(event.getX() - lastX),
							-(event.getY() - lastY));
					polygon.topLeft.offset(-(event.getX() - lastX),
							-(event.getY() - lastY));
					polygon.updateBounds();

				}

				updatePolygons();
			}

			lastX = event.getX();
			lastY = event.getY();

			break;
		}
	}

	/**
	 * Uses the same scheme as handlePolygonTouch, for the selected shape. It adds resizing from a
	 * square hit area of side handleRadius centered on the bounds' bottom-right corner. ACTION_UP
	 * clears only dragging; resizing is recomputed on the next ACTION_DOWN.
	 */
	private void handleShapeTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			RectF handle = new RectF(selectedShape.getBounds().right
					- selectedShape.handleRadius / 2,
					selectedShape.getBounds().bottom
							- selectedShape.handleRadius / 2,
					selectedShape.getBounds().right
							+ selectedShape.handleRadius / 2,
					selectedShape.getBounds().bottom
							+ selectedShape.handleRadius / 2);
			resizing = handle.contains(event.getX(), event.getY());

			RectF bounds = new RectF(selectedShape.getBounds());
			Matrix m = new Matrix();
			m.postScale(0.5f, 0.5f, bounds.centerX(), bounds.centerY());
			m.mapRect(bounds);

			this.lastX = event.getX();
			this.lastY = event.getY();
			dragging = bounds.contains(lastX, lastY);

			break;
		}
		case MotionEvent.ACTION_UP:
			dragging = false;

			break;
		case MotionEvent.ACTION_MOVE:

			if (dragging) {
				selectedShape.getPath().offset(event.getX() - lastX,
						event.getY() - lastY);
				selectedShape.updateBounds();

				if (!bounds.contains(selectedShape.getBounds())) {
					selectedShape.getPath().offset(-(event.getX() - lastX),
							-(event.getY() - lastY));
					selectedShape.updateBounds();
				}

				updateShapes();
			} else if (resizing) {

				Matrix m = new Matrix();

				// Takes a uniform scale from the larger of the width and height ratios: for
				// 200×100 bounds and a move of (20,5), wscale 1.1 and hscale 1.05 give 1.1.
				float wscale = (selectedShape.getBounds().width() + (event
						.getX() - lastX))
						/ selectedShape.getBounds().width();
				float hscale = (selectedShape.getBounds().height() + (event
						.getY() - lastY))
						/ selectedShape.getBounds().height();
				float scale = wscale > hscale ? wscale : hscale;

				RectF bounds = new RectF(selectedShape.getBounds());
				// px and py give where the shape's center sits inside the bitmap rectangle, from 0
				// to 1, and the pivot goes at the same fraction of the shape's bounds. A centered
				// shape therefore grows about its center, and one near the left edge grows mostly
				// rightward.
				float px = (bounds.centerX() - this.bounds.left)
						/ this.bounds.width();
				float py = (bounds.centerY() - this.bounds.top)
						/ this.bounds.height();
				m.postScale(scale, scale, bounds.left + bounds.width() * px,
						bounds.top + bounds.height() * py);

				selectedShape.getPath().transform(m);
				selectedShape.updateBounds();

				// Undoes the scale with its inverse about the same pivot when the shape would
				// leave the bitmap; this.bounds is needed because a local bounds shadows the field
				// here.
				if (!this.bounds.contains(selectedShape.getBounds())) {
					m.reset();
					m.postScale(1.0f / scale, 1.0f / scale, bounds.left
							+ bounds.width() * px, bounds.top + bounds.height()
							* py);
					selectedShape.getPath().transform(m);
					selectedShape.updateBounds();
				}

				updateShapes();
			}

			lastX = event.getX();
			lastY = event.getY();

			break;
		}
	}

	/**
	 * Builds six nested axis-aligned rectangles, each half the previous and sharing its center,
	 * the first already half the fitted bitmap. It reads getWidth and getHeight, so before layout
	 * all six are empty until onSizeChanged rebuilds them.
	 */
	private void initPolygons() {

		this.polygon = null;
		polygons = new ArrayList();
		RectF rect = fitRectToBitmap(new RectF(0, 0, getWidth(), getHeight()),
				bitmap);
		Log.e("view w h", getWidth() + " " + getHeight());
		bounds = rect;

		int r = (int) (10.0f * getResources().getDisplayMetrics().density);

		for (float s = 50; s >= 1; s /= 2) {
			rect = scaleRect(rect, 0, 0, 0.5f);

			Polygon poly = new Polygon();
			poly.setCorners(new PointF(rect.left, rect.top), new PointF(
					rect.right, rect.top), new PointF(rect.right, rect.bottom),
					new PointF(rect.left, rect.bottom));
			poly.setHandleRadius(r);
			polygons.add(poly);

			if (this.polygon == null)
				this.polygon = poly;

		}
	}

	/**
	 * Records each outer corner as a fraction of the bitmap rectangle, then puts each inner
	 * polygon's corners at the same fractions of the previous polygon's bounds, working inward.
	 * For example, a top-left at (0.25,0.25) and previous bounds of (100,100,500,500) put the next
	 * top-left at (200,200).
	 */
	private void updatePolygons() {

		float tlx = (polygon.topLeft.x - bounds.left) / bounds.width();
		float tly = (polygon.topLeft.y - bounds.top) / bounds.height();
		float trx = (polygon.topRight.x - bounds.left) / bounds.width();
		float trY = (polygon.topRight.y - bounds.top) / bounds.height();
		float brx = (polygon.bottomRight.x - bounds.left) / bounds.width();
		float bry = (polygon.bottomRight.y - bounds.top) / bounds.height();
		float blx = (polygon.bottomLeft.x - bounds.left) / bounds.width();
		float bly = (polygon.bottomLeft.y - bounds.top) / bounds.height();

		Log.e("scale", tlx + " " + tly + " " + trx + " " + trY + " " + brx
				+ " " + bry + " " + blx + " " + bly + " ");

		for (int i = 1; i < polygons.size(); i++) {
			Polygon lastPoly = polygons.get(i - 1);
			Polygon curPoly = polygons.get(i);
			curPoly.setCorners(
					new PointF(lastPoly.getBounds().left
							+ (lastPoly.getBounds().width() * tlx),
							lastPoly.getBounds().top
									+ (lastPoly.getBounds().height() * tly)),
					new PointF(lastPoly.getBounds().left
							+ (lastPoly.getBounds().width() * trx),
							lastPoly.getBounds().top
									+ (lastPoly.getBounds().height() * trY)),
					new PointF(lastPoly.getBounds().left
							+ (lastPoly.getBounds().width() * brx),
							lastPoly.getBounds().top
									+ (lastPoly.getBounds().height() * bry)),
					new PointF(lastPoly.getBounds().left
							+ (lastPoly.getBounds().width() * blx),
							lastPoly.getBounds().top
									+ (lastPoly.getBounds().height() * bly)));
		}

	}

	/**
	 * Shapes are only moved, never resized: each inner shape is offset so its top-left sits at
	 * fractions slx, sly of the previous shape's bounds. The other fractions are only logged.
	 */
	private void updateShapes() {

		float slx = (selectedShape.getBounds().left - bounds.left)
				/ bounds.width();
		float sly = (selectedShape.getBounds().top - bounds.top)
				/ bounds.height();
		float srx = (selectedShape.getBounds().right - bounds.left)
				/ bounds.width();
		float sry = (selectedShape.getBounds().top - bounds.top)
				/ bounds.height();
		float brx = (selectedShape.getBounds().right - bounds.left)
				/ bounds.width();
		float bry = (selectedShape.getBounds().bottom - bounds.top)
				/ bounds.height();
		float blx = (selectedShape.getBounds().left - bounds.left)
				/ bounds.width();
		float bly = (selectedShape.getBounds().bottom - bounds.top)
				/ bounds.height();

		Log.e("scale", slx + " " + sly + " " + srx + " " + sry + " " + brx
				+ " " + bry + " " + blx + " " + bly + " ");

		for (int i = 1; i < shapes.size(); i++) {

			ClipShape lastPoly = shapes.get(i - 1);
			ClipShape curPoly = shapes.get(i);

			curPoly.getPath().offset(
					lastPoly.getBounds().left
							+ (lastPoly.getBounds().width() * slx)
							- curPoly.getBounds().left,
					lastPoly.getBounds().top
							+ (lastPoly.getBounds().height() * sly)
							- curPoly.getBounds().top);
			curPoly.updateBounds();
		}

	}

	/**
	 * Starts at 2 and divides by 1.05 until below 0.000976562, which takes 157 divisions. Levels
	 * are stored after 14, 28, … 154 of them, giving 12 levels about 1.98× apart, the smallest
	 * about 0.0011.
	 */
	private void initScales() {
		
		this.scales = new ArrayList();
		ScaleLevel level = new ScaleLevel();

		level.scale = 2;
		initialScale = 2;
		this.scales.add(level);

		float scale = 2;
		int c = 0;

		// keep every 14th step of the shrinking scale as a level
		while (scale >= 0.000976562f) {
			c++;
			scale /= 1.05f;

			if (c == 14) {
				c = 0;
				ScaleLevel lev = new ScaleLevel();
				lev.scale = scale;
				this.scales.add(lev);

				initialScale = scale;
			}

		}

		Log.e("size", scales.size() + "");

	}

	/**
	 * Grows every level 5%. Once the largest passes 3.9598, about 2 × 1.05^14, it is dropped and
	 * initialScale is appended, which returns the list to its starting values, so the zoom repeats
	 * roughly every 14 frames. Returns true only on that drop, which ends the capture loops.
	 */
	private boolean advanceScales() {

		Iterator<ScaleLevel> iter = this.scales.iterator();

		while (iter.hasNext()) {
			ScaleLevel level = iter.next();
			level.scale *= 1.05f;
		}

		if (this.scales.get(0).scale > 3.9598f) {

			Log.e("scale last", this.scales.get(0).scale + "");

			this.scales.remove(0);

			ScaleLevel level = new ScaleLevel();
			level.scale = initialScale;

			this.scales.add(level);

			return true;
		}

		return false;
	}


	/**
	 * Captures one loop of the shape zoom. initScales first resets the shared levels, restarting
	 * any running animation. Each pass then clears a view-sized offscreen bitmap, draws a frame as
	 * drawShapeAnimation does, and copies out the area at the selected shape's bounds, until
	 * advanceScales reports a wrap.
	 */
	public ArrayList<Bitmap> getFinalBitmapListShape() {

		Bitmap temp = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temp);

		ArrayList<Bitmap> myBitmapList = new ArrayList();

		RectF rect = new RectF();

		try {
			rect = selectedShape.getBounds();
		} catch (Exception ex) {
			Log.e("Rect", "error" + ex.getMessage().toString());
		}

		float screenf = (float) canvas.getWidth() / rect.width();

		float x = canvas.getWidth() / 2 - rect.centerX();
		float y = canvas.getHeight() / 2 - rect.centerY();

		int cx = (int) shapes.get((shapes.size() - 1)).getBounds()
				.centerX();
		int cy = (int) shapes.get((shapes.size() - 1)).getBounds()
				.centerY();

		Path p = selectedShape.getPath();

		initScales();

		do {

			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			canvas.save();

			canvas.translate(x, y);

			canvas.scale(screenf, screenf, rect.centerX(), rect.centerY());

			canvas.clipRect(rect);

			canvas.drawBitmap(this.bitmap, null, bounds, null);

			for (int i = 0; i < this.scales.size(); i++) {

				float scale = this.scales.get(i).scale;

				canvas.save();

				canvas.scale(scale, scale, cx, cy);

				canvas.clipPath(p);

				canvas.drawBitmap(bitmap, null, rect, null);

				canvas.restore();
				
				Log.e("ok1",i+"");

			}

			canvas.restore();

			Bitmap finalBitmap = Bitmap.createBitmap(temp, (int) rect.left,
					(int) rect.top, (int) rect.width(), (int) rect.height());

			myBitmapList.add(finalBitmap);

		} while (!this.advanceScales());

		return myBitmapList;

	}

	/**
	 * Polygon counterpart of getFinalBitmapListShape, with the same level reset, per-frame clear,
	 * draw and crop, pivoting on the innermost polygon's center.
	 */
	private ArrayList<Bitmap> renderPolygonFrames(boolean shouldShowAd) {

		Bitmap temp = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temp);

		ArrayList<Bitmap> myBitmapList = new ArrayList();

		RectF rect = this.polygon.getBounds();

		float screenf = (float) canvas.getWidth() / rect.width();

		float x = canvas.getWidth() / 2 - rect.centerX();
		float y = canvas.getHeight() / 2 - rect.centerY();

		int cx = (int) polygons.get((polygons.size() - 1)).getBounds()
				.centerX();
		int cy = (int) polygons.get((polygons.size() - 1)).getBounds()
				.centerY();

		Path p = this.polygon.getPath();

		initScales();

		do {

			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			canvas.save();

			canvas.translate(x, y);

			canvas.scale(screenf, screenf, rect.centerX(), rect.centerY());

			canvas.clipRect(rect);

			canvas.drawBitmap(bitmap, null, bounds, null);
            
			for (int i = 0; i < scales.size(); i++) {

				float scale = this.scales.get(i).scale;

				canvas.save();

				canvas.scale(scale, scale, cx, cy);

				canvas.clipPath(p);

				canvas.drawBitmap(bitmap, null, rect, null);

				canvas.restore();
				Log.e("ok",i+"");

			}

			canvas.restore();

			Bitmap finalBitmap = Bitmap.createBitmap(temp, (int) rect.left,
					(int) rect.top, (int) rect.width(), (int) rect.height());

			myBitmapList.add(finalBitmap);

		} while (!this.advanceScales());

		return myBitmapList;
	}

	/**
	 * Polygon counterpart of drawShapeAnimation, scheduling the next frame 40 ms later instead of
	 * 90.
	 */
	private void drawPolygonAnimation(Canvas canvas) {

		RectF rect = this.polygon.getBounds();

		float screenf = (float) canvas.getWidth() / rect.width();

		float x = canvas.getWidth() / 2 - rect.centerX();
		float y = canvas.getHeight() / 2 - rect.centerY();

		int cx = (int) polygons.get((polygons.size() - 1)).getBounds()
				.centerX();
		int cy = (int) polygons.get((polygons.size() - 1)).getBounds()
				.centerY();

		Path p = this.polygon.getPath();

		canvas.save();

		canvas.translate(x, y);

		canvas.scale(screenf, screenf, rect.centerX(), rect.centerY());

		canvas.clipRect(rect);
		canvas.drawBitmap(this.bitmap, null, bounds, null);

		for (int i = 0; i < scales.size(); i++) {

			float scale = scales.get(i).scale;


			canvas.save();

			canvas.scale(scale, scale, cx, cy);

			canvas.clipPath(p);

			canvas.drawBitmap(bitmap, null, rect, null);

			canvas.restore();

		}

		canvas.restore();

		advanceScales();

		this.postInvalidateDelayed(40L);
	}

	/**
	 * A non-null shapes list selects shape mode; otherwise polygon frames are rendered, which
	 * needs setBitmap to have built them.
	 */
	public ArrayList<Bitmap> getFrames(boolean shouldShowAd) {

		if (this.shapes == null)
			return renderPolygonFrames(shouldShowAd);
		else
			return getFinalBitmapListShape();

	}

	/**
	 * Invalidating starts the self-scheduling loop in onDraw when turned on, or draws the static
	 * editor once when turned off.
	 */
	public void toggleAnimating() {
		animating = !animating;
		invalidate();
	}

	public void refresh() {
		// Rebuilds polygons unless polygon mode is already set up, so shape mode goes back to
		// polygons.
		if (polygons == null) {
			shapes = null;
			selectedShape = null;
			polygon = null;
			polygons = null;

			initPolygons();
		}

		if (!animating) {

			invalidate();
		}
	}

	/**
	 * Folder named after the app string under external storage; mkdir creates only that last
	 * level, and the File is returned either way.
	 */
	public File getCameraDirectory() {
		File imageDirectory = new File(Environment
				.getExternalStorageDirectory()
				+ "/"
				+ getResources().getString(R.string.app_name));
		if (!(imageDirectory.exists() && imageDirectory.isDirectory())) {
			imageDirectory.mkdir();
		}
		return imageDirectory;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (bitmap != null && bounds != null) {

			if (!animating) {
				canvas.drawBitmap(bitmap, null, bounds, null);

				if (shapes != null) {
					// Each save adds a clip nested inside the previous one, so every shape is also
					// clipped by all larger shapes; the second loop restores once per save.
					for (ClipShape shape : shapes) {
						canvas.save();
						canvas.clipPath(shape.getPath());
						shape.drawClipped(canvas, bitmap);
					}

					for (ClipShape shape : shapes) {
						canvas.restore();
					}
				}

				if (polygons != null) {
					for (Polygon poly : polygons) {
						canvas.save();
						canvas.clipPath(poly.getPath());
						poly.drawClipped(canvas, bitmap);
					}

					for (Polygon poly : polygons) {
						canvas.restore();
					}
				}

				// Resize handle: a circle of handleRadius centered on the same point as the resize
				// hit square in handleShapeTouch.
				if (selectedShape != null) {
					canvas.drawCircle(selectedShape.getBounds().right,
							selectedShape.getBounds().bottom,
							selectedShape.handleRadius, fillPaint);
				}

				if (polygon != null) {
					canvas.drawPath(polygon.getPath(), strokePaint);
					canvas.drawCircle(polygon.topLeft.x, polygon.topLeft.y,
							polygon.handleRadius, fillPaint);
					canvas.drawCircle(polygon.topRight.x, polygon.topRight.y,
							polygon.handleRadius, fillPaint);
					canvas.drawCircle(polygon.bottomRight.x,
							polygon.bottomRight.y, polygon.handleRadius,
							fillPaint);
					canvas.drawCircle(polygon.bottomLeft.x,
							polygon.bottomLeft.y, polygon.handleRadius,
							fillPaint);
				}
			}

			else {
				if (shapes != null)
					drawShapeAnimation(canvas);
				else if (polygons != null)
					drawPolygonAnimation(canvas);
			}
		}

	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// Polygons depend on the view size, so they are rebuilt here; shape mode keeps its shapes
		// at the old size.
		if (bitmap != null && shapes == null)
			initPolygons();
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {

		if (shapes != null)
			handleShapeTouch(event);
		else if (polygons != null)
			handlePolygonTouch(event);

		if (!animating) {
			invalidate();
		}

		// Returning true keeps ACTION_MOVE and ACTION_UP events coming after ACTION_DOWN.
		return true;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	/**
	 * Clears both modes, then builds polygons from the new bitmap and resets the zoom levels; the
	 * bitmap must be assigned before initPolygons reads its aspect ratio.
	 */
	public void setBitmap(Bitmap bmp) {
		polygons = null;
		polygon = null;
		shapes = null;
		selectedShape = null;

		this.bitmap = bmp;

		strokePaint = new Paint();
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAlpha(127);
		strokePaint.setStrokeWidth(4.0f);
		strokePaint.setStyle(Paint.Style.STROKE);

		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);

		initPolygons();

		if (!animating)
			invalidate();

		initScales();
	}

	/**
	 * Swaps the picture but keeps the regions and bounds, so a bitmap of a different aspect ratio
	 * is stretched into the old bounds; the zoom levels restart.
	 */
	public void updateBitmap(Bitmap bmp) {
		this.bitmap = bmp;
		if (!animating)
			invalidate();

		initScales();
	}

	/**
	 * Switches to shape mode. It needs a bitmap from setBitmap because buildShapes fits its
	 * rectangle to it, and after this onSizeChanged no longer rebuilds regions.
	 */
	public void setShape(int shape) {
		polygons = null;
		polygon = null;
		shapes = null;
		selectedShape = null;

		strokePaint = new Paint();
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAlpha(127);
		strokePaint.setStrokeWidth(4.0f);
		strokePaint.setStyle(Paint.Style.STROKE);

		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);

		buildShapes(shape);

		if (!animating)
			invalidate();

		initScales();
	}
}
