/*
 * Runnable that eases a LoopView toward a target scroll position. Each run adds a tenth of the
 * remaining offset to loopView.totalScrollY and posts handler message 1000. Once nothing remains,
 * it cancels the scheduled future and posts 3000.
 */
package com.zenmevel.loopview;

final class SmoothScrollTimerTask implements Runnable {

    final LoopView loopView;
    int realTotalOffset;
    int realOffset;
    int offset;

    SmoothScrollTimerTask(LoopView loopview, int offset) {
        loopView = loopview;
        this.offset = offset;
        // Integer.MAX_VALUE marks that run has not yet loaded offset as the remaining distance.
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        // 把要滚动的范围递减为1或-1，以实现平滑滚动
        realOffset = (int) ((float) realTotalOffset * 0.1F);
        // Truncation gives 0 once the remaining magnitude is below ten, for example -5 * 0.1 → 0.
        // The step then becomes -1 or 1 so the remainder still reaches zero.
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }
        // 这里如果 0 的话，表示已经滚动到位
        if (Math.abs(realTotalOffset) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendEmptyMessage(1000);
            // Subtracting the applied step keeps realTotalOffset equal to the distance still to
            // scroll. For an offset of 25 the steps run 2, 2, 2, 1, … until it hits 0.
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
