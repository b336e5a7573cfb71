package app.coins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.constraintlayout.widget.ConstraintHelper;

import app.common.TutorialUtilsKt;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUtilsKt {
    /**
     * Uses the view's centre, taken from translation plus half its size rather than its left and
     * top. For example, width 40 and translationX 10 give 30 before the offset. The view must be a
     * descendant of viewGroup. Only left and top of the returned rect are meaningful.
     */
    public static final Rect getCenteredRect(View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(view, "$this$centerRect");
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        int translationX = ((int) view.getTranslationX()) + (view.getWidth() / 2);
        int translationY = ((int) view.getTranslationY()) + (view.getHeight() / 2);
        Intrinsics.checkNotNullParameter(view, "$this$rectWithOffset");
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        Rect rect = new Rect(translationX, translationY, 0, 0);
        viewGroup.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    /**
     * Builds a square view f dp on each side, with auto-sized text, centred gravity (17) and a
     * newly generated id.
     */
    public static final EmojiAppCompatTextView createEmojiView(Context context, String str, float f) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "emoji");
        EmojiAppCompatTextView emojiAppCompatTextView = new EmojiAppCompatTextView(context);
        emojiAppCompatTextView.setText(str);
        int dipToPixels = (int) TutorialUtilsKt.dipToPixels(context, f);
        emojiAppCompatTextView.setLayoutParams(new ViewGroup.LayoutParams(dipToPixels, dipToPixels));
        if (Build.VERSION.SDK_INT >= 27) {
            emojiAppCompatTextView.setAutoSizeTextTypeWithDefaults(1);
        } else {
            emojiAppCompatTextView.setAutoSizeTextTypeWithDefaults(1);
        }
        emojiAppCompatTextView.setGravity(17);
        emojiAppCompatTextView.setId(View.generateViewId());
        return emojiAppCompatTextView;
    }

    /**
     * The view is never attached, so it is measured EXACTLY (1073741824) and laid out by hand.
     * Without that, the isLaidOut check below would throw.
     */
    public static final Bitmap createEmojiBitmap(Context context, String str, float f) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "text");
        EmojiAppCompatTextView emojiAppCompatTextView = new EmojiAppCompatTextView(context);
        int dipToPixels = (int) TutorialUtilsKt.dipToPixels(context, f);
        emojiAppCompatTextView.setText(str);
        if (Build.VERSION.SDK_INT >= 27) {
            emojiAppCompatTextView.setAutoSizeTextTypeWithDefaults(1);
        } else {
            emojiAppCompatTextView.setAutoSizeTextTypeWithDefaults(1);
        }
        emojiAppCompatTextView.setGravity(17);
        emojiAppCompatTextView.setLayoutParams(new ViewGroup.LayoutParams(dipToPixels, dipToPixels));
        emojiAppCompatTextView.setVisibility(0);
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(dipToPixels, 1073741824);
        emojiAppCompatTextView.measure(makeMeasureSpec, makeMeasureSpec);
        emojiAppCompatTextView.layout(0, 0, emojiAppCompatTextView.getMeasuredWidth(), emojiAppCompatTextView.getMeasuredHeight());
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Intrinsics.checkNotNullParameter(emojiAppCompatTextView, "$this$drawToBitmap");
        Intrinsics.checkNotNullParameter(config, "config");
        if (!emojiAppCompatTextView.isLaidOut()) {
            throw new IllegalStateException("View needs to be laid out before calling drawToBitmap()");
        }
        Bitmap createBitmap = Bitmap.createBitmap(emojiAppCompatTextView.getWidth(), emojiAppCompatTextView.getHeight(), config);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "Bitmap.createBitmap(width, height, config)");
        Canvas canvas = new Canvas(createBitmap);
        // Translating by the negative scroll draws the scrolled content at the bitmap's origin.
        canvas.translate(-(float) emojiAppCompatTextView.getScrollX(), -(float) emojiAppCompatTextView.getScrollY());
        emojiAppCompatTextView.draw(canvas);
        return createBitmap;
    }

    public static final Point centerPoint(View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(view, "$this$centerPoint");
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        Rect centeredRect = getCenteredRect(view, viewGroup);
        return new Point(centeredRect.left, centeredRect.top);
    }

    /**
     * The coordinates are relative to viewGroup. They are shifted by its window position to match
     * the children's window locations.
     */
    public static final View findViewAt(ViewGroup viewGroup, int i, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "$this$findViewAt");
        int[] iArr = new int[2];
        viewGroup.getLocationInWindow(iArr);
        int left = iArr[0];
        int top = iArr[1];
        return findChildAt(viewGroup, iArr[0] + i, iArr[1] + i2);
    }

    /**
     * A depth-first search that returns the first leaf in child order whose window bounds contain
     * the point. Nested results count only if shown; k.g.c.k_2 children are skipped. Returns null
     * when no leaf matches, and never returns a ViewGroup.
     */
    public static final View findChildAt(ViewGroup viewGroup, int i, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        int childCount = viewGroup.getChildCount();
        int i3 = 0;
        while (i3 < childCount) {
            View childAt = viewGroup.getChildAt(i3);
            if (childAt instanceof ViewGroup) {
                View found = findChildAt((ViewGroup) childAt, i, i2);
                if (found != null && found.isShown()) {
                    return found;
                }
            } else if (!(childAt instanceof ConstraintHelper)) {
                int[] iArr = new int[2];
                childAt.getLocationInWindow(iArr);
                Intrinsics.checkNotNullExpressionValue(childAt, "child");
                if (new Rect(iArr[0], iArr[1], iArr[0] + childAt.getWidth(), iArr[1] + childAt.getHeight()).contains(i, i2)) {
                    return childAt;
                }
            }
            i3++;
        }
        return null;
    }

    /**
     * Does nothing without a vibrator. API 29 and up uses predefined effect 2; older versions
     * vibrate for 80 ms.
     */
    public static final void vibrateShort(Context context) {
        Intrinsics.checkNotNullParameter(context, "$this$shortVibrate");
        Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= 29) {
                vibrator.vibrate(VibrationEffect.createPredefined(2));
            } else {
                vibrator.vibrate(80L);
            }
        }
    }
}
