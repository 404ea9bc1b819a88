/*
 * Draggable round button added as its own window over an Activity through WindowManager, with its
 * x and y taken from the window's top-left corner. Attaching is deferred until the decor view can
 * report its size; the last saved position is then restored and snapped so that half the button
 * hangs off the left or right edge. On touch, a press records the start point, movement past 5 px
 * drags the window, and release animates the button to the nearer side edge. When the button comes
 * to rest, its position is saved to shared preferences and reported to UpdateViewListener.
 * removeFloating detaches it and stops any later attach.
 */
package com.wa.sdk.wa.user.floating;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.LogTags;

public class FloatingButton extends AppCompatButton implements View.OnTouchListener {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    //被点击的位置，相对于Window
    private float downRawX = 0, downRawY = 0;
    //被点击的位置，相对于布局（防止用户长按移动）
    private int downLayoutX = 0, downLayoutY = 0;
    /**
     * Width and height of the activity's decor view, read at attach time; these are the bounds
     * used for all snapping and clamping.
     */
    private int screenHeight, screenWidth;
    private WASharedPrefHelper prefHelper;
    private Drawable pressedBackground;
    private Drawable idleBackground;
    /**
     * True from ACTION_DOWN until a move goes past the 5 px slop; while true, small moves are
     * treated as part of a tap.
     */
    private boolean tapPending = false;
    private UpdateViewListener updateViewListener;
    /**
     * Half the button size in pixels; an x of -halfSize leaves half the button past the left edge.
     */
    private int halfSize;
    /**
     * Current snap animation, kept so removeFloating can cancel it.
     */
    private ValueAnimator snapAnimator;
    /**
     * Set by removeFloating and checked by attachToWindow, so a removal that happens before the
     * posted attach stops it from adding the view.
     */
    private boolean removed = false;

    /**
     * Private; create is the entry point. The context must be an Activity because initView casts
     * it.
     */
    private FloatingButton(Context context, int drawablePressed, int drawableIdle, int dimension) {
        super(context);
        initView(context, drawablePressed, drawableIdle, dimension);
    }

    public static FloatingButton create(Activity activity, int drawablePressed, int drawableIdle,
                                        int dimension, OnClickListener clickListener,
                                        UpdateViewListener updateViewListener) {
        FloatingButton button = new FloatingButton(activity, drawablePressed, drawableIdle, dimension);
        button.setUpdateViewListener(updateViewListener);
        button.setOnClickListener(clickListener);
        return button;
    }

    private void initView(Context context, int drawablePressed, int drawableIdle, int dimension) {
        int size = getResources().getDimensionPixelSize(dimension);
        // Integer division: a 121 px size gives halfSize 60.
        halfSize = size / 2;
        pressedBackground = AppCompatResources.getDrawable(context, drawablePressed);
        idleBackground = AppCompatResources.getDrawable(context, drawableIdle);
        // The pressed drawable shows until attachToWindow switches to the idle one just before
        // adding the view.
        setBackground(pressedBackground);
        setOnTouchListener(this);
        Activity activity = (Activity) context;

        // 提前加载上一次的位置
        prefHelper = WASharedPrefHelper.newInstance(context.getApplicationContext(), WAConfig.SHARE_PRE_CONFIG);
        final View content = activity.getWindow().getDecorView();
        // Deferred through the decor view's queue so the width and height are read later than
        // during construction; attachToWindow then uses them for the restored position.
        content.post(() -> attachToWindow(content, activity, size));
    }

    private void attachToWindow(View content, Activity activity, int size) {
        if (removed) return;
        screenWidth = content.getWidth();
        screenHeight = content.getHeight();
        // 窗口管理器
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        int[] pointXY = loadPosition();
        // An application window in the activity's WindowManager. FLAG_NOT_FOCUSABLE leaves key
        // input with the activity, and FLAG_LAYOUT_NO_LIMITS lets the window reach past the screen
        // edge, as the -halfSize x position needs.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.x = pointXY[0];
        layoutParams.y = pointXY[1];
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.format = PixelFormat.RGBA_8888;
        // START and TOP make x and y offsets from the top-left corner, the frame every position
        // calculation here assumes.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // 加入window，上层窗口，layoutParams显示数据
        setBackground(idleBackground);
        windowManager.addView(this, layoutParams);
    }

    /**
     * Only the side of the saved x is kept. With width 1080 and halfSize 60, a saved x of 700
     * (more than 540) gives 1020, and any x of 540 or less gives -60. The defaults are the left
     * edge, vertically centred.
     */
    private int[] loadPosition() {
        int yStart = screenHeight / 2 - halfSize;
        int displayX = prefHelper.getInt("sp_key_floating_web_x", -halfSize);
        int displayY = prefHelper.getInt("sp_key_floating_web_y", yStart);
        int x = displayX > screenWidth / 2 ? screenWidth - halfSize : -halfSize;
        // y is kept between 0 and screenHeight - halfSize; with height 1920, a saved y of 1900
        // becomes 1860.
        int y = displayY < 0 ? 0 : Math.min(displayY, screenHeight - halfSize);
        LogUtil.v(LogTags.TAG, "FloatingButton", "起点, x:" + x + ", y:" + y + ", Activity width:" + screenWidth + ", height:" + screenHeight + ", remember x:" + displayX + ", y:" + displayY);
        return new int[]{x, y};
    }

    /**
     * 立即从界面中移除，应当在Activity销毁时调用
     */
    public void removeFloating() {
        // A removal before attachToWindow has run keeps it from attaching later; the catch covers
        // windowManager still being null then, or a call made after the view is already gone.
        removed = true;
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
        try {
            windowManager.removeViewImmediate(this);
        } catch (Exception e) {
            LogUtil.w(LogTags.TAG, "FloatingButton", "remove view fail, error:" + LogUtil.getStackTrace(e));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean dragged = false;
        try {
            switch (event.getAction()) {
                // Breaks out to return false, so the Button's own onTouchEvent also sees the press
                // and can perform the click on ACTION_UP.
                case MotionEvent.ACTION_DOWN: {
                    //更新浮动窗口位置参数
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downLayoutX = layoutParams.x;
                    downLayoutY = layoutParams.y;
                    tapPending = true;
                    setBackground(pressedBackground);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // 滑动距离较短，可能是点击事件
                    boolean xShort = Math.abs(event.getRawX() - downRawX) < 5f;
                    boolean yShort = Math.abs(event.getRawY() - downRawY) < 5f;
                    // Moves inside the 5 px slop are consumed without moving the window. Once the
                    // slop is passed, tapPending stays false until the next press, so later small
                    // offsets still drag.
                    if (tapPending && xShort && yShort) {
                        return true;
                    }
                    tapPending = false;
                    // The finger's offset from the press point is added to the window position at
                    // press time. Example: press at raw (100,500) with layout (-60,400), move to
                    // (180,530), new layout (20,430).
                    int offX = (int) (event.getRawX() - downRawX);
                    int offY = (int) (event.getRawY() - downRawY);
                    layoutParams.x = downLayoutX + offX;
                    layoutParams.y = downLayoutY + offY;
                    //刷新
                    windowManager.updateViewLayout(this, layoutParams);
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    //手指离开屏幕时，吸附到最近的屏幕左右边缘，并限制在屏幕高度内
                    float upRawX = event.getRawX();
                    float upRawY = event.getRawY();
                    // dragged is true when the finger ended more than 5 px away. Returning
                    // true consumes ACTION_UP, so the Button's onClick does not fire; a tap
                    // returns false and clicks.
                    dragged = Math.abs(upRawX - downRawX) > 5f || Math.abs(upRawY - downRawY) > 5f;
                    // The target is picked by comparing the window's left x with half the width.
                    // With width 1080 and halfSize 60, x 600 snaps to 1020 and x 200 snaps to -60;
                    // y is clamped to the range 0 to height - halfSize.
                    int aimX = layoutParams.x > screenWidth / 2 ? screenWidth - halfSize : -halfSize;
                    int aimY = layoutParams.y < 0 ? 0 : Math.min(layoutParams.y, screenHeight - halfSize);
                    int currentX = layoutParams.x;
                    int currentY = layoutParams.y;

                    boolean moveX = currentX != aimX;
                    boolean moveY = currentY != aimY;
                    // Already at the target, so the position is saved at once without animating.
                    if (!moveX && !moveY) {
                        savePosition();
                        return dragged;
                    }

                    // Only x is animated. y is moved in onAnimationUpdate from the elapsed play
                    // time over the same 250 ms, capped there so the last frame lands on aimY.
                    snapAnimator = ValueAnimator.ofFloat(currentX, aimX);
                    snapAnimator.setDuration(250);
                    snapAnimator.addUpdateListener(animation -> onAnimationUpdate(moveY, currentY, aimY, aimX, animation));
                    snapAnimator.start();
                    return dragged;
                }
            }
        } catch (Exception e) {
            LogUtil.w(LogTags.TAG, "FloatingButton onTouch Error:" + e);
        }
        return false;
    }

    /**
     * x is first set to one bound by its sign, then min keeps the smaller value. With width 1080
     * and halfSize 60, 2000 becomes 1020 and 300 stays 300. y is clamped like the snap target. A
     * log entry is written only when a value changed.
     */
    private int[] clampPosition(int relativeX, int realY) {
        int[] rs = new int[2];
        int limitMaxLeft = -halfSize;
        int limitMaxRight = screenWidth - halfSize;
        int x = relativeX < 0 ? limitMaxLeft : limitMaxRight;
        x = Math.min(x, relativeX);
        int y;
        if (realY < 0) {
            y = 0;
        } else {
            y = Math.min(screenHeight - halfSize, realY);
        }
        rs[0] = x;
        rs[1] = y;
        if (relativeX != x || realY != y) {
            LogUtil.v(LogTags.TAG, "FloatingButton", hashCode() + " need fix, source x:" + relativeX + ", y:" + realY + ", target x:" + x + ", y:" + y);
        }
        return rs;
    }

    private void onAnimationUpdate(boolean moveY, int currentY, int aimY, int aimX, ValueAnimator animation) {
        // The animated float is rounded to whole pixels for the window layout.
        layoutParams.x = Math.round((Float) animation.getAnimatedValue());
        if (moveY) {
            float value = Math.min(1f, animation.getCurrentPlayTime() / 250f);
            // Linear in elapsed time; for example, currentY -40 with aimY 0 at 125 ms gives -40 +
            // 40 × 0.5 = -20.
            layoutParams.y = (int) (currentY + (aimY - currentY) * value);
        }
        windowManager.updateViewLayout(this, layoutParams);
        // Saving happens on the frame where the animated value equals aimX, which is the value
        // ValueAnimator reports at its end.
        if ((Float) animation.getAnimatedValue() == aimX) {
            LogUtil.v(LogTags.TAG, "FloatingButton", hashCode() + " move finish.");
            savePosition();
        }
    }

    /**
     * Restores the idle background, stores x and y under the keys loadPosition reads, then
     * notifies the listener.
     */
    private void savePosition() {
        setBackground(idleBackground);
        int x = layoutParams.x;
        int y = layoutParams.y;
        prefHelper.saveInt("sp_key_floating_web_x", x);
        prefHelper.saveInt("sp_key_floating_web_y", y);
        if (updateViewListener != null) {
            updateViewListener.onPositionChanged(x, y);
        }
    }

    public void setUpdateViewListener(UpdateViewListener updateViewListener) {
        this.updateViewListener = updateViewListener;
    }

    /**
     * Needs attachToWindow to have run, because layoutParams and windowManager are only set there.
     */
    public void moveTo(int x, int y) {
        int[] point = clampPosition(x, y);
        layoutParams.x = point[0];
        layoutParams.y = point[1];
        windowManager.updateViewLayout(this, layoutParams);
    }

    public interface UpdateViewListener {
        void onPositionChanged(int x, int y);
    }
}
