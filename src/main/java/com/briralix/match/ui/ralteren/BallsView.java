/*
 * Draws each Ball in balls at its x, y and radius. A ball with an emoji is drawn as the drawable
 * found under that string in drawables; any other ball is a circle filled with a shaded radial
 * gradient. The shaded paints are built once for the whole class from the ballColors palette.
 * colorMapping sits between each ball's colorIndex and that palette, so a new mapping recolors the
 * balls. One Matrix is reused to place the shared gradient on each circle as it is drawn.
 */
package com.briralix.match.ui.ralteren;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.common.TutorialUtilsKt;
import app.ralteren.Ball;
import app.ralteren.BallsViewInvalidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

/**
 * Custom view drawing balls, either as shaded circles or as emoji drawables.
 */
public final class BallsView extends View {

  /**
   * Listener built around this view and exposed through getInvalidateListener.
   */
  public final ValueAnimator.AnimatorUpdateListener invalidateListener = new BallsViewInvalidator(this);
  /**
   * Reused for every circle in onDraw. setScale overwrites it fully each time, so nothing carries
   * over between balls.
   */
  public final Matrix matrix = new Matrix();

  public List<Ball> balls = CollectionsKt.emptyList();
  /**
   * Keyed by Ball.emoji; a ball with an emoji never falls back to a circle.
   */
  public Map<String, Drawable> drawables = new LinkedHashMap<String, Drawable>();

  /**
   * Maps Ball.colorIndex values to palette indices.
   */
  public final List<Integer> getColorMapping() {
    return colorMapping;
  }

  public final void setColorMapping(List<Integer> list) {
    Intrinsics.checkNotNullParameter(list, "<set-?>");
    colorMapping = list;
  }
  /**
   * Starts as the identity 0..7 over the eight palette colors. Every Ball.colorIndex must be an
   * index here, and every value an index into ballPaints, or onDraw throws
   * IndexOutOfBoundsException.
   */
  public List<Integer> colorMapping = CollectionsKt.toList(new IntRange(0, ballColors.size() - 1));

  public final ValueAnimator.AnimatorUpdateListener getInvalidateListener() {
    return invalidateListener;
  }

  public BallsView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
  }

  @Override
  public void onDraw(Canvas canvas) {
    Intrinsics.checkNotNullParameter(canvas, "canvas");
    super.onDraw(canvas);

    for (Ball ball : balls) {
      float cx = ball.x, cy = ball.y;

      String emoji = ball.emoji;
      // Showing emoji
      if (emoji != null) {
        Drawable drawable = drawables.get(emoji);
        if (drawable == null) {
          // Only this ball waits for its drawable; the balls after it are still drawn.
          continue;
        }
        // The drawable fills the ball's bounding square, with edges rounded to whole pixels, so
        // radius 10.4 at x 50 gives left 40 and right 60.
        drawable.setBounds(
            MathKt.roundToInt(cx - ball.radius), MathKt.roundToInt(cy - ball.radius),
            MathKt.roundToInt(cx + ball.radius), MathKt.roundToInt(cy + ball.radius));
        drawable.draw(canvas);
        continue;
      }

      // Showing circle
      Paint ballPaint = ballPaints.get(colorMapping.get(ball.colorIndex));

      // The gradient is built on a unit circle: scale it to the ball and shift its centre up-left
      matrix.setScale(ball.radius, ball.radius);
      // Radius 30 at (100, 100) puts the gradient centre at (90, 90) with radius 30. The white
      // highlight thus sits up-left, and CLAMP gives the gradient's edge color to the lower-right
      // rim beyond its reach.
      matrix.postTranslate(cx - ball.radius / 3.f, cy - ball.radius / 3.f);
      // All balls of one color share a paint, so the shader's matrix is set again before each
      // circle.
      ballPaint.getShader().setLocalMatrix(matrix);

      canvas.drawCircle(cx, cy, ball.radius, ballPaint);
    }
  }

  /**
   * Base palette. Its size fixes the number of paints and the range of the default colorMapping.
   */
  public static final List<Integer> ballColors;

  static {
    ballColors = CollectionsKt.listOf(new Integer[] {
        Color.parseColor("#1abc9c"),
        Color.parseColor("#3498db"),
        Color.parseColor("#9b59b6"),
        Color.parseColor("#e74c3c"),
        Color.parseColor("#fff200"),
        Color.parseColor("#e67e22"),
        Color.parseColor("#34495e"),
        Color.parseColor("#bdc3c7") });
  }

  public static final List<Integer> lightBallColors;
  public static final List<Paint> ballPaints;

  static {
    List<Integer> colors = ballColors;

    // Each base color passed through scaleColor with 0.7 becomes the gradient's outer color at the
    // same index.
    List<Integer> lightColors = new ArrayList<Integer>(CollectionsKt.collectionSizeOrDefault(colors, 10));
    for (Iterator<Integer> itr = colors.iterator(); itr.hasNext();) {
      lightColors.add(TutorialUtilsKt.scaleColor(itr.next(), 0.7f));
    }
    lightBallColors = lightColors;

    List<Paint> paints = new ArrayList<Paint>(CollectionsKt.collectionSizeOrDefault(colors, 10));

    int index = 0;
    for (Object obj : colors) {
      int next = index + 1;
      // index only turns negative if the counter overflows, which throws.
      if (index < 0) {
        CollectionsKt.throwIndexOverflow();
        throw null;
      }
      int color = ((Number) obj).intValue();

      Paint fillPaint = new Paint();
      fillPaint.setAntiAlias(true);
      fillPaint.setStyle(Paint.Style.FILL);
      // The gradient is defined on a unit circle at the origin so onDraw can scale and move it for
      // each ball. Its stops are white at the centre, the color scaled by 1.4 at a fifth of the
      // radius, and the 0.7 color at the rim.
      fillPaint.setShader(new RadialGradient(0, 0, 1.f,
          new int[] { Color.WHITE, TutorialUtilsKt.scaleColor(color, 1.4f), lightBallColors.get(index) },
          new float[] { 0.f, 0.2f, 1.f }, Shader.TileMode.CLAMP));
      paints.add(fillPaint);
      index = next;
    }
    ballPaints = paints;
  }

  /**
   * Holds nothing, and its constructor takes only the marker argument.
   */
  public static final Companion companion = new Companion(null);

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
    }
  }
}
