/*
 * Draws a TextView clipped to a rounded rectangle. draw paints an opaque round rect into one
 * layer, then draws the normal view (background, text, icons) into a second layer composited with
 * SRC_IN, so only the part inside the round rect survives. The radius is held in dp and converted
 * on every draw, and bounds is refreshed in onLayout. The remaining methods set a stroked or named
 * background, a left icon, gravity and paddings.
 */
package com.evlato.sdk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.utils.ResourceUtils;

@SuppressLint("AppCompatCustomView")
public class RoundTextView extends TextView {

    private Context context;

    /**
     * Set to 0,0,width,height in onLayout and used both as the layer bounds and as the round rect
     * that is drawn.
     */
    private final RectF bounds = new RectF(); // 控件绘制区域

    /**
     * Converted with dpToPx on each draw: 27 dp at density 2 becomes 54 px on both corner axes.
     */
    private float cornerRadius = 27; // 圆角半径（dp，默认 27）

    private int borderWidth = 1; // 描边宽度

    private float[] cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius}; // 每个角的圆角半径

    /**
     * SRC_IN keeps the layer drawn with this paint only where the layer beneath is opaque, and
     * replaces that layer's pixels there.
     */
    private final Paint maskPaint = new Paint(); // 遮罩画笔

    private final Paint backgroundPaint = new Paint(); // 背景画笔

    /**
     * Chains to the two-argument constructor, so initPaints runs for both constructors.
     */
    public RoundTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();

    }

    // 初始化画笔
    private void initPaints() {
        // 初始化背景
        setBackgroundColor(0xFFFF686B);

        setGravity(Gravity.CENTER);

        // 遮罩画笔（用于裁剪图形）
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 背景画笔（用于绘制圆角矩形背景）
        backgroundPaint.setAntiAlias(true);
        // The white color is replaced by the masked layer; only this paint's full alpha decides
        // where content shows.
        backgroundPaint.setColor(Color.WHITE);
    }

    // 设置圆角
    public void setCorner(float value) {
        // The value is in dp, like setRectRadius, and invalidate makes the next draw use it.
        cornerRadius = value;
        invalidate();
    }

    // 布局时更新边界
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        bounds.set(0, 0, width, height);
    }

    /**
     * Layers restore in reverse order: the first restore composites the text layer through
     * maskPaint onto the round rect, and the second composites the result onto the canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        // 绘制圆角矩形背景
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, DimenUtils.dpToPx(context, cornerRadius),
                DimenUtils.dpToPx(context, cornerRadius), backgroundPaint);

        // 绘制文本内容
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    /**
     * 设置圆角
     * @param radius 圆角半径（dp）
     */
    public void setRectRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    /***
     * 设置背景
     * @param useShapeDrawable 是否使用带描边的圆角背景
     * @param resName 资源名称，用于动态获取 drawable
     */
    public void applyBackground(boolean useShapeDrawable, String resName) {
        if (useShapeDrawable) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // This background has its own fixed 27 dp corners and 1 dp grey stroke, independent of
            // cornerRadius, while draw still clips to cornerRadius.
            drawable.setCornerRadius(DimenUtils.dpToPx(context, 27));
            drawable.setStroke(DimenUtils.dpToPx(context, 1), 0xFFC6C6C6);
            drawable.setColor(0xFFFFFFFF);
            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackground(drawable); // API 16+
            } else {
                this.setBackgroundDrawable(drawable); // 旧版兼容
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackground(ResourceUtils.getDrawable(context, resName));
            } else {
                this.setBackgroundDrawable(ResourceUtils.getDrawable(context, resName));
            }
        }
    }

    /***
     * 设置左侧图标和对齐方式。
     * @param gravity 对齐方式（如 Gravity.CENTER/LEFT）
     * @param iconResName 图片资源名称
     */
    public void applyIconAndGravity(int gravity, String iconResName) {
        // 兼容系统版本，设置居中对齐
        if (gravity == Gravity.CENTER && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }

        // 获取右边图标（如果有）
        Drawable rightIcon = getCompoundDrawables()[2];

        // 无左侧图标
        if (TextUtils.isEmpty(iconResName)) {
            // Without an icon, only LEFT gets padding (12 dp left and 2 dp bottom) plus vertical
            // centering; other gravities are applied unchanged and keep the current padding.
            if (gravity == Gravity.LEFT) {
                gravity = gravity | Gravity.CENTER_VERTICAL;
                // 设置文本左边向右偏移（单位 dp）
                int leftPaddingDp = 12; // 可根据需要调整
                int bottomPaddingDp = 2;
                setPadding(DimenUtils.dpToPx(context, leftPaddingDp), 0, 0,
                        DimenUtils.dpToPx(context, bottomPaddingDp));
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
            setGravity(gravity);
        } else {
            // 加载指定图标
            Drawable leftIcon = ResourceUtils.getDrawable(context, iconResName);
            setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, rightIcon, null);

            // 设置 Gravity（含垂直居中）
            if (gravity == Gravity.CENTER) {
                setGravity(gravity | Gravity.CENTER_VERTICAL);
            } else if (gravity == Gravity.LEFT) {
                setGravity(gravity | Gravity.CENTER_VERTICAL);
                // 设置文本左边向右偏移（单位 dp）
                int leftPaddingDp = 20; // 可根据需要调整
                int bottomPaddingDp = 2;
                // Left padding is 20 dp in this branch, with 2 dp at top and bottom.
                setPadding(DimenUtils.dpToPx(context, leftPaddingDp),
                        DimenUtils.dpToPx(context, bottomPaddingDp), 0,
                        DimenUtils.dpToPx(context, bottomPaddingDp));
            }

            // 设置图标与文字间距（单位 dp）
            int paddingDp = 10;
            // Gap of 10 dp between the left icon and the text, for example 30 px at density 3.
            setCompoundDrawablePadding(DimenUtils.dpToPx(context, paddingDp));
        }
    }
}
