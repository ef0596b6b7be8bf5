/*
 * Draws a vertical index of 27 labels, a first label followed by A to Z, and turns a touch on it
 * into a ListView jump. The touch's y position is mapped to a label, the label is looked up in the
 * caller's alphaIndexer map of label to list position, and the list scrolls to that row while a
 * floating TextView shows the label. setListView, setAlphaIndexer, setHight and init(view) supply
 * the collaborators; until an indexer is set, touches go straight to the ImageButton handling.
 */
package com.selrelio.android.ui.widget.quickbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelio.android.R;

import java.util.HashMap;

public class QuickAlphabeticBar extends ImageButton {
    private HashMap<String, Integer> alphaIndexer;
    private ListView listView;
    private TextView dialogText;
    private final String tag = QuickAlphabeticBar.class.getSimpleName();
    private Handler handler;
    /**
     * Order fixes the mapping: touch row 0 is the first label, row 1 is "A", and so on;
     * alphaIndexer keys must match these strings exactly.
     */
    private String[] letters = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z"};
    private float sideBarHeight;
    private boolean showDialogText = true;

    Paint paint = new Paint();
    boolean touchActive = false;
    /**
     * Highlighted label index, or -1 for none.
     */
    int currentIndex = -1;

    private int selectedColor = 0xffff4444; // holo_red_light

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickAlphabeticBar(Context context) {
        super(context);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextView getDialogText() {
        return dialogText;
    }

    public void init(View view) {
        dialogText = (TextView) view.findViewById(R.id.txt_fast_position);
        dialogText.setVisibility(View.INVISIBLE);
        handler = new Handler();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int letterHeight = getHeight();
        final int letterWidth = getWidth();
        // Integer division into equal rows: a 540-pixel bar gives 20-pixel rows, and label i has
        // its baseline at the bottom of row i, so "B" (index 2) sits at y 60.
        int sectionHeight = letterHeight / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.RED);
            paint.setTextSize(20);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);

            if (i == currentIndex) {
                paint.setColor(selectedColor);
                paint.setFakeBoldText(true);
            }
            float xPos = (letterWidth / 2 - paint.measureText(letters[i]) / 2);
            float yPos = sectionHeight * i + sectionHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Clears the highlight color and fake bold so they do not carry over to the next
            // label.
            paint.reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedPos = currentIndex;
        // Rows are sized from sideBarHeight, supplied by setHight, not from the view height; with
        // 540 each row is 20 pixels, so a touch at y 65 selects index 3, "C". Truncation toward
        // zero also maps y between -20 and 0 to index 0.
        final int selectedPos = (int) (y / (sideBarHeight / letters.length));

        if (alphaIndexer == null) {
            return super.onTouchEvent(event);
        }
        if (selectedPos > -1 && selectedPos < letters.length) {
            String key = letters[selectedPos];
            if (alphaIndexer.containsKey(key)) {
                int pos = alphaIndexer.get(key);
                // Header rows come before the adapter rows, so their count is added to the indexed
                // position.
                if (listView.getHeaderViewsCount() > 0) {
                    listView.setSelectionFromTop(
                            pos + listView.getHeaderViewsCount(), 0);
                } else {
                    listView.setSelectionFromTop(pos, 0);
                }
                // dialogText is dereferenced whenever an indexed label is hit, so init(view) must
                // have run first unless setIsShowDialogText(false) was called.
                if (showDialogText) {
                    dialogText.setText(letters[selectedPos]);
                }
            }
        }
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                // The highlight requires selectedPos > 0, so the first label scrolls the list but
                // is never highlighted.
                if (oldSelectedPos != selectedPos && selectedPos > 0 && selectedPos < letters.length) {
                    currentIndex = selectedPos;
                    invalidate();
                }
                // Visibility changes go through the handler created in init, so before init the
                // dialog is never shown or hidden.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialogText != null
                                    && dialogText.getVisibility() == View.INVISIBLE
                                    && showDialogText) {
                                dialogText.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                break;

            case MotionEvent.ACTION_UP:
                touchActive = false;
                currentIndex = -1;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialogText != null
                                    && dialogText.getVisibility() == View.VISIBLE) {
                                dialogText.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (oldSelectedPos != selectedPos && selectedPos > 0 && selectedPos < letters.length) {
                    currentIndex = selectedPos;
                    invalidate();
                }
                break;

            default:
                break;
        }
        // The ImageButton's own handling still runs for every action, and its result is returned.
        return super.onTouchEvent(event);
    }

    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    public void setHight(float sideBarHeight) {
        this.sideBarHeight = sideBarHeight;
    }

    /**
     * Set whether to display the selected letter dialog box
     */
    public void setIsShowDialogText(boolean isShowDialogText) {
        this.showDialogText = isShowDialogText;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setSelectTextColor(final int color) {
        this.selectedColor = color;
    }

}
