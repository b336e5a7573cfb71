/*
 * Static view helpers for geometry, emoji views and haptics. They find a view's centre in an
 * ancestor's coordinates and hit-test a point against leaf views by window position. They also
 * build emoji views or emoji bitmaps at a given dp size and give a short vibration tick.
 * centerPoint is built on getCenteredRect, and findViewAt turns a group-relative point into window
 * coordinates before calling findChildAt.
 */
package app.coins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.constraintlayout.widget.ConstraintHelper;

import app.common.TutorialUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUtilsKt {
    /**
     * Returns the view's centre plus its translation, mapped into the group's coordinates, as the
     * rect's left and top. Right and bottom start at 0 and are offset too, so only left and top
     * are meaningful. The view must be a descendant of the group, or
     * offsetDescendantRectToMyCoords throws.
     */
    public static final Rect getCenteredRect(View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(view, "$this$centerRect");
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // Integer division rounds down: a 101 px wide view with translation 10 gives 10 plus 50,
        // which is 60, before the offset into the group.
        int centerX = ((int) view.getTranslationX()) + (view.getWidth() / 2);
        int centerY = ((int) view.getTranslationY()) + (view.getHeight() / 2);
        Rect rect = new Rect(centerX, centerY, 0, 0);
        viewGroup.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    /**
     * Builds a square view sizeDp dp on each side, with auto-sized text, centred gravity and a
     * newly generated id.
     */
    public static final EmojiAppCompatTextView createEmojiView(Context context, String emoji, float sizeDp) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(emoji, "emoji");
        EmojiAppCompatTextView view = new EmojiAppCompatTextView(context);
        view.setText(emoji);
        // The cast truncates the float pixel size toward zero.
        int sizePx = (int) TutorialUtilsKt.dipToPixels(context, sizeDp);
        view.setLayoutParams(new ViewGroup.LayoutParams(sizePx, sizePx));
        view.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        view.setGravity(Gravity.CENTER);
        view.setId(View.generateViewId());
        return view;
    }

    /**
     * The view is never attached, so it is measured EXACTLY and laid out by hand.
     * Without that, the isLaidOut check below would throw.
     */
    public static final Bitmap createEmojiBitmap(Context context, String text, float sizeDp) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(text, "text");
        EmojiAppCompatTextView view = new EmojiAppCompatTextView(context);
        int sizePx = (int) TutorialUtilsKt.dipToPixels(context, sizeDp);
        view.setText(text);
        view.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(sizePx, sizePx));
        view.setVisibility(View.VISIBLE);
        int measureSpec = View.MeasureSpec.makeMeasureSpec(sizePx, View.MeasureSpec.EXACTLY);
        view.measure(measureSpec, measureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        if (!view.isLaidOut()) {
            throw new IllegalStateException("View needs to be laid out before calling drawToBitmap()");
        }
        // The bitmap matches the measured square in ARGB_8888, 4 bytes per pixel; for example, a
        // 48 px square takes 9216 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
        Intrinsics.checkNotNullExpressionValue(bitmap, "Bitmap.createBitmap(width, height, config)");
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the negative scroll makes the canvas show the view's visible content rather
        // than its unscrolled origin.
        canvas.translate(-(float) view.getScrollX(), -(float) view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Only the left and top of the centred rect are taken, because those hold the centre point.
     */
    public static final Point centerPoint(View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(view, "$this$centerPoint");
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        Rect centeredRect = getCenteredRect(view, viewGroup);
        return new Point(centeredRect.left, centeredRect.top);
    }

    /**
     * x and y are taken as relative to the group and converted to window coordinates, because
     * findChildAt compares window bounds. For example, a group at 20, 100 with the point 5, 5
     * searches at 25, 105.
     */
    public static final View findViewAt(ViewGroup viewGroup, int x, int y) {
        Intrinsics.checkNotNullParameter(viewGroup, "$this$findViewAt");
        int[] location = new int[2];
        viewGroup.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        return findChildAt(viewGroup, left + x, top + y);
    }

    /**
     * A depth-first search that returns the first leaf in child order whose window bounds contain
     * the point. Nested results count only if shown; ConstraintHelper children are skipped. Returns null
     * when no leaf matches, and never returns a ViewGroup.
     */
    public static final View findChildAt(ViewGroup viewGroup, int x, int y) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        int childCount = viewGroup.getChildCount();
        int index = 0;
        while (index < childCount) {
            View child = viewGroup.getChildAt(index);
            if (child instanceof ViewGroup) {
                View found = findChildAt((ViewGroup) child, x, y);
                // A nested match that is not shown is dropped and the search goes on to the next
                // sibling.
                if (found != null && found.isShown()) {
                    return found;
                }
            } else if (!(child instanceof ConstraintHelper)) {
                // A new array is made for each leaf; the bounds come from its window position and
                // its own size.
                int[] location = new int[2];
                child.getLocationInWindow(location);
                Intrinsics.checkNotNullExpressionValue(child, "child");
                // Rect.contains excludes the right and bottom edges and never matches an empty
                // rect, so a point at exactly left plus width misses, and zero-size views are
                // never hit.
                if (new Rect(location[0], location[1], location[0] + child.getWidth(), location[1] + child.getHeight()).contains(x, y)) {
                    // Leaf views found directly are returned without an isShown check; only nested
                    // results are checked.
                    return child;
                }
            }
            index++;
        }
        return null;
    }

    /**
     * Does nothing without a vibrator. API 29 and up uses the predefined tick effect; older versions
     * vibrate for 80 ms.
     */
    public static final void vibrateShort(Context context) {
        Intrinsics.checkNotNullParameter(context, "$this$shortVibrate");
        // A null service is treated like a device with no vibrator.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
            } else {
                vibrator.vibrate(80L);
            }
        }
    }
}
