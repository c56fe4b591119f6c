/*
 * A wheel picker that draws string items in rows around a centre row and tracks its scroll as
 * initPosition plus totalScrollY pixels. Dragging changes totalScrollY directly. Lifting the
 * finger, or a fling that slows down or hits an end, schedules a snap to the nearest row on a
 * shared background thread. Timer tasks post codes to a main-thread Handler, which redraws, starts
 * the snap, or on 3000 reports getSelectedItem. Every new scroll goes through cancelFuture first,
 * so each view runs at most one timer task.
 */
package com.zenmevel.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择器: 中间一行为选中项, 拖动或甩动后自动对齐到最近的一项, 停止后回调选中下标
 */
public class LoopView extends View {

    /**
     * 选中项回调, 滚动停止后触发
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    // 可见的行数, 中间一行为选中项
    private static final int ITEMS_VISIBLE = 7;
    // 行高与文字高度的比例
    private static final float LINE_SPACING = 2.0F;

    private OnItemSelectedListener onItemSelectedListener;

    /**
     * 1000 重绘, 2000 对齐到最近的一项, 3000 滚动结束并回调
     */
    final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1000) {
            invalidate();
        } else if (msg.what == 2000) {
            smoothScroll();
        } else if (msg.what == 3000) {
            invalidate();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(getSelectedItem());
            }
        }
        return true;
    });

    /**
     * 相对 initPosition 滚过的像素, 向上滚为正; 由计时任务在后台线程修改
     */
    volatile int totalScrollY;

    // 所有滚轮共用一个后台线程跑滚动计时任务
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "LoopView");
        // A daemon thread does not keep the process from exiting.
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> future;

    private final GestureDetector gestureDetector;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();

    private List<String> items = new ArrayList<>();
    private int initPosition;
    private boolean isLoop = true;
    /**
     * The pixel height of one row. It is at least 1 because the constructor calls setTextSize, so
     * the divisions below never divide by zero.
     */
    private int itemHeight;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(1F);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling(velocityY);
                return true;
            }
        });
        setTextSize(16F);
    }

    public final void setItems(List<String> items) {
        // 保留当前选中项, 超出新列表时落到最后一项
        int selected = getSelectedItem();
        this.items = items == null ? new ArrayList<>() : items;
        cancelFuture();
        // For example, a selection of 5 with a new list of 3 gives 2, and an empty list gives
        // max(0, -1) = 0.
        initPosition = Math.max(0, Math.min(selected, this.items.size() - 1));
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 设置初始选中项, 不回调
     */
    public final void setInitPosition(int initPosition) {
        setCurrentPosition(initPosition);
    }

    /**
     * 直接跳到该项, 不回调; 超出范围时忽略
     */
    public final void setCurrentPosition(int position) {
        if (position < 0 || position >= items.size()) return;
        cancelFuture();
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * 当前选中的下标, 空列表时为0
     */
    public final int getSelectedItem() {
        int size = items.size();
        if (size == 0) return 0;
        // Rounds the offset to whole rows. For example, initPosition 2, totalScrollY 130 and
        // itemHeight 50 give 2 + round(2.6) = 5. With 4 items, a looping wheel wraps that to 1 and
        // a non-looping wheel clamps it to 3.
        int index = initPosition + Math.round((float) totalScrollY / itemHeight);
        return isLoop ? Math.floorMod(index, size) : Math.max(0, Math.min(index, size - 1));
    }

    public final void setNotLoop() {
        isLoop = false;
    }

    /**
     * size 单位为 sp
     */
    public final void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        Rect bounds = new Rect();
        centerPaint.getTextBounds("星期", 0, 2, bounds);
        // A row is twice the height of the sample text, so text bounds 21 px high give an
        // itemHeight of 42.
        itemHeight = Math.max(1, (int) (bounds.height() * LINE_SPACING));
        requestLayout();
        invalidate();
    }

    public final void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    void cancelFuture() {
        ScheduledFuture<?> current = future;
        if (current != null && !current.isCancelled()) {
            // Also called from inside the fling task to stop itself; cancel(true) interrupts the
            // task if it is running.
            current.cancel(true);
            future = null;
        }
    }

    /**
     * 对齐到最近的一项, 结束时由 SmoothScrollTimerTask 发送 3000
     */
    private void smoothScroll() {
        // The nearest whole-row offset. For example, totalScrollY 130 with itemHeight 50 gives a
        // target of 150, and the remaining 20 px go to SmoothScrollTimerTask.
        int target = Math.round((float) totalScrollY / itemHeight) * itemHeight;
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, target - totalScrollY), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * 按甩动速度滚动并逐渐减速, 速度足够小或到达两端时对齐
     */
    private void startFling(float velocityY) {
        cancelFuture();
        // Negated so that an upward fling, whose velocityY is negative, increases totalScrollY
        // just as an upward drag does. A one-element array is used because the lambda cannot
        // reassign a local.
        final float[] velocity = {-velocityY};
        future = executor.scheduleWithFixedDelay(() -> {
            // Each 10 ms tick moves velocity * 0.01 px, the distance covered in that interval, so
            // 3000 px/s gives 30 px. Below 200 px/s, or when scrollBy hits an end, the fling stops
            // and 2000 asks for the snap.
            if (Math.abs(velocity[0]) < 200F || !scrollBy((int) (velocity[0] * 0.01F))) {
                cancelFuture();
                handler.sendEmptyMessage(2000);
                return;
            }
            // Decays by 7% per tick, so 3000 px/s drops below 200 after 38 decays, about 380 ms.
            velocity[0] *= 0.93F;
            handler.sendEmptyMessage(1000);
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * 不循环时限制在首尾两项之间, 到达边界时返回 false
     */
    private boolean scrollBy(int dy) {
        int next = totalScrollY + dy;
        if (!isLoop) {
            // These offsets put the first or the last item in the centre; for example, 5 items,
            // initPosition 1 and itemHeight 50 give -50 and 150.
            int min = -initPosition * itemHeight;
            int max = (items.size() - 1 - initPosition) * itemHeight;
            if (next < min || next > max) {
                totalScrollY = Math.max(min, Math.min(next, max));
                return false;
            }
        }
        totalScrollY = next;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        // A fling is reported on UP and returns here, so the smoothScroll below is skipped; the
        // fling task starts the snap itself when it ends.
        if (gestureDetector.onTouchEvent(event)) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                // Keeps a scrolling parent from taking over vertical drags once the wheel holds
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (lastY - event.getRawY()));
                lastY = event.getRawY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScroll();
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0F;
        for (String item : items) {
            maxWidth = Math.max(maxWidth, centerPaint.measureText(item));
        }
        // The width fits the widest item measured with centerPaint, plus padding. The height fits
        // ITEMS_VISIBLE rows, so 7 rows of 42 px make 294 px before padding.
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * ITEMS_VISIBLE + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = items.size();
        float centerY = getHeight() / 2F;
        float centerX = getWidth() / 2F;
        // 分割线夹住中间一行
        canvas.drawLine(0F, centerY - itemHeight / 2F, getWidth(), centerY - itemHeight / 2F, dividerPaint);
        canvas.drawLine(0F, centerY + itemHeight / 2F, getWidth(), centerY + itemHeight / 2F, dividerPaint);
        if (size == 0) return;
        // Read once because the executor thread may change totalScrollY while drawing is in
        // progress.
        int scroll = totalScrollY;
        // floorDiv and floorMod keep inItem in [0, itemHeight) even for negative offsets; for
        // example, -30 with itemHeight 50 gives change -1 and inItem 20.
        int change = Math.floorDiv(scroll, itemHeight);
        int inItem = Math.floorMod(scroll, itemHeight);
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        // Shifts the baseline so the text is vertically centred on each row's y.
        float baseline = -(metrics.ascent + metrics.descent) / 2F;
        // Draws one row past each visible edge, 9 rows in all, so partly scrolled rows at the top
        // and bottom still appear.
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                index = Math.floorMod(index, size);
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight - inItem;
            // The row within half a row of the centre uses the centre paint. In the -30 example,
            // that is row 0 with initPosition - 1 at centerY - 20, which matches getSelectedItem's
            // round(-0.6) = -1.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2F ? centerPaint : outerPaint;
            canvas.drawText(items.get(index), centerX, y + baseline, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so no task keeps scrolling or posting to the handler after the view
        // leaves the window.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
