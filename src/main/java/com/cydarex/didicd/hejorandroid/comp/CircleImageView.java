/*
 * Clips each draw to the largest circle centred in the view, then lets ImageView draw its image
 * inside that clip.
 */
package com.cydarex.didicd.hejorandroid.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片视图：只画出视图内切圆中的部分
 */
public class CircleImageView extends ImageView {
    /**
     * Reused across draws so onDraw allocates no new Path; reset clears the previous draw's circle
     * first.
     */
    private Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // The radius is half the shorter side: a 200 by 100 view gives centre (100, 50) and radius
        // 50.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
