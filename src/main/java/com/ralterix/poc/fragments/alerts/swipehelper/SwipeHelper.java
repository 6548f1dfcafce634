/*
 * Adds left-swipe action buttons to the rows of a RecyclerView. During a left swipe
 * ItemTouchHelper calls onChildDraw, which asks the subclass for the row's buttons through
 * instantiateUnderlayButton, caches them by adapter position in buttonsBuffer and paints them in
 * the strip the row slides away from. onSwiped then makes that position's cached buttons the
 * active list and records the position in swipedPos. A touch listener on the RecyclerView sends
 * touches within the open row's height to a GestureDetector, whose single tap is tested against
 * the active buttons, and it closes the row on any other touch. Rows are closed through
 * recoverQueue and recoverSwipedItem, which rebind them with notifyItemChanged.
 */
package com.ralterix.poc.fragments.alerts.swipehelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralterix.poc.utils.ApplicationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Positions waiting to be rebound by recoverSwipedItem; its add ignores a position already
     * queued, so a row is notified at most once per drain.
     */
    private final Queue<Integer> recoverQueue;
    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;
    RecyclerView.ViewHolder swipedViewHolder;
    /**
     * Buttons built by onChildDraw, keyed by adapter position; onSwiped reads the swiped position
     * from it and then empties it.
     */
    private final Map<Integer, List<UnderlayButton>> buttonsBuffer;
    /**
     * Buttons that single taps are tested against, taken from the row last swiped open.
     */
    private List<UnderlayButton> buttons;
    /**
     * Adapter position of the open row, or negative when none; it starts at 0, so the first swipe
     * of another row queues position 0 for rebinding.
     */
    private int swipedPos;
    private float mDownX, mDownY;
    private float swipeThreshold = 0.5f;
    /**
     * Shared by every UnderlayButton's text, and reloaded from the assets by each new SwipeHelper.
     */
    public static Typeface font;
    /**
     * Width in pixels each button gets when the row is fully swiped.
     */
    public static final int BUTTON_WIDTH = 200;
    View swipedItem;

    @SuppressLint("ClickableViewAccessibility")
    public SwipeHelper(final Context context, final RecyclerView recyclerView) {
        // No drag directions and leftward swipes only.
        super(0, ItemTouchHelper.LEFT);
        font = Typeface.createFromAsset(context.getAssets(), "avenir_bold.otf");
        this.recyclerView = recyclerView;
        buttons = new ArrayList<>();
        gestureDetector = new GestureDetector(context, gestureListener);
        recyclerView.setOnTouchListener(onTouchListener);
        buttonsBuffer = new HashMap<>();

        recoverQueue = new LinkedList<Integer>() {
            @Override
            public boolean add(final Integer o) {
                if (contains(o)) {
                    return false;
                } else {
                    return super.add(o);
                }
            }
        };
        // Runs inside the constructor, so the helper is attached before any subclass constructor
        // body runs.
        attachSwipe();
    }


    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
        return false;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            // Tap coordinates are relative to the RecyclerView, the same space clickRegion was
            // drawn in; the first button whose region holds the tap handles it and the rest are
            // skipped.
            for (final UnderlayButton button : buttons)
                if (button.onClick(e.getX(), e.getY()))
                    break;

            return true;
        }
    };

    /**
     * Horizontal raw offset of the latest tracked touch, handed to ApplicationBean when a row is
     * swiped.
     */
    private float swipeFlag;
    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // No row is open, so touches pass through unexamined.
            if (swipedPos < 0){
                return false;
            }
            Point point = new Point((int) event.getRawX(), (int) event.getRawY());
            swipedViewHolder = recyclerView.findViewHolderForAdapterPosition(swipedPos);
            // findViewHolderForAdapterPosition returns null when the open row is not laid out; the
            // catch then leaves swipedItem holding the row view assigned earlier.
            try {
               swipedItem = swipedViewHolder.itemView;
            }catch (NullPointerException e){
                e.printStackTrace();
            }

            // Stays empty when no row view is known, so the bounds test below fails and the row is
            // closed.
            Rect rect = new Rect();
            if (swipedItem!=null) {
                swipedItem.getGlobalVisibleRect(rect);
            }
            // Only down, move and up are examined; cancel and other actions are ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
                float mDownXVar = event.getRawX() - mDownX;
                float mDownYVar = event.getRawY() - mDownY;
                swipeFlag = mDownXVar;

                // Only the vertical span is tested: a touch anywhere across the open row's height
                // reaches the gesture detector, and any other touch queues the row, clears
                // swipedPos and rebinds the row to close it.
                if (rect.top < point.y && rect.bottom > point.y)
                    gestureDetector.onTouchEvent(event);
                else {
                    recoverQueue.add(swipedPos);
                    swipedPos = -1;
                    recoverSwipedItem();
                }
            }

            // Returning false leaves the event to the RecyclerView, so scrolling and
            // ItemTouchHelper keep receiving it.
            return false;
        }
    };

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int i) {
        final int pos = viewHolder.getAdapterPosition();

        // A different row was open, so queue it to be closed.
        if (swipedPos != pos)
            recoverQueue.add(swipedPos);

        swipedPos = pos;

        // Taps will hit the list onChildDraw cached for this position; if none was cached the
        // active list is emptied and taps hit nothing.
        if (buttonsBuffer.containsKey(swipedPos))
            buttons = buttonsBuffer.get(swipedPos);
        else
            buttons.clear();

        // Emptying the cache makes onChildDraw rebuild buttons for whichever rows are drawn next.
        buttonsBuffer.clear();
        ApplicationBean.setSwipeRightOrLeft(swipeFlag);
        // With two buttons this is 0.5 × 2 × 200 = 200; with none it is 0.
        swipeThreshold = 0.5f * buttons.size() * BUTTON_WIDTH;
        // The current row is queued only when it differs from the previous one, so it stays open
        // while the others close.
        recoverSwipedItem();
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final int pos = viewHolder.getAdapterPosition();
        float translationX = dX;
        final View itemView = viewHolder.itemView;

        // A holder with no adapter position stores that negative value as swipedPos, which turns
        // the touch listener off, and is drawn without buttons or translation.
        if (pos < 0) {
            swipedPos = pos;
            return;
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Only leftward offsets expose buttons; rightward offsets reach super unscaled.
            if (dX < 0) {
                List<UnderlayButton> buffer = new ArrayList<>();

                // A finger on the row builds the buttons of the row now at pos: an entry drawn
                // there before the list reloaded belongs to the row that was there.
                if (isCurrentlyActive || !buttonsBuffer.containsKey(pos)) {
                    instantiateUnderlayButton(viewHolder, buffer);
                    buttonsBuffer.put(pos, buffer);
                } else {
                    buffer = buttonsBuffer.get(pos);
                }
                // Scales the offset so a full swipe moves the row by the buttons' total width: a
                // 1000-pixel row with two buttons at dX = -1000 gives -1000 × 2 × 200 / 1000 =
                // -400.
                translationX = dX * buffer.size() * BUTTON_WIDTH / itemView.getWidth();
                drawButtons(c, itemView, buffer, pos, translationX);
            }
        }
        // The row is moved by the scaled offset, so the painted buttons fill exactly the uncovered
        // strip.
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Drains the whole queue; each non-negative position is rebound, which redraws that row
     * closed.
     */
    private synchronized void recoverSwipedItem() {
        while (!recoverQueue.isEmpty()) {
            final int pos = recoverQueue.poll();
            if (pos > -1 && recyclerView!=null) {
                recyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    private void drawButtons(final Canvas c, final View itemView, final List<UnderlayButton> buffer, final int pos, final float dX) {
        float right = itemView.getRight();

        // Splits the revealed width evenly: for dX = -400 and two buttons, each is 200 pixels
        // wide.
        final float dButtonWidth = -1 * dX / buffer.size();

        // Placed from the row's right edge leftward, so the first button in the list sits
        // rightmost.
        for (final UnderlayButton button : buffer) {
            final float left = right - dButtonWidth;
            button.onDraw(c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), pos);
            right = left;
        }
    }

    /**
     * Subclasses add the given row's buttons to the list; it is called again on every frame while
     * a finger is on the row.
     */
    public abstract void instantiateUnderlayButton(final RecyclerView.ViewHolder viewHolder, final List<UnderlayButton> underlayButtons);

    public void attachSwipe() {
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public static class UnderlayButton {
        private final String text;

        private final int imageResId;
        @ColorInt
        private final int color;
        /**
         * Null until onDraw has run, so a button that was never drawn never claims a tap.
         */
        private RectF clickRegion;
        private final UnderlayButtonClickListener clickListener;
        private int pos;

        public UnderlayButton(final String text, final int imageResId, @ColorInt final int color, final UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.imageResId = imageResId;
            this.color = color;
            this.clickListener = clickListener;
        }

        public boolean onClick(final float x, final float y) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                // Reports the position stored at the last draw.
                clickListener.onClick(pos);
                return true;
            }

            return false;
        }

        public void onDraw(final Canvas c, final RectF rect, int pos) {

            final Paint p = new Paint();

            // Draw background
            p.setColor(color);
            c.drawRect(rect, p);

            // Draw Text
            p.setColor(Color.WHITE);
            p.setTextSize(45);
            p.setTypeface(font);

            final Rect r = new Rect();
            final float cHeight = rect.height();
            final float cWidth = rect.width();
            p.setTextAlign(Paint.Align.LEFT);
            p.getTextBounds(text, 0, text.length(), r);
            // Centers the text horizontally: in a 200-wide rect with text bounds 80 wide starting
            // at 2, x = 100 - 40 - 2 = 58.
            final float x = cWidth / 2f - r.width() / 2f - r.left;
            // Places the baseline so the text bounds sit midway; subtracting r.bottom allows for
            // the part below the baseline.
            final float y = cHeight / 2f + r.height() / 2f - r.bottom;
            c.drawText(text, rect.left + x, rect.top + y, p);

            // Saving the drawn rect is what lets later taps inside it reach the listener.
            clickRegion = rect;
            this.pos = pos;
        }
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // A fling counts as a swipe at a tenth of the default minimum speed.
        return defaultValue * 0.1f;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        // Caps the fling speed ItemTouchHelper measures at five times the default.
        return defaultValue * 5.0f;
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }
}
