/*
 * Dialog showing a three-column vertical grid of fonts from AdapterFonts, each previewed with the
 * sample text "Aa". Picking an item passes its position to the caller's FontsResult and then
 * cancels the dialog. The constructor makes the window immersive sticky and applies those flags
 * again whenever the system reports fullscreen as cleared.
 */
package com.bridatia.iconchanger.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterFonts;

public class DialogFont extends Dialog {
    private final AdapterFonts.FontsResult fontResult;

    public DialogFont(Context context, AdapterFonts.FontsResult fontResult) {
        super(context);
        this.fontResult = fontResult;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            // Whenever the fullscreen bit is reported as clear, the sticky immersive flags are
            // applied again.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_font);
        RecyclerView rvFonts = findViewById(R.id.rv_fonts);
        // The caller receives the picked position before cancel runs, so the dialog is still open
        // during onFont.
        rvFonts.setAdapter(new AdapterFonts(getContext(), "Aa", pos -> {
            fontResult.onFont(pos);
            cancel();
        }));
        // Three columns, scrolling vertically, not reversed.
        rvFonts.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));

    }


}
