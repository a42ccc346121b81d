package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the colour picker library's wheel view: a grid of round swatches instead of a
 * wheel. The first row runs from white to black, each other column is one hue (density columns
 * spread round the colour circle) from light to dark. Tapping a swatch selects it.
 */
public class ColorPickerView extends View {

    /** The wheel styles callers may ask for; the swatch grid looks the same for both. */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static final int ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int columns = 12;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        columns = Math.max(2, density);
        requestLayout();
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private int colorAt(int row, int column) {
        if (row == 0) {
            int v = 255 - 255 * column / (columns - 1);
            return Color.rgb(v, v, v);
        }
        float hue = 360f * column / columns;
        // rows 1..4: pale, bright, deep, dark
        float[] saturation = {0.35f, 1f, 1f, 1f};
        float[] value = {1f, 1f, 0.7f, 0.4f};
        return Color.HSVToColor(new float[]{hue, saturation[row - 1], value[row - 1]});
    }

    private float cellSize() {
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        setMeasuredDimension(width, inner * ROWS / columns + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        float radius = cell * 0.4f;
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < columns; column++) {
                int color = colorAt(row, column);
                float cx = getPaddingLeft() + cell * (column + 0.5f);
                float cy = getPaddingTop() + cell * (row + 0.5f);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawCircle(cx, cy, radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(cell * 0.06f);
                if (color == selectedColor) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawCircle(cx, cy, cell * 0.47f, paint);
                } else if (row == 0 && column == 0) {
                    // outline white so it shows on a white dialog
                    paint.setColor(Color.LTGRAY);
                    canvas.drawCircle(cx, cy, radius, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = cellSize();
            int column = (int) Math.floor((event.getX() - getPaddingLeft()) / cell);
            int row = (int) Math.floor((event.getY() - getPaddingTop()) / cell);
            if (cell > 0 && column >= 0 && column < columns && row >= 0 && row < ROWS) {
                selectedColor = colorAt(row, column);
                invalidate();
                if (listener != null) {
                    listener.onColorSelected(selectedColor);
                }
            }
        }
        return true;
    }
}
