// Small working replacement for the ColorPicker library's dialog (served by no registry here):
// the given colours as swatches in the given number of columns; a tap picks one, OK reports it
// and Cancel or Back reports a cancel. Only the members the app calls.
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;

/**
 * Each show() rebuilds the grid from the parsed colours, with 44 dp swatches and 4 dp margins, and
 * starts the pick at the default colour's index (-1 when that colour is not in the list, so OK
 * then reports position -1 with the default colour); each tap redraws every swatch, ringing the
 * picked one with a stroke as wide as the margin.
 */
public class ColorPicker {

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private final Activity activity;
    private final ArrayList<Integer> colors = new ArrayList<>();
    private int defaultColor;
    private int columns = 5;
    private boolean roundColorButton = true;
    private OnChooseColorListener listener;
    private int position = -1;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    /** The colour reported when OK is pressed with no swatch picked; its swatch starts picked. */
    public ColorPicker setDefaultColorButton(int color) {
        defaultColor = color;
        return this;
    }

    public ColorPicker setColors(ArrayList<String> hexColors) {
        colors.clear();
        for (String hex : hexColors) {
            colors.add(Color.parseColor(hex));
        }
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        roundColorButton = round;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        float density = activity.getResources().getDisplayMetrics().density;
        int size = (int) (44 * density);
        int margin = (int) (4 * density);
        final GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(columns);
        position = colors.indexOf(defaultColor);
        for (int i = 0; i < colors.size(); i++) {
            final int swatchPosition = i;
            View swatch = new View(activity);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    position = swatchPosition;
                    mark(grid, margin);
                }
            });
            grid.addView(swatch);
        }
        mark(grid, margin);

        new AlertDialog.Builder(activity)
                .setView(grid)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onChooseColor(position, position < 0 ? defaultColor : colors.get(position));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /** Draws every swatch, the picked one with a dark ring. */
    private void mark(GridLayout grid, int ring) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(roundColorButton ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(colors.get(i));
            if (i == position) {
                shape.setStroke(ring, Color.DKGRAY);
            }
            grid.getChildAt(i).setBackground(shape);
        }
    }
}
