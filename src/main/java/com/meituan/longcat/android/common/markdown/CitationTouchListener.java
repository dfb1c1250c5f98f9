/*
 * Tracks the pressed look of citation badges for one touch stream on a cell. The pressed badge and
 * a pressing flag live in one-element arrays shared with the code that made the listener, so they
 * outlast each event. On down it finds the badge under the finger, releases any earlier one and
 * presses this one. Up schedules a delayed release, and cancel releases at once. Every case reads
 * or writes the same two holders.
 */
package com.meituan.longcat.android.common.markdown;

import android.app.Activity;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.longcat.android.conversation.ConversationTask;
import com.meituan.longcat.android.conversation.TableViewerActivity;

/**
 * Pressed state of the citation badges in a table cell of the table viewer: a touch on a badge
 * presses it, lifting the finger releases it a moment later (ConversationTask), a cancel at once.
 * Touches beside a badge are left to the cell.
 */
public final class CitationTouchListener implements View.OnTouchListener {

    /**
     * On a quick tap the pressed look stays visible for 100 ms after the finger lifts.
     */
    private static final long RELEASE_DELAY_MS = 100;

    public final Activity activity;
    public final TextView cell;
    /**
     * A one-element array lets this listener and the delayed release task change state that the
     * caller also holds.
     */
    public final boolean[] isPressing;
    public final CitationPlugin.CitationBadgeSpan[] pressedSpanHolder;
    public final int type;

    public CitationTouchListener(Activity activity, TextView cell, boolean[] isPressing,
                                 CitationPlugin.CitationBadgeSpan[] pressedSpanHolder, int type) {
        this.activity = activity;
        this.cell = cell;
        this.isPressing = isPressing;
        this.pressedSpanHolder = pressedSpanHolder;
        this.type = type;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Text that is not Spannable cannot hold badge spans, so the touch is passed on.
        if (!(cell.getText() instanceof Spannable)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                CitationPlugin.CitationBadgeSpan span = TableViewerActivity.findSpanAtTouch(cell, (Spannable) cell.getText(), event);
                // A down that misses every badge returns false, so the cell keeps its normal
                // behaviour for this gesture.
                if (span == null) {
                    return false;
                }
                // The badge still held from an earlier press is released first, so a new press
                // replaces it.
                TableViewerActivity.clearPressedSpan(pressedSpanHolder, cell);
                span.setPressed(true);
                pressedSpanHolder[0] = span;
                isPressing[0] = true;
                cell.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Without a press started here there is nothing to release, so the up is left to
                // the cell.
                if (!isPressing[0]) {
                    return false;
                }
                isPressing[0] = false;
                // Releasing is deferred by RELEASE_DELAY_MS, while the flag drops at once so
                // further moves are no longer consumed.
                cell.postDelayed(new ConversationTask(pressedSpanHolder, cell, 3), RELEASE_DELAY_MS);
                return true;
            case MotionEvent.ACTION_CANCEL:
                isPressing[0] = false;
                TableViewerActivity.clearPressedSpan(pressedSpanHolder, cell);
                return true;
            default:
                // Moves are consumed only while a badge is held, so the cell does not react to
                // them mid-press.
                return isPressing[0];
        }
    }
}
