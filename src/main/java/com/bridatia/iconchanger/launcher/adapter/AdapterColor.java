/*
 * Shows round color swatches loaded from the color.json asset and tracks which one is selected.
 * The constructor starts a worker thread that parses the asset as a JSON array of color strings
 * and posts the list to a Handler on the constructing thread, which fills arrColor, marks the
 * entry matching colorSelected and refreshes. Tapping a swatch moves the selection and reports its
 * parsed color through ColorResult. The first and last swatches use holder subclasses that double
 * their outer margin.
 */
package com.bridatia.iconchanger.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class AdapterColor extends RecyclerView.Adapter<AdapterColor.Holder> {
    /**
     * Index of the selected swatch; stays 0 when no loaded color equals colorSelected.
     */
    private int choose = 0;
    private final ArrayList<String> arrColor;
    private final ColorResult colorResult;
    public AdapterColor(Activity activity, int colorSelected, ColorResult colorResult) {
        this.colorResult = colorResult;
        arrColor = new ArrayList<>();
        // A Handler built with only a callback binds to the calling thread's Looper, so the
        // constructor must run on a looper thread, and arrColor is then filled on that thread.
        Handler handler = new Handler(msg -> {
            // If the activity is going away the loaded list is dropped and the adapter stays
            // empty.
            if(!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                arrColor.addAll((ArrayList<String>) msg.obj);
                for(String c:arrColor) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, so every asset entry must be a valid color string; the first equal
                    // entry wins.
                    if (colorSelected == Color.parseColor(c)) {
                        choose = arrColor.indexOf(c);
                        break;
                    }
                }
                notifyDataSetChanged();
            }
            return true;
        });
        new Thread(() -> {
            String jsonStr = "";
            try {
                InputStream is = activity.getAssets().open("color.json");

                // available() is taken as the full asset length and the whole file is read in one
                // call.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                jsonStr = new String(buffer);
            } catch (IOException ignored) {

            }

            // A missing asset, empty file or JSON null all post an empty list, so the handler runs
            // in every case.
            ArrayList<String> loaded = new ArrayList<>();
            if (!jsonStr.isEmpty()) {
                Type listType = new TypeToken<ArrayList<String>>() {}.getType();
                ArrayList<String> list = new Gson().fromJson(jsonStr, listType);
                if (list != null && list.size() > 0) {
                    loaded.addAll(list);
                }
            }

            handler.obtainMessage(1, loaded).sendToTarget();
        }).start();

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a one-item list uses the start holder.
        if (position == 0) {
            return 0;
        } else if (position == arrColor.size() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override

    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HolderStart(new LinearLayout(parent.getContext()));
        } else if (viewType == 2) {
            return new HolderEnd(new LinearLayout(parent.getContext()));
        } else {
            return new Holder(new LinearLayout(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.itemView.setColorView(arrColor.get(position));
        holder.itemView.setChoose(position == choose);
    }


    @Override
    public int getItemCount() {
        return arrColor.size();
    }

    class HolderEnd extends Holder{
        public HolderEnd(LinearLayout v) {
            super(v);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.itemView.getLayoutParams();
            // setMargins takes left, top, right, bottom, so the last swatch gets a doubled right
            // margin and the first a doubled left margin.
            lp.setMargins(pa,pa,pa*2,pa);
            this.itemView.setLayoutParams(lp);
        }
    }
    class HolderStart extends Holder{
        public HolderStart(LinearLayout v) {
            super(v);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.itemView.getLayoutParams();
            lp.setMargins(pa*2,pa,pa,pa);
            this.itemView.setLayoutParams(lp);
        }
    }
    class Holder extends RecyclerView.ViewHolder {
        /**
         * Hides RecyclerView.ViewHolder.itemView: within these holders, and in onBindViewHolder,
         * itemView is the ViewColor, whose LinearLayout params the start and end subclasses edit.
         */
        ViewColor itemView;
        int pa;
        public Holder(LinearLayout v) {
            super(v);
            itemView = new ViewColor(v.getContext());
            int widthScreen = OtherUtils.getWidthScreen(v.getContext());
            // On a 1080 px screen pa is 15 px and each swatch 129 px square.
            pa = widthScreen / 70;
            int wh = widthScreen * 12 / 100;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh,wh);
            lp.setMargins(pa,pa,pa,pa);
            v.addView(itemView,lp);
            itemView.setOnClickListener(view -> {
                // Tapping the selected swatch does nothing; otherwise both old and new positions
                // are rebound so only one ring shows.
                if (choose == getLayoutPosition()) return;
                int oldChoose = choose;
                choose = getLayoutPosition();
                colorResult.onResultColor(Color.parseColor(arrColor.get(choose)));
                notifyItemChanged(oldChoose);
                notifyItemChanged(choose);
            });
        }
    }
    class ViewColor extends View {
        private int color;
        private final Paint paint;
        private boolean choose;
        public ViewColor(Context context) {
            super(context);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        public void setColorView(String color) {
            this.color = Color.parseColor(color);
            invalidate();
        }

        public void setChoose(boolean b) {
            choose = b;
            invalidate();
        }
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            super.onDraw(canvas);
            // Style and shadow are reset on each draw because the ring branch leaves the paint in
            // stroke mode with no shadow.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setShadowLayer((float) getWidth() / 20,0,0, Color.parseColor("#30000000"));
            // Fill radius is 37.5% of the width, the ring 46.5% with a 4% stroke: at 129 px that
            // is 48.4, 60.0 and 5.2 px, so the ring's outer edge near 62.6 px stays inside the
            // 64.5 px half width.
            canvas.drawCircle((float) getWidth() / 2,(float) getHeight() / 2, (float) getWidth() * 7.5f / 20,paint);
            if (choose) {
                paint.clearShadowLayer();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth((float) getWidth() * .4f / 10);
                paint.setColor(Color.parseColor("#5B9EC5"));
                canvas.drawCircle((float) getWidth() / 2,(float) getHeight() / 2, (float) getWidth() * 9.3f / 20,paint);
            }
        }
    }
}
